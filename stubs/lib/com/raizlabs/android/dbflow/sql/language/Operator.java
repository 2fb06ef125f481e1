// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written from this project's callers, not the library's source.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** One condition on a column, e.g. "`variantId`=?" with its value. */
public class Operator implements SQLOperator {
    private final String sql;
    private final List<Object> args;

    public Operator(String sql, List<Object> args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(this.sql);
        args.addAll(this.args);
    }
}
