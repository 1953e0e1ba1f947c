package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * One row of a table. The record reads from the cursor it holds, at its position, and collects
 * the values set on it until save writes them. By the schema's convention the second column of
 * every table holds the row's object id.
 */
public class ActiveRecord {

	protected Cursor mCursor;
	private int mPosition;
	private final String mTableName;
	private final String mDbName;
	private final ContentValues mValues = new ContentValues();

	public ActiveRecord(String tableName) {
		this(tableName, Database.CONFERENCE_DB);
	}

	public ActiveRecord(String tableName, String dbName) {
		mTableName = tableName;
		mDbName = dbName;
	}

	public ActiveRecord(String tableName, Cursor cursor) {
		this(tableName, cursor, Database.CONFERENCE_DB);
	}

	public ActiveRecord(String tableName, Cursor cursor, int position) {
		this(tableName, cursor, position, Database.CONFERENCE_DB);
	}

	public ActiveRecord(String tableName, Cursor cursor, String dbName) {
		this(tableName, cursor, Math.max(cursor.getPosition(), 0), dbName);
	}

	public ActiveRecord(String tableName, Cursor cursor, int position, String dbName) {
		this(tableName, dbName);
		mCursor = cursor;
		mPosition = position;
	}

	public ActiveRecord(JSONObject obj, String tableName) {
		this(obj, tableName, Database.CONFERENCE_DB);
	}

