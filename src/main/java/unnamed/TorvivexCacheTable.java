/*
 * Binds the CacheDao save, list, trim and lookup operations to the tbl_torvivex table by passing
 * its name to each shared method.
 */
package unnamed;

import android.content.Context;

import com.torvivex.client.bean.CacheBean;

import java.util.List;

/**
 * Cache for tbl_torvivex. Its schema is the same as tbl_forum's, so the CacheDao column indexes work
 * for both tables.
 */
public class TorvivexCacheTable extends CacheDao {

	public static String tableName = "tbl_torvivex";

	/**
	 * The if-not-exists form lets DatabaseManager run this in both onCreate and onUpgrade without
	 * failing on an existing table.
	 */
	public static String createTableSql = "create table if not exists "
			+ tableName
			+ "(num integer primary key autoincrement, cid text null, jsonData text null, cacheTime text null, type text null);";


     public static long saveTorvivex(Context context,CacheBean cb){
         return saveCache(context, tableName, cb);
     }
     
     public static List<String> listTorvivexByTypes(Context context, String[] types, int position, String sortOrder){
    	 return queryTypes(context, tableName, types, position, sortOrder);
     }
     
     /**
      * A limitNumber of 0 clears every row of the given type. Otherwise the oldest cacheTime is
      * dropped once the type holds that many rows.
      */
     public static void trimTorvivex(Context context,int limitNumber, String[] types){
    	 trimToLimit(context, tableName, limitNumber, types);
     }
     
     public static Object findTorvivexByCid(Context context,String cid){
    	 return queryByCid(context, tableName, cid);
     }
}
