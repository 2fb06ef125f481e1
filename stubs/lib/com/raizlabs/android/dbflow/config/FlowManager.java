// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written from this project's callers, not the library's source.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds databases and model adapters without an annotation processor: a model's adapter is the
 * committed class "&lt;Model&gt;_Table", its database the class named by the model's @Table.
 */
public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /** (Re)starts with the given context; databases opened for an earlier context are closed. */
    public static synchronized void init(Context ctx) {
        for (DatabaseDefinition database : databases.values()) {
            database.close();
        }
        databases.clear();
        adapters.clear();
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> model) {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        Table table = model.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(model.getName() + " has no @Table");
        }
        DatabaseDefinition database = databases.get(table.database());
        if (database == null) {
            database = new DatabaseDefinition(context, table.database());
            databases.put(table.database(), database);
        }
        return database;
    }

    /** The model's adapter; its table is created on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> model) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(model);
        if (adapter == null) {
            DatabaseDefinition database = getDatabaseForTable(model);
            try {
                adapter = (ModelAdapter<T>) Class.forName(model.getName() + "_Table")
                        .getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No adapter " + model.getName() + "_Table", e);
            }
            // DBFlow creates every table when it makes the database file; here a table appears
            // only once its adapter is first looked up.
            database.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(model, adapter);
        }
        return adapter;
    }
}
