// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written from this project's callers, not the library's source.
package com.raizlabs.android.dbflow.sql.language;

/** Entry points of the query builders. */
public final class SQLite {
    private SQLite() {
    }

    /** SELECT COUNT(*) FROM ... */
    public static Select selectCountOf() {
        return new Select();
    }

    /** DELETE FROM ... */
    public static Delete delete() {
        return new Delete();
    }
}
