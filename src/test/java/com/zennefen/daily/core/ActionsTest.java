/*
 * Drives ActionController's postFile, postDB and postWeb with an action class and a parameter map,
 * and records the outcome in a Recorder. Each call is checked as soon as it returns, so these
 * actions report back before the call ends. The tests show code 3000 when a file or database read
 * finds nothing and code 2000 for a web action without an active network. They also show that
 * DatabaseHelper creates four app tables.
 */
package com.zennefen.daily.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.zennefen.daily.action.db.GetInfoChannelByDB;
import com.zennefen.daily.action.db.SaveInfoChannelByDB;
import com.zennefen.daily.action.file.GetCoverByFile;
import com.zennefen.daily.action.file.SaveCoverByFile;
import com.zennefen.daily.action.web.GetCoverPageByWeb;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.db.DatabaseHelper;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.entry.TopChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The file, DB and web actions' success and failure codes, and the tables TableFactory creates. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the latest result and code, and the code stays 0 until onFail runs. A fresh
     * Recorder is used for each call so that an earlier outcome cannot satisfy a later assertion.
     */
    static class Recorder implements IResultListener {
        Map<String, Object> result;
        int code;
        public void onStart() { }
        public void onFinish(Map<String, Object> result) { this.result = result; }
        public void onFail(int errorCode) { code = errorCode; }
    }

    /**
     * Builds a map from alternating key and value arguments: params("a", 1, "b", null) gives {a=1,
     * b=null}. Keys must be Strings, and an odd count throws ArrayIndexOutOfBoundsException at the
     * last key.
     */
    private Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void fileCacheRoundTripsAndANullDetailDeletesIt() {
        Cover cover = new Cover();
        cover.setTitle("封面");
        // The cover is saved under path_dir cover and key c1, and read back from the same pair;
        // the read returns it under detail_by_file.
        ActionController.postFile(context, SaveCoverByFile.class, params("path_dir", "cover", "key", "c1", "detail_by_web", cover), new Recorder());
        Recorder read = new Recorder();
        ActionController.postFile(context, GetCoverByFile.class, params("path_dir", "cover", "key", "c1"), read);
        assertEquals("封面", ((Cover) read.result.get("detail_by_file")).getTitle());

        // Saving a null detail_by_web for the same key removes the cached entry, so the next read
        // fails with 3000 and leaves result null.
        ActionController.postFile(context, SaveCoverByFile.class, params("path_dir", "cover", "key", "c1", "detail_by_web", null), new Recorder());
        Recorder gone = new Recorder();
        ActionController.postFile(context, GetCoverByFile.class, params("path_dir", "cover", "key", "c1"), gone);
        assertNull(gone.result);
        assertEquals(3000, gone.code);
    }

    @Test
    public void channelsSavedToTheDatabaseAreReadBackByState() {
        // Three channels under parent 0: the first two are selected and the third is not.
        List<TopChannel> channels = new ArrayList<TopChannel>();
        for (int i = 1; i <= 3; i++) {
            TopChannel c = new TopChannel();
            c.setId("" + i);
            c.setParent_id("0");
            c.setName("频道" + i);
            c.setSelected(i != 3);
            channels.add(c);
        }
        ActionController.postDB(context, SaveInfoChannelByDB.class, params("news_list_by_web", channels), new Recorder());
        Recorder read = new Recorder();
        ActionController.postDB(context, GetInfoChannelByDB.class, params("type", "1", "parent_id", "0"), read);
        // The message carries the failure code in case the read fails instead of finishing.
        assertNotNull("selected channels: " + read.code, read.result);
        // The read splits the channels by selection: the 2 selected ones come under
        // page_list_by_db and the 1 unselected one under news_list_by_db.
        assertEquals(2, ((List<?>) read.result.get("page_list_by_db")).size());
        assertEquals(1, ((List<?>) read.result.get("news_list_by_db")).size());

        Recorder none = new Recorder();
        // No channel has parent 99, so the read fails with 3000.
        ActionController.postDB(context, GetInfoChannelByDB.class, params("type", "1", "parent_id", "99"), none);
        assertEquals(3000, none.code);
    }

    @Test
    public void everyTableOfTheFactoryIsCreated() {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        // The patterns exclude names that start with android or sqlite, so only the app's own
        // tables are counted.
        Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name not like 'android%' and name not like 'sqlite%'", null);
        c.moveToFirst();
        assertEquals(4, c.getInt(0));
        c.close();
    }

    @Test
    public void webActionsFailWith2000WithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, postWeb reports 2000 through onFail.
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder r = new Recorder();
        ActionController.postWeb(context, GetCoverPageByWeb.class, params(), r);
        assertEquals(2000, r.code);
    }
}
