/*
 * Shown on first launch; the guide button opens HomeActivity with a fade and finishes this screen,
 * so Back does not return here.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennefen.daily.R;

/**
 * APP第一次启动界面
 */
public class FirstGuideActivity extends BaseActivity {

    Button skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_guide_pager_main);
        skip = (Button) findViewById(R.id.guide_btn);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstGuideActivity.this,
                        HomeActivity.class));
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // Finishing removes the guide from the back stack after HomeActivity starts.
                FirstGuideActivity.this.finish();
            }
        });
    }

}
