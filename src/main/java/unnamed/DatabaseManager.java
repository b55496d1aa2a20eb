/*
 * Keeps one process-wide manager that opens the forumindex.db SQLite database and hands its
 * writable handle to DbUtils, where the cache DAOs read it. open must run before DAO calls can use
 * that handle, and close releases the handle and the helper. getInstance and getSharedInstance
 * build the same lazy singleton, so only the context from the first call is used.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	private static Context appContext;
	public static DatabaseManager instance = null;

	private DatabaseManager(Context context) {
		// Only the application context is kept, so the static field does not hold on to a caller's
		// activity.
		appContext = context.getApplicationContext();
	}

	public static DatabaseManager getInstance(Context context) {
		if (instance == null)
			instance = new DatabaseManager(context);
		return instance;
	}

	public static DatabaseManager getSharedInstance(Context context) {
		if (instance == null)
			instance = new DatabaseManager(context);
		return instance;
	}

	public void close() {
		try {
			if ((this.database != null) && (this.database.isOpen())) {
				this.database.close();
				this.database = null;
				// The DAOs' shared handle is cleared too, so the next use opens the database again.
				DbUtils.setDatabase(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (this.helper != null) {
				this.helper.close();
				this.helper = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void open() {
		try {
			// If getWritableDatabase throws, the error is printed and DbUtils keeps its previous
			// handle.
			this.helper = new DatabaseHelper(appContext);
			this.database = this.helper.getWritableDatabase();
			DbUtils.setDatabase(this.database);
			DbUtils.setDatabase(this.database);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// Version 2; a database created with a lower version goes through onUpgrade when it is
			// opened.
			super(context, "forumindex.db", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(ForumCacheTable.createTableSql);
			db.execSQL(TorvivexCacheTable.createTableSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db,
				int oldVersion, int newVersion) {
			// Upgrade only runs a create-if-not-exists for tbl_torvivex; tables that already exist
			// keep their columns.
			db.execSQL(TorvivexCacheTable.createTableSql);
		}
	}
}
