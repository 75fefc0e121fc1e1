// Stand-in for Realm's Java API (io.realm): a list field of a model. It is a plain list; objects in
// it are stored along with the object that holds it, and where() queries its elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmQuery<E> where() {
        return new RealmQuery<>(null, () -> new ArrayList<>(this));
    }
}
