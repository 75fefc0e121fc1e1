// Stand-in for Realm's Java API (io.realm): the settings a Realm is opened with. The folder given to
// Realm.init and the name pick the in-memory store; the encryption key must match the one the store was made with.
package io.realm;

public class RealmConfiguration {
    final String name;
    final String path;
    final byte[] key;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        path = Realm.directory + "/" + name;
        key = builder.key;
    }

    public static class Builder {
        private String name = "default.realm";
        private byte[] key;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            this.key = key.clone();
            return this;
        }

        // The store lives only as long as the process, so there is never a schema to migrate.
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
