/*
 * Base screen that puts a shared frame (title bar, center area, optional bottom bar and progress
 * overlay) around content that subclasses supply, along with their back and next actions. onCreate
 * sets the frame layout. initBaseView and initMainView then look up the frame's views, insert the
 * views returned by getCenterView and getBottomView, and wire the back and next areas to one click
 * listener that calls back() or next(). Every touch also goes through dispatchTouchEvent into a
 * GestureDetector, so a long left-to-right fling calls back() too. The setters and show/hide
 * helpers use the views found in initMainView, so they only work once onCreate has run.
 */
package com.zennefen.daily.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.SeekView;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;

/**
 * 主要的activity的基类，主要包含title位置
 * <p/>
 * 此类中目前有很多重复代码，需要重构一下此类代码
 */
public abstract class MActivity extends BaseActivity {
    protected RelativeLayout layout_title;
    protected RelativeLayout layout_bottom;
    protected LinearLayout layout_center;
    protected Button btn_back;
    protected Button btn_next;
    protected TextView tv_title;
    private View bottomView;
    private View centerView;
    protected LinearLayout.LayoutParams layoutParams;
    protected RelativeLayout progress_layout;
    protected TextView progress_msg;
    //滑动监听，用于监听界面上的滑动动作
    protected GestureDetector gestureDetector;
    /**
     * Clickable containers around the back and next buttons; the shared click listener is attached
     * to these, not to the buttons themselves.
     */
    protected LinearLayout back_layout;
    protected LinearLayout next_layout;
    /**
     * 充气
     */
    protected LayoutInflater inflater;

