package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's two SQLite files: ConferenceDB.db holds the conference content and UserInfoDB.db the
 * user's own rows. ConferenceDB.db is opened with UserInfoDB.db attached as UserInfoDB. A new file
 * gets its tables from the schema asset of the same name, and ConferenceDB.db its content from
 * ConferenceDB.json.
 */
public class Database {

	public static final String CONFERENCE_DB = "ConferenceDB.db";
	public static final String USER_INFO_DB = "UserInfoDB.db";

	private static final HashMap<String, Database> INSTANCES = new HashMap<String, Database>();

	private final Context mContext;
	private final SQLiteDatabase mDatabase;

	/**
	 * One instance per file and application context.
	 */
	public static synchronized Database getInstance(Context context, String dbName) {
		Context appContext = context.getApplicationContext();
		Database database = INSTANCES.get(dbName);
		if (database == null || database.mContext != appContext) {
			database = new Database(appContext, dbName);
			INSTANCES.put(dbName, database);
		}
		return database;
	}

	/**
	 * Every instance already has what it needs attached; the name is kept for the callers.
	 */
	public static Database getInstanceWithAttachedDB(Context context, String dbName) {
		return getInstance(context, dbName);
	}

	private Database(Context context, String dbName) {
		mContext = context;
		File file = context.getDatabasePath(dbName);
		boolean isNew = !file.exists();
		file.getParentFile().mkdirs();
		mDatabase = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			if (isNew) {
				for (String statement : readAsset(dbName.replace(".db", ".sql")).split(";")) {
					if (statement.trim().length() > 0) {
						mDatabase.execSQL(statement);
					}
				}
				if (CONFERENCE_DB.equals(dbName)) {
					loadContent(new JSONObject(readAsset("ConferenceDB.json")));
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("Could not create " + dbName, e);
		}
		if (CONFERENCE_DB.equals(dbName)) {
			getInstance(context, USER_INFO_DB);
			mDatabase.execSQL("ATTACH DATABASE ? AS UserInfoDB", new Object[]{context.getDatabasePath(USER_INFO_DB).getPath()});
		}
	}

	private void loadContent(JSONObject content) throws JSONException {
		Iterator<String> tables = content.keys();
		while (tables.hasNext()) {
			String table = tables.next();
			JSONArray rows = content.getJSONArray(table);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				ContentValues values = new ContentValues();
				Iterator<String> columns = row.keys();
				while (columns.hasNext()) {
					String column = columns.next();
					values.put(column, row.getString(column));
				}
				mDatabase.insertOrThrow(table, null, values);
			}
		}
	}

	private String readAsset(String name) throws IOException {
		InputStream in = mContext.getAssets().open(name);
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	public int delete(String table, String column, String value) {
		return mDatabase.delete(table, column + "=?", new String[]{value});
	}

	public interface TABLES_INFO {

		/**
		 * Table names, each with the object name stored as a favourite's objectType.
		 */
		enum TABLES {
			ActivityFeed("ActivityFeed"),
			Documents("Document"),
			Events("Event"),
			EventSpeakerLinks("EventSpeakerLink"),
			ExhibitorAppointments("ExhibitorAppointment"),
			Exhibitors("Exhibitor"),
			Localizations("Localization"),
			Maps("Map"),
			MyFavourites("MyFavourite"),
			MySchedules("MySchedule"),
			Speakers("Speaker"),
			Sponsors("Sponsor"),
			Tracks("Track");

			private final String mObjectName;

			TABLES(String objectName) {
				mObjectName = objectName;
			}

			public String getObjectName() {
				return mObjectName;
			}
		}
	}
}
