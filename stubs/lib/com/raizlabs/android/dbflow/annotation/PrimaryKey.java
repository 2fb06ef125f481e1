// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written from this project's callers, not the library's source.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the primary key field (documentation only: the committed *_Table adapter does the mapping). */
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean autoincrement() default false;
}
