/*
 * Shows a news list for a channel picked from a parent channel, and lets the user switch to
 * another child channel through DiShiZhongLanChildren. onCreate reads the parent TopChannel from
 * the "dishi" extra and builds fragment arguments from its first child. It also saves the whole
 * child list to the same file path that DiShiZhongLanChildren.saveData uses. Tapping the switch
 * control opens the chooser with startActivityForResult using request code 0. onActivityResult
 * then rebuilds the NewsFragment from the returned extras and updates the city label.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.fragment.NewsFragment;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.List;

public class DiShiZhongLanActivity extends LeftActivity implements
        View.OnClickListener {

    TextView dishi_city_name;
    List<RelativeLayout> listView;
    FragmentManager fm;
    FragmentTransaction ft;
    Handler h;
    TopChannel item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the app-wide current child name; DiShiZhongLanChildren sets it again when the
        // user picks an item.
        App.getInstance().setDishiCurrent("");
        tvTitle = (TextView) findViewById(R.id.title);
        fm = getSupportFragmentManager();
        dishi_city_name = (TextView) findViewById(R.id.dishi_city_name);
        TopChannel channel = (TopChannel) getIntent().getSerializableExtra("dishi");
        // addParams returns null when the channel has no children, so the first fragment then gets
        // null arguments.
        Bundle bundle = addParams(channel);
        initView(bundle, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onClick uses for the chooser, so only that result rebuilds the
        // fragment.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            Bundle bundle = data.getExtras();
            // Flag 1 selects commitAllowingStateLoss. onActivityResult can run before the activity
            // resumes, and a plain commit after the state is saved throws IllegalStateException.
            initView(bundle, 1);
            dishi_city_name.setText(bundle.getString("name") + "新闻");
        }
    }

    /**
     * Builds a new NewsFragment with the given arguments and puts it into the container. Flag 0
     * means a normal commit, and any other value allows state loss. getRefreshData is called at
     * once, and refreshData is called again 500 ms later.
     */
    private void initView(Bundle bundle, int flag) {
        final NewsFragment fragment = new NewsFragment();
        ft = fm.beginTransaction();
        fragment.setArguments(bundle);
        // Each call replaces the NewsFragment in the container with a new one.
        ft.replace(R.id.dishizhonglan_fragment, fragment);
        if (flag == 0) {
            ft.commit();
        } else {
            ft.commitAllowingStateLoss();
        }
        // commit only schedules the transaction, so this call can run before the fragment is
        // attached.
        fragment.getRefreshData();
        Handler handler = new Handler();
        // The handler is created on the UI thread here, so the delayed refreshData also runs on
        // the UI thread, 500 ms after the commit was scheduled.
        handler.postDelayed(new Runnable() {
            public void run() {
                fragment.refreshData();
            }
        }, 500);
    }

    /**
     * Sets the title to the parent name and selects the first child as the initial channel. For a
     * child with id "12" and e_name "abc", path_dir becomes "abc_test12" and key becomes
     * "tagId12".
     */
    private Bundle addParams(TopChannel data) {
        String name = data.getName();
        tvTitle.setText(name);
        Bundle bundle = null;
        List<TopChannel> childrenList = data.getChildren();
        if (CheckUtils.isNoEmptyList(childrenList)) {
            TopChannel itemTop = childrenList.get(0);
            bundle = new Bundle();
            bundle.putString("name", itemTop.getName());
            bundle.putString("tagId", itemTop.getId());
            bundle.putString("path_dir",
                    itemTop.getE_name() + "_test" + itemTop.getId());
            bundle.putString("key", "tagId" + itemTop.getId());
            bundle.putString("menu_type", itemTop.getMenu_type());
            String filePath = FileUtils.getFileUrl("dishi_channel",
                    "dishi_channel");
            // The full child list is written under "dishi_channel"/"dishi_channel", the same pDir
            // and key that DiShiZhongLanChildren uses.
            FileUtils.serializeObject(filePath, childrenList);
            dishi_city_name.setText(bundle.getString("name") + "新闻");
        }
        return bundle;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dishi_qiehuan:
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity_title);
                Intent intent = new Intent(DiShiZhongLanActivity.this,
                        DiShiZhongLanChildren.class);
                // The bottom edge of the title bar is sent as "Y", together with the original
                // parent channel, so the chooser sees the same list.
                int y = rl.getBottom();
                intent.putExtra("Y", y);
                intent.putExtra("cityChannel", getIntent().getSerializableExtra("dishi"));
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public int getCenterView() {
        return R.layout.dishizhonglan_activity;
    }
}
