/*
 * Newspaper channel screen. The title comes from the name extra, and a PaperFragment receiving all
 * intent extras fills the renminribao_paper container, added only on a fresh start.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.fragment.PaperFragment;

/**
 * 报纸频道：标题为频道名，内容为PaperFragment，参数(path_dir/key/type/name/tagId/menu_type)原样交给它
 */
public class RenMinRiBaoActivity extends LeftActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle = (TextView) findViewById(R.id.title);
		// If the name extra is missing, getStringExtra returns null and the title is shown empty.
		tvTitle.setText(getIntent().getStringExtra("name"));
		// After a restore the fragment manager has already put the PaperFragment back.
		if (savedInstanceState == null) {
			PaperFragment fragment = new PaperFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.renminribao_paper, fragment).commit();
		}
	}

	@Override
	public int getCenterView() {
		return R.layout.renminribao_activity;
	}
}
