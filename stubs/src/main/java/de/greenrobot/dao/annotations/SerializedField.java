// Stand-in for the older greenDAO's de.greenrobot.dao.annotations.SerializedField, which can't be
// had here: it marks an entity field that is stored as a serialized BLOB (see DbUtils).
package de.greenrobot.dao.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface SerializedField {
}