	/**
	 * Every key of the JSON object becomes a value to save.
	 */
	public ActiveRecord(JSONObject obj, String tableName, String dbName) {
		this(tableName, dbName);
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			setValue(key, obj.optString(key));
		}
	}

	/**
	 * A value set on the record wins over the stored one; a column the row lacks reads as null.
	 */
	public String getString(String column) {
		if (mValues.containsKey(column)) {
			return mValues.getAsString(column);
		}
		if (!exists()) {
			return null;
		}
		int index = mCursor.getColumnIndex(column);
		return index < 0 ? null : mCursor.getString(index);
	}

	public long getId() {
		String id = getString("_id");
		return id == null ? 0 : Long.parseLong(id);
	}

	public String getObjectId() {
		return exists() ? mCursor.getString(1) : null;
	}

	public boolean exists() {
		return mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(mPosition);
	}

	/**
	 * Releases the cursor; the record then reads as absent.
	 */
	public void invalidate() {
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
	}

	public void setValue(String column, String value) {
		mValues.put(column, value);
	}

	public void setValue(String column, int value) {
		mValues.put(column, value);
	}

	/**
	 * Updates the row the record holds, or inserts a new one; the record then holds the saved row.
	 */
	public void save() {
		Database db = Database.getInstance(Globals.context, mDbName);
		String id = exists() ? String.valueOf(getId()) : null;
		if (id != null) {
			db.getDatabase().update(mTableName, mValues, "_id=?", new String[]{id});
		} else {
			id = String.valueOf(db.getDatabase().insertOrThrow(mTableName, null, mValues));
		}
		mValues.clear();
		invalidate();
		mCursor = db.getDatabase().query(mTableName, null, "_id=?", new String[]{id}, null, null, null);
		mPosition = 0;
	}

	public void inactivate() {
		setValue("qmActive", 0);
		Database.getInstance(Globals.context, mDbName).getDatabase().update(mTableName, mValues, "_id=?", new String[]{String.valueOf(getId())});
		mValues.clear();
	}

	public String getHeaderText() {
		return getDisplayName();
	}

	public String getDisplayName() {
		return getString("title");
	}

	/**
	 * Models shown in a details tab give the rows that the tab would show for an object.
	 */
	public Cursor getFragmentContent(String objectId) {
		return null;
	}

	/**
	 * The expression for ordering without regard to case.
	 */
	protected static String lowerFunction(String expression) {
		return expression + " COLLATE NOCASE";
	}

	/**
	 * Builds a SELECT. Conditions accumulate with AND; values given to setWhereClause and
	 * setWhereLike are bound as arguments.
	 */
	public static class QueryBuilder {

		public enum JOIN_TYPE {
			LEFT_OUTER_JOIN("LEFT OUTER JOIN"), INNER_JOIN("INNER JOIN");

			private final String mSql;

			JOIN_TYPE(String sql) {
				mSql = sql;
			}
		}

		private final Context mContext;
		private final String mDbName;
		private String mSelect = "*";
		private String mFrom;
		private final StringBuilder mJoins = new StringBuilder();
		private final StringBuilder mWhere = new StringBuilder();
		private final ArrayList<String> mWhereOr = new ArrayList<String>();
		private final ArrayList<String> mArgs = new ArrayList<String>();
		private final ArrayList<String> mOrderBy = new ArrayList<String>();
		private String mGroupBy;
		private String mLimit;

		public QueryBuilder() {
			this(Globals.context, Database.CONFERENCE_DB);
		}

		public QueryBuilder(Context context, String dbName) {
			mContext = context;
			mDbName = dbName;
		}

		public QueryBuilder setSelect(String... columns) {
			mSelect = join(columns);
			return this;
		}

		public QueryBuilder setFrom(String table) {
			mFrom = table;
			return this;
		}

		public QueryBuilder setWhere(String condition) {
			mWhere.append(mWhere.length() == 0 ? "(" : " AND (").append(condition).append(')');
			return this;
		}

		public QueryBuilder setWhereClause(String column, String value) {
			if (value == null) {
				return setWhere(column + " IS NULL");
			}
			mArgs.add(value);
			return setWhere(column + "=?");
		}

		/**
		 * Matches rows whose column contains the text.
		 */
		public QueryBuilder setWhereLike(String column, String text) {
			mArgs.add("%" + text + "%");
			return setWhere(column + " LIKE ?");
		}

		public QueryBuilder setWhereClause(String table, String column, String value) {
			return setWhereClause(table + "." + column, value);
		}

		/**
		 * Conditions given here form one group, met when any of them is; the group is ANDed with
		 * the other conditions.
		 */
		public QueryBuilder setWhereOr(String condition) {
			mWhereOr.add(condition);
			return this;
		}

		public QueryBuilder setOrderBy(String... columns) {
			for (String column : columns) {
				mOrderBy.add(column);
			}
			return this;
		}

		public QueryBuilder setOrderByWithOverride(String column, String table) {
			mOrderBy.add(table + "." + column);
			return this;
		}

		public QueryBuilder setGroupBy(String column) {
			mGroupBy = column;
			return this;
		}

		/**
		 * Joins on table.column = the FROM table's column.
		 */
		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String column, String fromColumn) {
			return setJoinClause(type, table, table + "." + column + "=" + mFrom + "." + fromColumn, true);
		}

		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String sharedColumn) {
			return setJoinClause(type, table, sharedColumn, sharedColumn);
		}

		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String onExpression, boolean isOnExpression) {
			mJoins.append(' ').append(type.mSql).append(' ').append(table).append(" ON ").append(onExpression);
			return this;
		}

		public QueryBuilder setLimit(int offset, int count) {
			mLimit = offset + ", " + count;
			return this;
		}

		public static String createParameter(String table, String column, String value) {
			return table + "." + column + "=" + android.database.DatabaseUtils.sqlEscapeString(value);
		}

		public static String createParameter(String table, String column, String table2, String column2) {
			return table + "." + column + "=" + table2 + "." + column2;
		}

		public Cursor execute() {
			StringBuilder sql = new StringBuilder("SELECT ").append(mSelect).append(" FROM ").append(mFrom).append(mJoins);
			if (!mWhereOr.isEmpty()) {
				setWhere(android.text.TextUtils.join(" OR ", mWhereOr));
				mWhereOr.clear();
			}
			if (mWhere.length() > 0) {
				sql.append(" WHERE ").append(mWhere);
			}
			if (mGroupBy != null) {
				sql.append(" GROUP BY ").append(mGroupBy);
			}
			if (!mOrderBy.isEmpty()) {
				sql.append(" ORDER BY ").append(join(mOrderBy.toArray(new String[0])));
			}
			if (mLimit != null) {
				sql.append(" LIMIT ").append(mLimit);
			}
			return Database.getInstance(mContext, mDbName).getDatabase().rawQuery(sql.toString(), mArgs.toArray(new String[0]));
		}

		private static String join(String[] parts) {
			return android.text.TextUtils.join(", ", parts);
		}
	}
}
