/*
 * Binds the CacheDao operations to the tbl_forum table. Its column order (num, cid, jsonData,
 * cacheTime, type) puts jsonData at index 2 and cacheTime at 3, where CacheDao reads them.
 */
package unnamed;

import android.content.Context;

import com.torvivex.client.bean.CacheBean;

import java.util.List;

public class ForumCacheTable extends CacheDao {

	public static String tableName = "tbl_forum";

	public static String createTableSql = "create table if not exists "
			+ tableName
			+ "(num integer primary key autoincrement, cid text null, jsonData text null, cacheTime text null, type text null);";


     public static long saveForum(Context context,CacheBean cb){
         return saveCache(context, tableName, cb);
     }
     
     public static List<String> listByTypes(Context context, String[] types, int position, String sortOrder){
    	 return queryTypes(context, tableName, types, position, sortOrder);
     }
     
     public static void trimForum(Context context,int limitNumber, String[] types){
    	 trimToLimit(context, tableName, limitNumber, types);
     }
     
     /**
      * Deletes every row of tbl_forum through clearTable and returns its result, or -1 if the
      * delete threw.
      */
     public static int countForum(Context context){
    	 return clearTable(context, tableName);
     }
     
     public static Object findForumByCid(Context context,String cid){
    	 return queryByCid(context, tableName, cid);
     }
}
