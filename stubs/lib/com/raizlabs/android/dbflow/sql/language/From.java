// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written from this project's callers, not the library's source.
package com.raizlabs.android.dbflow.sql.language;

import android.util.Log;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A COUNT or DELETE on one model's table, with optional conditions joined by AND. */
public class From<T> {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow queue");
        thread.setDaemon(true);
        return thread;
    });

    private final boolean delete;
    private final Class<T> table;
    private final List<SQLOperator> conditions = new ArrayList<>();

    From(boolean delete, Class<T> table) {
        this.delete = delete;
        this.table = table;
    }

    public From<T> where(SQLOperator... operators) {
        Collections.addAll(conditions, operators);
        return this;
    }

    /** Number of matching rows (a COUNT query). */
    public long count() {
        return execute();
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return run(wrapper) > 0;
    }

    /** Runs the statement now: the number of deleted rows, or the count. */
    public long execute() {
        return run(FlowManager.getDatabaseForTable(table).getWritableDatabase());
    }

    /** Runs {@link #execute()} later on a background queue; failures are only logged. */
    public Async async() {
        return new Async();
    }

    public class Async {
        public void execute() {
            QUEUE.execute(() -> {
                try {
                    From.this.execute();
                } catch (RuntimeException e) {
                    Log.e("DBFlow", "async query failed", e);
                }
            });
        }
    }

    private long run(DatabaseWrapper wrapper) {
        // The adapter lookup also creates the table on first use.
        StringBuilder sql = new StringBuilder(delete ? "DELETE FROM " : "SELECT COUNT(*) FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendTo(sql, args);
        }
        DatabaseStatement statement = wrapper.compileStatement(sql.toString());
        try {
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                if (arg == null || arg instanceof Number) {
                    statement.bindNumberOrNull(i + 1, (Number) arg);
                } else {
                    // A Boolean value binds as the text "true" or "false" here, where DBFlow
                    // converts it to 1 or 0 first.
                    statement.bindStringOrNull(i + 1, arg.toString());
                }
            }
            return delete ? statement.executeUpdateDelete() : statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }
}
