// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written from this project's callers, not the library's source.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** A typed column; builds the conditions the queries bind as parameters. */
public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String name) {
        this.column = QueryBuilder.quoteIfNeeded(name);
    }

    public Operator eq(T value) {
        return new Operator(column + "=?", Collections.singletonList(value));
    }

    public Operator in(Collection<T> values) {
        StringBuilder sql = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return new Operator(sql.append(')').toString(), new ArrayList<>(values));
    }
}
