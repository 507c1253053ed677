/*
 * Drives the city overview screen end to end under Robolectric and checks that switching city
 * replaces the news shown. The test builds a channel tree with two city children and starts
 * DiShiZhongLanActivity with it as the "dishi" extra. It checks that the first child's news loads,
 * then runs the city picker activity and feeds its result back to the screen. Every news load is
 * asynchronous, so each headline check is polled with ServerRule.await before the condition is
 * asserted.
 */
package com.zennefen.daily.paper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.fragment.NewsFragment;
import com.zennefen.daily.activity.ui.DiShiZhongLanActivity;
import com.zennefen.daily.activity.ui.DiShiZhongLanChildren;
import com.zennefen.daily.entry.TopChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The city overview as the menu opens it (an "article" channel with "collapse" children). */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Menu type is fixed to "article", and showType is the only thing that varies, so the parent
     * can be "collapse" while each city is "none".
     */
    static TopChannel channel(String id, String name, String eName, String showType) {
        TopChannel c = new TopChannel();
        c.setId(id);
        c.setName(name);
        c.setE_name(eName);
        c.setMenu_type("article");
        c.setMenu_children_show_type(showType);
        return c;
    }

    /** The newest news fragment's first headline, once loaded. */
    static Callable<Boolean> headline(final DiShiZhongLanActivity a, final String title) {
        // Takes the last fragment in the manager as the newest one, because a city switch adds a
        // new NewsFragment and the earlier one stays in the list. The null and empty checks keep
        // the poll returning false, rather than throwing, until the adapter has data. The title is
        // read at group 0, item 0, sub-item 0.
        return new Callable<Boolean>() {
            public Boolean call() {
                List<?> fs = a.getSupportFragmentManager().getFragments();
                NewsFragment f = (NewsFragment) fs.get(fs.size() - 1);
                return f.getAdapter() != null && f.getAdapter().getData() != null && !f.getAdapter().getData().isEmpty()
                        && title.equals(f.getAdapter().getData().get(0).getItems().get(0).getItems_sub().get(0).getTitle());
            }
        };
    }

    @Test
    public void aCitysNewsAndSwitchingCity() throws Exception {
        TopChannel dishi = channel("16", "市州览", "dishi", "collapse");
        ArrayList<TopChannel> cities = new ArrayList<TopChannel>();
        cities.add(channel("161", "黄南", "huangnan", "none"));
        cities.add(channel("162", "海西", "haixi", "none"));
        dishi.setChildren(cities);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiShiZhongLanActivity.class).putExtra("dishi", dishi);
        DiShiZhongLanActivity a = Robolectric.buildActivity(DiShiZhongLanActivity.class, i).setup().get();
        TextView city = (TextView) a.findViewById(R.id.dishi_city_name);
        assertEquals("市州览", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The screen opens on the first child, so the label is that child's name followed by "新闻".
        assertEquals("黄南新闻", city.getText().toString());
        ServerRule.await(headline(a, "黄南州新建农村公路一百公里"));
        // Calls the condition directly after the wait so the test asserts that it actually holds.
        assertEquals(Boolean.TRUE, headline(a, "黄南州新建农村公路一百公里").call());

        a.findViewById(R.id.dishi_qiehuan).performClick();
        // The switch button starts the picker for a result. The shadow records that intent instead
        // of running it, so the picker is built by hand from the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DiShiZhongLanChildren.class.getName(), pick.intent.getComponent().getClassName());
        DiShiZhongLanChildren picker = Robolectric.buildActivity(DiShiZhongLanChildren.class, pick.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.dszl_select_city_listview);
        // Idling the main looper lets the list lay out its rows, which getChildAt needs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals("海西", ((TextView) list.getChildAt(1).findViewById(R.id.dszl_chengshi_tv)).getText().toString());
        // Position 1 is the second city, "海西"; the id argument simply repeats the position.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Activities built separately are not linked, so the picker's result intent is delivered
        // to the screen by hand, keyed by the request intent.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("海西新闻", city.getText().toString());
        ServerRule.await(headline(a, "海西州枸杞获评地理标志产品"));
        assertEquals(Boolean.TRUE, headline(a, "海西州枸杞获评地理标志产品").call());
    }
}
