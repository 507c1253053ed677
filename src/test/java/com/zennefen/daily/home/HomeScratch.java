package com.zennefen.daily.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.activity.ui.CoverPageActivity;
import com.zennefen.daily.activity.ui.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScratch {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void explore() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ServerRule.await(() -> false);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        System.out.println("pages " + pager.getAdapter().getCount() + " toast " + ShadowToast.getTextOfLatestToast());
        for (int p = 0; p < 3; p++) {
            pager.setCurrentItem(p);
            ServerRule.await(() -> false);
            BaseListFragment f = (BaseListFragment) ((com.zennefen.daily.activity.adapter.MyPagerAdapter) pager.getAdapter()).getFragments().get(p);
            MergeAdapter a = f.getAdapter();
            System.out.println("page " + p + " rows " + (a == null ? -1 : a.getCount()) + " key " + f.getKey());
            ListView lv = f.getListView().getRefreshableView();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                try {
                    View v = a.getView(i, null, lv);
                    System.out.println("  row " + i + " type " + a.getItemViewType(i) + " " + (v == null ? "NULL" : v.getClass().getSimpleName() + " " + text(v)));
                } catch (Throwable t) {
                    System.out.println("  row " + i + " FAIL " + t);
                    t.printStackTrace(System.out);
                }
            }
        }
    }

    static String text(View v) {
        if (v instanceof android.widget.TextView) {
            return "[" + ((android.widget.TextView) v).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
