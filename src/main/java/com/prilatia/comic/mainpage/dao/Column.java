/*
 * Describes one SQLite column by its name, its type and a definition fragment such as "title
 * TEXT". Instances come only from the static factories, which set the type and build the
 * definition with one of three private builders: plain, primary key, or with UNIQUE, NOT NULL and
 * DEFAULT options. The index flag is the one field that can change after creation.
 */
package com.prilatia.comic.mainpage.dao;

public class Column {

    public static final String INTEGER = "INTEGER";

    public static final String TEXT = "TEXT";

    public static final String REAL = "REAL";

    public static final String BLOB = "BLOB";

    private String mName;

    private String mType;

    private String mDefinition;

    private boolean mHasIndex;

    /**
     * Private, so every instance has its name, type and definition set by a factory.
     */
    private Column() {
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getDefinition() {
        return mDefinition;
    }

    public boolean hasIndex() {
        return mHasIndex;
    }

    /**
     * Returns this so it can be chained onto a factory, as in makeText("title").setHasIndex(true).
     */
    public Column setHasIndex(boolean hasIndex) {
        this.mHasIndex = hasIndex;
        return this;
    }

    private static String makeDefinition(String name, String type) {
        return name + " " + type;
    }

    /**
     * makeIntegerPK("_id", true) gives "_id INTEGER PRIMARY KEY AUTOINCREMENT", while false stops
     * at PRIMARY KEY. The text and real key factories always pass false.
     */
    private static String makePKDefinition(String name, String type, boolean autoIncrement) {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append(' ').append(type);
        if (autoIncrement) {
            sb.append(" PRIMARY KEY AUTOINCREMENT");
        } else {
            sb.append(" PRIMARY KEY");
        }
        return sb.toString();
    }

    /**
     * DEFAULT is appended only inside the NOT NULL branch, so a default given with notNull false
     * is dropped. makeInteger("hit", false, true, 0) yields "hit INTEGER NOT NULL  DEFAULT 0",
     * with two spaces because both pieces carry a leading space.
     */
    private static String makeDefinition(String name, String type, boolean unique,
            boolean notNull, String defaultValue) {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append(' ').append(type);
        if (unique) {
            sb.append(" UNIQUE");
        }
        if (notNull) {
            sb.append(" NOT NULL ");
            if (defaultValue != null) {
                sb.append(" DEFAULT ").append(defaultValue);
            }
        }
        return sb.toString();
    }

    /**
     * A bare definition with no constraints, e.g. "hit INTEGER".
     */
    public static Column makeInteger(String name) {
        Column column = new Column();
        column.mName = name;
        column.mType = INTEGER;
        column.mDefinition = makeDefinition(name, INTEGER);
        return column;
    }

    public static Column makeInteger(String name, boolean unique, boolean notNull,
            int defaultValue) {
        Column column = new Column();
        column.mName = name;
        column.mType = INTEGER;
        column.mDefinition = makeDefinition(name, INTEGER, unique, notNull,
                String.valueOf(defaultValue));
        return column;
    }

    public static Column makeInteger(String name, boolean unique, boolean notNull) {
        Column column = new Column();
        column.mName = name;
        column.mType = INTEGER;
        // Passing null as the default means no DEFAULT clause, even when notNull is true.
        column.mDefinition = makeDefinition(name, INTEGER, unique, notNull, null);
        return column;
    }

    public static Column makeIntegerPK(String name, boolean autoIncrement) {
        Column column = new Column();
        column.mName = name;
        column.mType = INTEGER;
        column.mDefinition = makePKDefinition(name, INTEGER, autoIncrement);
        return column;
    }

    public static Column makeText(String name) {
        Column column = new Column();
        column.mName = name;
        column.mType = TEXT;
        column.mDefinition = makeDefinition(name, TEXT);
        return column;
    }

    public static Column makeText(String name, boolean unique, boolean notNull, String defaultValue) {
        Column column = new Column();
        column.mName = name;
        column.mType = TEXT;
        // The default is wrapped in single quotes without escaping, so it must not contain a quote
        // itself; "abc" gives DEFAULT 'abc'.
        column.mDefinition = makeDefinition(name, TEXT, unique, notNull, "'" + defaultValue + "'");
        return column;
    }

    public static Column makeText(String name, boolean unique, boolean notNull) {
        Column column = new Column();
        column.mName = name;
        column.mType = TEXT;
        column.mDefinition = makeDefinition(name, TEXT, unique, notNull, null);
        return column;
    }

    public static Column makeTextPK(String name) {
        Column column = new Column();
        column.mName = name;
        column.mType = TEXT;
        column.mDefinition = makePKDefinition(name, TEXT, false);
        return column;
    }

    public static Column makeReal(String name) {
        Column column = new Column();
        column.mName = name;
        column.mType = REAL;
        column.mDefinition = makeDefinition(name, REAL);
        return column;
    }

    /**
     * String.valueOf renders the double, so a default of 0 becomes DEFAULT 0.0.
     */
    public static Column makeReal(String name, boolean unique, boolean notNull, double defaultValue) {
        Column column = new Column();
        column.mName = name;
        column.mType = REAL;
        column.mDefinition = makeDefinition(name, REAL, unique, notNull,
                String.valueOf(defaultValue));
        return column;
    }

    public static Column makeReal(String name, boolean unique, boolean notNull) {
        Column column = new Column();
        column.mName = name;
        column.mType = REAL;
        column.mDefinition = makeDefinition(name, REAL, unique, notNull, null);
        return column;
    }

    public static Column makeRealPK(String name) {
        Column column = new Column();
        column.mName = name;
        column.mType = REAL;
        column.mDefinition = makePKDefinition(name, REAL, false);
        return column;
    }

    public static Column makeBlob(String name) {
        Column column = new Column();
        column.mName = name;
        column.mType = BLOB;
        column.mDefinition = makeDefinition(name, BLOB);
        return column;
    }
}
