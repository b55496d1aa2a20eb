/*
 * Exercises the static helpers of ForumCacheTable and TorvivexCacheTable on CacheBean rows keyed
 * by cid. Listing filters by type, takes a limit and an order clause, and returns each row's json
 * text. The tests show that saving under a used cid replaces its row, that the two tables are
 * separate, that trimming removes the oldest rows of the given types, and that countForum clears
 * the forum table.
 */
package com.torvivex.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.torvivex.client.AppHost;
import com.torvivex.client.bean.CacheBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.ForumCacheTable;
import unnamed.TorvivexCacheTable;

/** The two cache tables: rows kept by cache id, listed by type, trimmed, and reset. */
@RunWith(RobolectricTestRunner.class)
public class CacheTablesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() throws Exception {
        // Each test counts rows exactly, so no row may survive from an earlier test.
        AppHost.newProcess();
    }

    private static CacheBean row(String cid, String json, long time, String type) {
        CacheBean bean = new CacheBean();
        bean.setCid(cid);
        bean.setJsonData(json);
        // The cache time is stored as text, and it is the key that listing and trimming order by
        // here.
        bean.setCacheTime(String.valueOf(time));
        bean.setType(type);
        return bean;
    }

    @Test
    public void savingUnderTheSameIdReplacesTheRow() {
        ForumCacheTable.saveForum(context, row("forums", "{\"v\":1}", 1, "list"));
        ForumCacheTable.saveForum(context, row("forums", "{\"v\":2}", 2, "list"));
        assertEquals("{\"v\":2}", ((CacheBean) ForumCacheTable.findForumByCid(context, "forums")).getJsonData());
        // Only one row is listed under type list, so the second save replaced the first rather
        // than adding another; -1 means no limit and null means no order.
        assertEquals(List.of("{\"v\":2}"), ForumCacheTable.listByTypes(context, new String[] {"list"}, -1, null));
        // The row saved in the forum table is absent from the Torvivex table.
        assertNull(TorvivexCacheTable.findTorvivexByCid(context, "forums"));
    }

    @Test
    public void rowsAreListedByTypeAndTrimmedOldestFirst() {
        TorvivexCacheTable.saveTorvivex(context, row("a", "A", 10, "post"));
        TorvivexCacheTable.saveTorvivex(context, row("b", "B", 20, "post"));
        TorvivexCacheTable.saveTorvivex(context, row("c", "C", 30, "other"));
        assertEquals(List.of("B", "A"), TorvivexCacheTable.listTorvivexByTypes(context, new String[] {"post"}, -1, "cacheTime desc"));
        // With limit 1 the single row expected is A, the one with time 10.
        assertEquals(List.of("A"), TorvivexCacheTable.listTorvivexByTypes(context, new String[] {"post"}, 1, "cacheTime desc"));
        // Trimming post rows to 2 leaves only B (time 20); trimming to 0 then removes the rest,
        // while C, typed other, is untouched.
        TorvivexCacheTable.trimTorvivex(context, 2, new String[] {"post"});
        assertEquals(List.of("B"), TorvivexCacheTable.listTorvivexByTypes(context, new String[] {"post"}, -1, null));
        TorvivexCacheTable.trimTorvivex(context, 0, new String[] {"post"});
        assertEquals(List.of(), TorvivexCacheTable.listTorvivexByTypes(context, new String[] {"post"}, -1, null));
        assertEquals(List.of("C"), TorvivexCacheTable.listTorvivexByTypes(context, new String[] {"other"}, -1, null));
    }

    @Test
    public void countForumEmptiesTheForumTable() {
        ForumCacheTable.saveForum(context, row("x", "X", 1, "t"));
        ForumCacheTable.saveForum(context, row("y", "Y", 2, "t"));
        // countForum returns the 2 rows it found and empties the table, so x is gone afterwards.
        assertEquals(2, ForumCacheTable.countForum(context));
        assertNull(ForumCacheTable.findForumByCid(context, "x"));
    }
}
