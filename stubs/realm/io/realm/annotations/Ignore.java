// Stand-in for Realm's Java API (io.realm.annotations): a field that is not persisted. The
// in-memory store neither copies it on an update nor counts it as a change.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
