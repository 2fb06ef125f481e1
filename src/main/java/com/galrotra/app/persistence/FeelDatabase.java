/*
 * Declares the DBFlow database; the annotation takes its schema version from VERSION.
 */
package com.galrotra.app.persistence;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(version = FeelDatabase.VERSION)
public class FeelDatabase {
    static final String NAME = "Feel";
    static final int VERSION = 1;
}
