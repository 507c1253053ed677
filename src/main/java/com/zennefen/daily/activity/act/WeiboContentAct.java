/*
 * Gathers the views of the weibo detail screen from the given activity and keeps the data of the
 * post being shown: a WeiboContent, a Weibo, its id and text, and a bmiddle_pic string. Every view
 * is fetched once in the constructor, which needs the activity's content view already set. The
 * data fields start null and are filled by callers through setters, then read back by whoever
 * renders the screen. No method here does more than store or return a reference, so all drawing
 * and click handling happen elsewhere through the returned views.
 */
package com.zennefen.daily.activity.act;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.mypub.Weibo;
import com.zennefen.daily.activity.ui.WeiboContentActivity;
import com.zennefen.daily.activity.widget.MyGridView;
import com.zennefen.daily.entry.WeiboContent;

public class WeiboContentAct {

    private WeiboContentActivity context;
    private TextView tv_weibo_content;

    /**
     * Declared as MyGridView, so the cast in the constructor throws ClassCastException if the view
     * with this id is any other widget type.
     */
    private MyGridView gridView;

    private Button bt_back_weibo_content;
    private ImageView iv_weibo_content_comment;
    private ImageView iv_weibo_content_repost;

    /**
     * Not looked up in the constructor; getLv_weibo_content returns null until setLv_weibo_content
     * is called.
     */
    private ListView lv_weibo_content;
    private LinearLayout ll_weibo_commentlists;
    private TextView tv_weibo_commentlists;

    /**
     * Data of the shown post; each is null until its setter runs, and each setter is a plain
     * assignment, so a later call replaces the earlier value.
     */
    private WeiboContent weiboContent;
    private String weiboId;
    private String weiboText;
    private Weibo weibo;
    private String bmiddle_pic;

    /**
     * This class never changes the visibility or contents of the retweeted block; callers decide
     * whether to show it and fill its text and image.
     */
    private LinearLayout ll_datail_retweeted_status;// 转发微博整体
    private TextView tv_detail_retweeted_status;
    private ImageView iv_detail_retweeted_status;

    public WeiboContentAct(WeiboContentActivity context) {
        this.context = context;

        // Each lookup returns null when the id is absent from the current layout, and the getters
        // hand that null on, so a missing id shows up only when a caller uses the view.
        ll_weibo_commentlists = (LinearLayout) context.findViewById(R.id.ll_weibo_commentlists);// 评论的整体
        tv_weibo_content = (TextView) context.findViewById(R.id.tv_weibo_content);
        gridView = (MyGridView) context.findViewById(R.id.gv_weibo_image_layout);// 微博配图
        bt_back_weibo_content = (Button) context.findViewById(R.id.bt_back_weibo_content);// 返回按钮
        iv_weibo_content_comment = (ImageView) context.findViewById(R.id.iv_weibo_content_comment);// 一键评论
        iv_weibo_content_repost = (ImageView) context.findViewById(R.id.iv_weibo_content_repost);// 一键转发
        tv_weibo_commentlists = (TextView) context.findViewById(R.id.tv_weibo_commentlists);

        ll_datail_retweeted_status = (LinearLayout) context.findViewById(R.id.ll_datail_retweeted_status);// 转发微博
        tv_detail_retweeted_status = (TextView) context.findViewById(R.id.tv_detail_retweeted_status);// 转发微博的文本
        iv_detail_retweeted_status = (ImageView) context.findViewById(R.id.iv_detail_retweeted_status);// 转发微博的图片
    }

    /**
     * Getters return the live views themselves, so text or visibility set through them appears on
     * screen directly.
     */
    public LinearLayout getLl_datail_retweeted_status() {
        return ll_datail_retweeted_status;
    }

    public void setLl_datail_retweeted_status(LinearLayout ll_datail_retweeted_status) {
        this.ll_datail_retweeted_status = ll_datail_retweeted_status;
    }

    public TextView getTv_detail_retweeted_status() {
        return tv_detail_retweeted_status;
    }

    public void setTv_detail_retweeted_status(TextView tv_detail_retweeted_status) {
        this.tv_detail_retweeted_status = tv_detail_retweeted_status;
    }

    public ImageView getIv_detail_retweeted_status() {
        return iv_detail_retweeted_status;
    }

    public void setIv_detail_retweeted_status(ImageView iv_detail_retweeted_status) {
        this.iv_detail_retweeted_status = iv_detail_retweeted_status;
    }

    public TextView getTv_weibo_commentlists() {
        return tv_weibo_commentlists;
    }

    public void setTv_weibo_commentlists(TextView tv_weibo_commentlists) {
        this.tv_weibo_commentlists = tv_weibo_commentlists;
    }

    /**
     * Returns the activity passed to the constructor unless setContext replaced it; replacing it
     * does not fetch any view again.
     */
    public WeiboContentActivity getContext() {
        return context;
    }

    public void setContext(WeiboContentActivity context) {
        this.context = context;
    }

    public WeiboContent getWeiboContent() {
        return weiboContent;
    }

    public Button getBt_back_weibo_content() {
        return bt_back_weibo_content;
    }

    public void setBt_back_weibo_content(Button bt_back_weibo_content) {
        this.bt_back_weibo_content = bt_back_weibo_content;
    }

    public ImageView getIv_weibo_content_comment() {
        return iv_weibo_content_comment;
    }

    public void setIv_weibo_content_comment(ImageView iv_weibo_content_comment) {
        this.iv_weibo_content_comment = iv_weibo_content_comment;
    }

    public ImageView getIv_weibo_content_repost() {
        return iv_weibo_content_repost;
    }

    public void setIv_weibo_content_repost(ImageView iv_weibo_content_repost) {
        this.iv_weibo_content_repost = iv_weibo_content_repost;
    }

    public void setWeiboContent(WeiboContent weiboContent) {
        this.weiboContent = weiboContent;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public TextView getTv_weibo_content() {
        return tv_weibo_content;
    }

    public void setTv_weibo_content(TextView tv_weibo_content) {
        this.tv_weibo_content = tv_weibo_content;
    }

    public MyGridView getGridView() {
        return gridView;
    }

    public void setGridView(MyGridView gridView) {
        this.gridView = gridView;
    }

    public ListView getLv_weibo_content() {
        return lv_weibo_content;
    }

    public LinearLayout getLl_weibo_commentlists() {
        return ll_weibo_commentlists;
    }

    public void setLl_weibo_commentlists(LinearLayout ll_weibo_commentlists) {
        this.ll_weibo_commentlists = ll_weibo_commentlists;
    }

    public void setLv_weibo_content(ListView lv_weibo_content) {
        this.lv_weibo_content = lv_weibo_content;
    }

    public Weibo getWeibo() {
        return weibo;
    }

    public void setWeibo(Weibo weibo) {
        this.weibo = weibo;
    }

    public String getBmiddle_pic() {
        return bmiddle_pic;
    }

    public void setBmiddle_pic(String bmiddle_pic) {
        this.bmiddle_pic = bmiddle_pic;
    }

    public String getWeiboText() {
        return weiboText;
    }

    public void setWeiboText(String weiboText) {
        this.weiboText = weiboText;
    }

}
