// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written from this project's callers, not the library's source.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A WHERE condition: appends its SQL with "?" placeholders and its values to args. */
public interface SQLOperator {
    void appendTo(StringBuilder sql, List<Object> args);
}
