/*
 * Shows the about screen. The base activity's next button is hidden and its title is set to the
 * about string. The version label is filled from DeviceParameter's current version name, with a
 * "v" in front.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.utils.DeviceParameter;

public class AboutActivity extends MActivity {

	private TextView versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		hideNextBtn();
		setTitle(R.string.text_setting_about);
		versionName = (TextView) findViewById(R.id.version_code);

	    String version = DeviceParameter.getCurrentVersionName();
		versionName.setText("版本 : v" + version);
	}

	@Override
	protected void back() {
		finish();
		// The screen is closed with the unhold/unfade animation pair, and goes back the same way
		// it came in.
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.about_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}
}
