/*
 * Base for the SQLite table classes, holding the shared database helper and the column-type
 * fragments that subclasses join into create statements.
 */
package com.selvabex.cache.table;

import com.selvabex.cache.DbHelper;

public abstract class AbstractTable implements Table {
    protected static final String START = "create table ";
    /**
     * Ends the last column and closes the parenthesis, so it must come after the final column
     * name.
     */
    protected static final String END_VARCHAR = " varchar)";
    protected static final String VARCHAR = " varchar,";
    protected static final String INTEGER = " integer,";
    protected static final String BOOLEAN = " boolean,";

    protected DbHelper dbHelper;
    public AbstractTable(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

}
