/*
 * Builds SQLite column definitions for creating tables. Each static factory fixes a name, a
 * storage type and a finished definition string such as "name TEXT UNIQUE", and the private
 * constructor makes the factories the only way to get a Column. The definition is assembled once
 * by one of three private helpers and never changes afterwards. The index flag can be set later by
 * chaining setHasIndex.
 */
package com.prilatia.comic.mainpage.bean;

public class Column {

	/**
	 * SQLite type names, written directly into the definition string.
	 */
	public static final String INTEGER = "INTEGER";
	public static final String TEXT = "TEXT";
	public static final String REAL = "REAL";
	public static final String BLOB = "BLOB";

	private String mName;
	private String mType;
	private String mDefinition;
	/**
	 * Set only through setHasIndex and read through hasIndex; the definition string never includes
	 * it.
	 */
	private boolean mHasIndex;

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
	 * Returns this so it can be chained after a factory, as in
	 * Column.makeText("name").setHasIndex(true).
	 */
	public Column setHasIndex(boolean hasIndex) {
		mHasIndex = hasIndex;
		return this;
	}

	private static String makeDefinition(String col, String type) {
		return col + " " + type;
	}

	private static String makePKDefinition(String col, String type,
			boolean isAutoCrease) {
		StringBuilder builder = new StringBuilder();
		builder.append(col);
		builder.append(' ');
		builder.append(type);
		if (isAutoCrease)
			builder.append(" PRIMARY KEY AUTOINCREMENT");
		else
			builder.append(" PRIMARY KEY");
		return builder.toString();
	}

	/**
	 * Appends clauses in a fixed order. DEFAULT is emitted only when isNotNull is true and a
	 * default is given, so a default passed with isNotNull false is dropped. For example,
	 * ("title", TEXT, false, true, "'x'") gives "title TEXT NOT NULL  DEFAULT 'x'", with two
	 * spaces.
	 */
	private static String makeDefinition(String col, String type,
			boolean isUnique, boolean isNotNull, String defaultValue) {
		StringBuilder builder = new StringBuilder();
		builder.append(col);
		builder.append(' ');
		builder.append(type);
		if (isUnique)
			builder.append(" UNIQUE");
		if (isNotNull) {
			builder.append(" NOT NULL ");
			if (defaultValue != null) {
				builder.append(" DEFAULT ");
				builder.append(defaultValue);
			}
		}
		return builder.toString();
	}

	public static Column makeInteger(String col) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = INTEGER;
		dbCol.mDefinition = makeDefinition(col, INTEGER);
		return dbCol;
	}

	/**
	 * The int default becomes its decimal text, so 0 becomes DEFAULT 0.
	 */
	public static Column makeInteger(String col, boolean isUnique,
			boolean isNotNull, int defaultValue) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = INTEGER;
		dbCol.mDefinition = makeDefinition(col, INTEGER, isUnique, isNotNull,
				"" + defaultValue);
		return dbCol;
	}

	public static Column makeInteger(String col, boolean isUnique,
			boolean isNotNull) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = INTEGER;
		dbCol.mDefinition = makeDefinition(col, INTEGER, isUnique, isNotNull,
				null);
		return dbCol;
	}

	/**
	 * With isAutoCrease true, the result reads like "id INTEGER PRIMARY KEY AUTOINCREMENT".
	 */
	public static Column makeIntegerPK(String col, boolean isAutoCrease) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = INTEGER;
		dbCol.mDefinition = makePKDefinition(col, INTEGER, isAutoCrease);
		return dbCol;
	}

	public static Column makeText(String col) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = TEXT;
		dbCol.mDefinition = makeDefinition(col, TEXT);
		return dbCol;
	}

	/**
	 * Wraps the default in single quotes, so a null default becomes the text 'null'. The
	 * three-argument overload is the one that adds no DEFAULT.
	 */
	public static Column makeText(String col, boolean isUnique,
			boolean isNotNull, String defaultValue) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = TEXT;
		dbCol.mDefinition = makeDefinition(col, TEXT, isUnique, isNotNull,
				"'" + defaultValue + "'");
		return dbCol;
	}

	public static Column makeText(String col, boolean isUnique,
			boolean isNotNull) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = TEXT;
		dbCol.mDefinition = makeDefinition(col, TEXT, isUnique, isNotNull, null);
		return dbCol;
	}

	public static Column makeTextPK(String col) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = TEXT;
		dbCol.mDefinition = makePKDefinition(col, TEXT, false);
		return dbCol;
	}

	public static Column makeReal(String col) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = REAL;
		dbCol.mDefinition = makeDefinition(col, REAL);
		return dbCol;
	}

	/**
	 * String.valueOf gives the double's text, so a default of 0 becomes DEFAULT 0.0.
	 */
	public static Column makeReal(String col, boolean isUnique,
			boolean isNotNull, double defaultValue) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = REAL;
		dbCol.mDefinition = makeDefinition(col, REAL, isUnique, isNotNull,
				String.valueOf(defaultValue));
		return dbCol;
	}

	public static Column makeReal(String col, boolean isUnique, boolean isNotNull) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = REAL;
		dbCol.mDefinition = makeDefinition(col, REAL, isUnique, isNotNull, null);
		return dbCol;
	}

	public static Column makeRealPK(String col) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = REAL;
		dbCol.mDefinition = makePKDefinition(col, REAL, false);
		return dbCol;
	}

	public static Column makeBlob(String col) {
		Column dbCol = new Column();
		dbCol.mName = col;
		dbCol.mType = BLOB;
		dbCol.mDefinition = makeDefinition(col, BLOB);
		return dbCol;
	}
}
