/*
 * Reflection-based SQLite helpers over one shared static database handle. ensureDatabase asks
 * DatabaseManager to open the database while the field is still null, and setDatabase stores a
 * handle. insertObject turns an object's declared fields into column values keyed by field name,
 * and fillObject copies the first row of a cursor back into those fields.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public class DbUtils {

	protected static SQLiteDatabase database = null;

	/// 检测数据库是否存在
	public static void ensureDatabase(Context context) {
		if (database == null) {
			DatabaseManager sharedInstance = DatabaseManager.getSharedInstance(context);
			sharedInstance.open();
		}
	}

	public static void setDatabase(SQLiteDatabase db) {
		DbUtils.database = db;
	}

	/**
	 * 添加数据
	 * 
	 * @param context
	 * @param tableName
	 * @param obj
	 * @return
	 */
	public static long insertObject(Context context, String tableName, Object obj) {
		// Stays -1 if conversion or the insert throws.
		long result = -1;
		ContentValues values = null;
		ensureDatabase(context);
		try {
			values = toContentValues(obj);
			result = database.insert(tableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (values != null) {
				values.clear();
			}
		}
		return result;
	}

	/**
	 * 转ContentValues
	 * 
	 * @param obj
	 * @return
	 */
	public static ContentValues toContentValues(Object obj) {
		ContentValues values = null;
		try {
			values = new ContentValues();
			Class clazz = obj.getClass();
			Field[] flds = clazz.getDeclaredFields();
			for (int i = 0; i < flds.length; i++) {
				Field fld = flds[i];
				fld.setAccessible(true);
				String column = fld.getName();
				// Every declared field must hold a String; any other type throws
				// ClassCastException, which is caught below and makes the whole result null. Null,
				// empty and "null" strings are skipped, so those columns are not written.
				String value = (String) fld.get(obj);
				if (value != null && !"".equals(value) && !"null".equals(value)) {
					values.put(column, value);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			values = null;
		}
		return values;
	}

	/**
	 * 填充Object
	 * 
	 * @param cur
	 * @param obj
	 * @return
	 */
	public static Object fillObject(Cursor cur, Object obj) {
		try {
			if (cur != null && cur.moveToFirst()) {
				Class clazz = obj.getClass();
				Field[] flds = clazz.getDeclaredFields();
				for (int i = 0; i < flds.length; i++) {
					Field fld = flds[i];
					fld.setAccessible(true);
					String column = fld.getName();
					// Each declared field needs a column of the same name, or
					// getColumnIndexOrThrow throws and the method returns null; only the first row
					// is read.
					int colIndex = cur.getColumnIndexOrThrow(column);
					String value = cur.getString(colIndex);
					if (value != null && !"".equals(value) && !"null".equals(value)) {
						fld.set(obj, value);
					}
				}
			} else {
				obj = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
