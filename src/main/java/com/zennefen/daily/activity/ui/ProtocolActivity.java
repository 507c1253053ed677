/*
 * Shows the user agreement screen. Its title and body come from string resources, each formatted
 * with the same fixed name, and are placed into the views of the layout returned by getCenterView.
 * Those views are looked up only after super.onCreate.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;

public class ProtocolActivity extends MActivity {

  private String type;
  private TextView proTitle;
  private TextView proContent;

  @SuppressWarnings("deprecation") @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    type = getIntent().getStringExtra("intent_name");

    // The next button is hidden, and next() does nothing.
    hideNextBtn();

    setTitle(R.string.user_agreement);

    proTitle = (TextView) findViewById(R.id.protocol_title);
    proContent = (TextView) findViewById(R.id.protocol_content);

    String title = String.format(getString(R.string.user_pro_title), "对口援青");
    String cotent = String.format(getString(R.string.user_pro), "对口援青");
    proTitle.setText(title);
    proContent.setText(cotent);
  }

  @Override protected View getCenterView() {
    return inflater.inflate(R.layout.protocal_layout, null);
  }

  @Override protected View getBottomView() {
    return null;
  }

  @Override protected void next() {
  }

  /**
   * Closing applies its own pair of transition animations right after finish.
   */
  @Override protected void back() {
    finish();
    overridePendingTransition(R.anim.unhold, R.anim.unfade);
  }
}
