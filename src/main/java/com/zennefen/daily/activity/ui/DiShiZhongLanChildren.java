/*
 * Shows a half-width, dimmed popup list of child channels that sits at the top right. It returns
 * the chosen one to the activity that started it. getData fills localList from the "cityChannel"
 * extra and showView binds it. A tap builds the same argument keys that
 * DiShiZhongLanActivity.addParams builds, stores the chosen name in App, and finishes with
 * RESULT_OK. getRefreshData, ConnectInfoChannelResultListener and saveData form a second path:
 * fetch the list by web request, show it, and serialize it to the shared "dishi_channel" file.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.GetTopChannelByWeb;
import com.zennefen.daily.activity.adapter.QieHuanChengShiAdapter;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiShiZhongLanChildren extends BaseActivity {
    private QieHuanChengShiAdapter adapter;
    private List<TopChannel> localList;
    private ListView lv;
    private String pDir;
    private String key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before the content view is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dishizhonglan_children);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is half the display width, and the window is pinned top-right 120 pixels down,
        // with the content behind it dimmed to half.
        lp.width = display.getWidth() / 2;
        lp.dimAmount = 0.5f;
        lp.y = 120;
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        getWindow().setAttributes(lp);
        localList = new ArrayList<TopChannel>();
        lv = (ListView) findViewById(R.id.dszl_select_city_listview);
        // key and pDir both equal "dishi_channel", which is the same file DiShiZhongLanActivity
        // writes its child list to.
        key = "dishi_channel";
        pDir = "dishi_channel";
        getData();
    }

    private void getData() {
        TopChannel item = (TopChannel) getIntent().getSerializableExtra(
                "cityChannel");
        // Without the extra, localList stays the empty list created in onCreate and no adapter is
        // set.
        if (item != null) {
            localList = item.getChildren();
            showView();
        }
    }

    /**
     * Sends a type "0" request with the last time stored under key in preferences, defaulting to
     * "0". The listener replaces localList with the result.
     */
    private void getRefreshData() {
        ConnectInfoChannelResultListener listener = new ConnectInfoChannelResultListener();
        String time = PreferenceUtils.getStringPreference(key, "0", this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "0");
        params.put("time", time);
        params.put("key", key);
        Class<GetTopChannelByWeb> worker = GetTopChannelByWeb.class;
        ActionController.postWeb(this, worker, params, listener);
    }

    private void showView() {
        adapter = new QieHuanChengShiAdapter(localList, this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // With an empty list the result carries no Intent, so the caller receives
                // RESULT_OK and null data.
                if (CheckUtils.isEmptyList(localList)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    TopChannel itemTop = localList.get(position);
                    App.getInstance().setDishiCurrent(itemTop.getName());
                    Intent intent = new Intent(DiShiZhongLanChildren.this,
                            HomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", itemTop.getName());
                    bundle.putString("tagId", itemTop.getId());
                    bundle.putString("path_dir", itemTop.getE_name()
                            + "_test" + itemTop.getId());
                    bundle.putString("key", "tagId"
                            + itemTop.getId());
                    bundle.putString("menu_type", itemTop.getMenu_type());
                    // cityPosition records the tapped row index alongside the channel fields.
                    bundle.putInt("cityPosition", position);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }

        });
    }

    private void saveData() {
        String filePath = FileUtils.getFileUrl(pDir, key);
        FileUtils.serializeObject(filePath, localList);
    }

    class ConnectInfoChannelResultListener implements IResultListener {

        @Override
        public void onStart() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onFinish(Map<String, Object> result) {
            // The list is taken from the "news_list_by_web" entry. An empty or missing result
            // leaves the current view unchanged and writes nothing.
            localList = (List<TopChannel>) result
                    .get("news_list_by_web");
            if (!CheckUtils.isEmptyList(localList)) {
                showView();
                saveData();
            }
        }

        @Override
        public void onFail(int statusCode) {
            // Status 2000 shows the network error message, and every other status shows the data
            // error message.
            if (2000 == statusCode) {
                Toast.makeText(getApplicationContext(),
                        R.string.error_network_message, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getApplicationContext(),
                        R.string.error_data_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
