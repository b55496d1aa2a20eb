/*
 * Stores and reads JSON cache rows keyed by cid in any table with the num, cid, jsonData,
 * cacheTime, type layout, using the SQLite handle inherited from DbUtils. Each method that queries
 * or changes the database first calls ensureDatabase. saveCache goes through queryByCid to choose
 * between insert and update. Columns are read by position, so index 2 is jsonData and 3 is
 * cacheTime. Errors are printed rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torvivex.client.bean.CacheBean;

import java.util.ArrayList;
import java.util.List;

public class CacheDao extends DbUtils {

	public static int clearTable(Context context, String tableName) {
		ensureDatabase(context);
		int num = -1;
		try {
			num = database.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 写入表中
	 */
	public static long saveCache(Context context, String tableName,
			CacheBean cb) {
		long result = 0;
		// A null lookup result leads to an insert, whether no row matched or the query threw.
		// Otherwise the row with the same cid is overwritten.
		Object mCacheBean = queryByCid(context, tableName, cb.getCid());
		if (mCacheBean == null) {
			result = insertObject(context, tableName, cb);
		} else {
			result = updateCache(context, tableName, cb);
		}
		return result;
	}

	/**
	 * 根据条件来显示数据
	 */
	public static Object queryByCid(Context context, String tableName,
			String cid) {
		Object result = null;
		Cursor cursor = null;
		ensureDatabase(context);
		try {
			final String sql = "select * from " + tableName + " where cid =?";
			cursor = database.rawQuery(sql,
					new String[] { String.valueOf(cid) });

			result = fillObject(cursor, new CacheBean());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 修改表数据
	 */
	public static long updateCache(Context context, String tableName,
			CacheBean cb) {
		// The result is the number of rows whose cid matched; -1 means the update threw.
		long result = -1;
		ensureDatabase(context);
		ContentValues cv = null;
		try {
			cv = toContentValues(cb);
			result = database.update(tableName, cv, "cid=?",
					new String[] { String.valueOf(cb.getCid()) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cv != null) {
				cv.clear();
			}
		}
		return result;
	}

	public static List<String> queryTypes(Context context, String tableName,
			String[] types, int position, String sortOrder) {
		List<String> list = new ArrayList<String>();
		ensureDatabase(context);
		Cursor cursor = null;
		try {
			cursor = database.query(tableName, null, "type=?", types, null,
					null, sortOrder);
			if (cursor != null) {
				cursor.moveToFirst();
				// With position -1, jsonData is collected from every matching row, and no matches
				// give an empty list. Any other position reads one row; a position past the end
				// makes getString throw, so the method returns null.
				if (position == -1) {
					while (!cursor.isAfterLast()) {
						list.add(cursor.getString(2));
						cursor.moveToNext();
					}
				} else {
					cursor.moveToPosition(position);
					list.add(cursor.getString(2));
				}
				return list;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static void trimToLimit(Context context, String tableName,
			int limit, String args[]) {
		ensureDatabase(context);
		Cursor cursor = null;
		try {
			if (limit == 0) {
				// A limit of 0 drops every row of the given type.
				database.delete(tableName, "type=?", args);
			} else {

				cursor = database.query(tableName, null, "type=?", args, null,
						null, "cacheTime asc");
				if (cursor == null) {
					return;
				}
				final int count = cursor.getCount();
				// When the type already holds limit rows or more, the oldest cacheTime is deleted
				// from the whole table, whatever the type. Example: limit 20 with 20 rows deletes
				// the earliest row, leaving 19 if no other row shares its cacheTime.
				if (count == limit || count > limit) {
					cursor.moveToPosition(0);
					final String cacheTime = cursor.getString(3);
					database.delete(tableName, "cacheTime=?",
							new String[] { cacheTime });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
