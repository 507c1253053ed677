/*
 * A dialog with a title, a message and two buttons taken from its layout. The getters hand these
 * views to the caller, who sets their text and click listeners. The dialog attaches no listeners
 * itself, so the caller's button handlers must dismiss it.
 */
package com.zennefen.daily.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.zennefen.daily.R;

public class TwoTipTwoBtnDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnLeft;
    private Button btnRight;
    private Context context;

    /**
     * The views are looked up right after setContentView, so the getters return them as soon as
     * construction ends.
     */
    public TwoTipTwoBtnDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.two_tip_two_btn_dialog);
        tvTitle = (TextView) findViewById(R.id.two_tip_two_btn_dialog_title);
        tvMsg = (TextView) findViewById(R.id.two_tip_two_btn_dialog_msg);
        btnLeft = (Button) findViewById(R.id.two_tip_two_btn_dialog_btn_left);
        btnRight = (Button) findViewById(R.id.two_tip_two_btn_dialog_btn_right);
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public TextView getMagView() {
        return tvMsg;
    }

    public Button getLeftBtn() {
        return btnLeft;
    }

    public Button getRightBtn() {
        return btnRight;
    }

}