    /**
     * 手势的最小距离, greater than 1.0
     */
    private float limit = 2.5f;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame must be set before initBaseView, because every findViewById in initMainView
        // searches this layout.
        setContentView(R.layout.m_title);
        mContext = this;
        initBaseView();
        // The detector is created last, so dispatchTouchEvent skips gesture handling until the
        // views are in place.
        openGesture();
    }


    /**
     * 初始化基本界面
     */
    public void initBaseView() {

        // Kept in a field so that subclasses can inflate their own layouts with it.
        inflater = LayoutInflater.from(this);

        initMainView();
    }

    /**
     * 初始改中限定（除了title和viewpager之外的）的方法
     */
    public void initMainView() {
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_next = (Button) findViewById(R.id.btn_next);
        layout_center = (LinearLayout) findViewById(R.id.layout_center);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        next_layout = (LinearLayout) findViewById(R.id.next_layout);
        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
        progress_msg = (TextView) findViewById(R.id.progress_msg);
        layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Looked up here so that initSeekView, called from every onResume, finds it already set.
        seekView = (SeekView) findViewById(R.id.seekView);

        // The subclass hooks run inside onCreate, so any field a subclass assigns only after
        // calling super.onCreate is still unset when these run.
        centerView = getCenterView();
        bottomView = getBottomView();

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);


        // A null center view leaves layout_center empty, while a null bottom view also hides the
        // whole bottom bar.
        if (centerView != null) {
            layout_center.addView(centerView, layoutParams);
        }

        if (bottomView != null) {
            layout_bottom.addView(bottomView, layoutParams);
        } else {
            layout_bottom.setVisibility(View.GONE);
        }

        // Both containers share one listener, which tells them apart by view id.
        back_layout.setOnClickListener(listener);
        next_layout.setOnClickListener(listener);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only after the first creation.
        initSeekView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns 0 until layout_center has been measured and laid out, for example when called
     * straight from onCreate.
     */
    protected int getLayoutCenterHeight() {
        return layout_center.getHeight();
    }

    /**
     * 设置返回按钮的背景资源
     *
     * @param resid
     */
    protected void setBackBtnBackground(int resid) {
        btn_back.setBackgroundResource(resid);
    }

    /**
     * 设置title的背景
     *
     * @param resid
     */
    protected void setTitleBackground(int resid) {
        layout_title.setBackgroundResource(resid);
    }

    /**
     * 隐藏title栏
     */
    protected void hideTitleView() {
        layout_title.setVisibility(View.GONE);
    }

    /**
     * 显示title栏
     */
    protected void showTitleView() {
        layout_title.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部
     */
    protected void hideBottomView() {
        layout_bottom.setVisibility(View.GONE);
    }

    /***
     * 展示底部
     **/
    protected void showBottomView() {
        layout_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * 设置返回按钮文字
     *
     * @param backText
     */

    protected void setBackBtnText(String backText) {
        btn_back.setText(backText);
    }

    /**
     * 设置返回按钮文字
     *
     * @param backTextId
     */
    protected void setBackBtnText(int backTextId) {
        btn_back.setText(backTextId);
    }


    /**
     * 设置保存按钮文字左边距
     */
    protected void setNextBtnTextPaddingLeft(int paddingLeft) {
        // Changes only the left padding and keeps the other three as they are.
        btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(),
                btn_next.getPaddingRight(), btn_next.getPaddingBottom());
    }

    /**
     * 设置保存按钮文字右边距
     *
     * @param paddingRight
     */
    protected void setNextBtnTextPaddingRight(int paddingRight) {
        btn_next.setPadding(btn_next.getPaddingLeft(),
                btn_next.getPaddingTop(), paddingRight,
                btn_next.getPaddingBottom());
    }

    /**
     * 设置完成按钮的宽高为自适应内容
     */
    protected void setNextWidthAndHeight() {
        // Replaces btn_next's layout params outright, so any width, height, margin or weight set
        // earlier, for example by setNextBtnSize, is discarded.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn_next.setLayoutParams(params);
    }

    /**
     * 设置保存按钮文字
     *
     * @param nextText
     */
    protected void setNextBtnText(String nextText) {
        btn_next.setText(nextText);
    }

    /**
     * 设置保存按钮文字
     *
     * @param nextText
     */
    protected void setNextBtnText(int nextText) {
        btn_next.setText(nextText);
    }

    /**
     * 设置保存按钮文字颜色
     *
     * @param resId
     */
    protected void setNextBtnTextColor(int resId) {
        // resId must be a color resource id; it is resolved to a color value before it is applied.
        btn_next.setTextColor(getResources().getColor(resId));
    }

    /**
     * 设置保存按钮样式（包括字体大小，加粗等）
     *
     * @param resId
     */
    protected void setNextBtnTextStyle(int resId) {
        // resId is a text appearance style, which can set size, weight and color in one call.
        btn_next.setTextAppearance(getApplicationContext(), resId);
    }

    /**
     * 抽象方法 抽象出内容
     *
     * @return
     */
    protected abstract View getCenterView();

    protected abstract View getBottomView();

    public void hideTopLayout() {
        // top_layout is not one of the views cached in initMainView, so it is looked up again on
        // each call.
        findViewById(R.id.top_layout).setVisibility(View.GONE);
    }

    /**
     * 返回按钮
     */
    protected abstract void back();

    /**
     * 保存按钮
     */
    protected abstract void next();

    /**
     * 隐藏Title
     */
    protected void controlTitle() {
        // Android only accepts requestWindowFeature before content is set, and MActivity.onCreate
        // calls setContentView, so a subclass has to call this before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void hideBackBtn() {
        // INVISIBLE keeps the button's space in the title bar; the _gone variants remove it from
        // layout.
        btn_back.setVisibility(View.INVISIBLE);
    }

    protected void showBackBtn() {
        btn_back.setVisibility(View.VISIBLE);
    }

    protected void hideBackBtn_gone() {
        btn_back.setVisibility(View.GONE);
    }

    protected void hideNextBtn() {
        btn_next.setVisibility(View.INVISIBLE);
    }

    protected void hideNextBtn_gone() {
        btn_next.setVisibility(View.GONE);
    }

    public void showNextBtn() {
        btn_next.setVisibility(View.VISIBLE);
    }

    protected void changeBackImage(int imageId) {
        btn_back.setBackgroundResource(imageId);
    }

    protected void changeNextImage(int imageId) {
        btn_next.setBackgroundResource(imageId);
    }

    /**
     * 热区大小
     *
     * @param width
     * @param height
     */
    protected void setNextBtnSize(int width, int height) {
        // The cast assumes btn_next sits inside a LinearLayout; width and height are given in dp
        // and converted to pixels before they are applied.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) btn_next.getLayoutParams();
        linearParams.width = DeviceParameter.dip2px(this, width);
        linearParams.height = DeviceParameter.dip2px(this, height);
        btn_next.setLayoutParams(linearParams);
    }

    public void initPopWindow() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
        // Also makes the title visible, so it shows even if the layout starts with it hidden.
        tv_title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    /**
     * 展现Progress界面
     */
    public void showProgress(String msg) {
        // When CheckUtils.isNoEmptyStr rejects the message, the text line is hidden but the
        // overlay is still shown.
        if (CheckUtils.isNoEmptyStr(msg)) {
            progress_msg.setVisibility(View.VISIBLE);
            progress_msg.setText(msg);
        } else {
            progress_msg.setVisibility(View.GONE);
        }
        progress_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 展现Progress界面
     */
    public void showProgress() {
        // Passes an empty string, so the overlay shows without a message line.
        showProgress("");
    }

    /**
     * 隐藏Progress界面
     */
    public void hideProgress() {
        progress_layout.setVisibility(View.GONE);
    }


    private Button.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Dispatches on the container's id; clicks from any other view do nothing.
            if (viewId == R.id.back_layout){
                back();
            }else if (viewId == R.id.next_layout){
                next();
            }
        }
    };

    /**
     * 设置为全屏
     *
     * @param isFullScreen
     */
    public void setFullScreen(boolean isFullScreen) {
        // Only shows or hides the title bar; window flags are left untouched.
        if (isFullScreen) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启滑动监听
     */
    public void openGesture() {
        gestureDetector = new GestureDetector(this, onGestureListener);
    }

    /**
     * 滑动回调函数
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // the coordinate when the touch begin and end
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            // the minimum distance of the gesture
            float x_limit = DeviceParameter.getIntScreenWidth() / limit;
            // The comparison uses absolute values so that a mostly vertical fling never counts as
            // a back gesture.
            float x_abs = Math.abs(x);
            float y_abs = Math.abs(y);
            // the distance in x is longer than in the y, DO need to change
            if (x_abs >= y_abs) {
                // The horizontal distance must exceed the screen width divided by limit; with
                // limit 2.5 on a screen 1080 pixels wide, that is 432 pixels. Right-to-left flings
                // pass this test but do nothing.
                if (x > x_limit || x < -x_limit) {
                    // left to right
                    if (x > 0) {
                        // PictureDetail界面不响应滑动返回
                        if (MActivity.this instanceof PictureDetailActivity) {
                        } else {
                            back();
                        }

                    }
                }
            }
            // Reports every fling as consumed, whether or not back() ran.
            return true;
        }

    };


    /**
     * 屏幕滑动监听
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch to the views runs first, so the detector sees each event after them. The
        // result is false whatever the children returned.
        super.dispatchTouchEvent(ev);
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return false;
    }

    public void hideTopTitle() {
        // Does the same as hideTopLayout.
        findViewById(R.id.top_layout).setVisibility(View.GONE);
    }
}
