/*
 * Shares content through ShareSDK's OnekeyShare. The NewsDetail overload pulls title, cover, audio
 * URL, summary and share URL out of an Article, cleans them, and passes them to the seven-argument
 * doShare. That method either copies the URL to the clipboard or maps the position code to a
 * platform and fills an OnekeyShare with text, image, links and, for WeChat audio items, a music
 * URL before showing it. The PLATFORM_* constants are the position codes shared by both methods.
 */
package com.zennefen.daily.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.zennefen.daily.R;
import com.zennefen.daily.base.FileCache;
import com.zennefen.daily.entry.Article;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.entry.NewsDetail;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.StringUtils;

import java.io.File;

public class ShareManager {

    /**
     * Context used for SDK setup, strings, the clipboard and showing the share UI; the NewsDetail
     * overload passes it to a new ShareManager.
     */
    private Context context;

    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * 执行分享
     */
    public void doShare(final int position, String titleParam, String description, String shareUrl, String cover, String latestType,
            String musicUrl) {
        MLog.s("doShare:position" + position);
        MLog.s("doShare:title" + titleParam);
        MLog.s("doShare:description" + description);
        MLog.s("doShare:shareUrl" + shareUrl);
        MLog.s("doShare:imgUrl" + cover);
        MLog.s("doShare:type" + latestType);
        MLog.s("doShare:musicUrl" + musicUrl);

        // The SDK is initialised on every call before any platform is looked up.
        ShareSDK.initSDK(context);
        Platform plat = null;
        // Copy-link only copies shareUrl to the clipboard and returns before any share UI is
        // built.
        if (position == PLATFORM_COPY_TEXT) {
            StringUtils.copyText(context, shareUrl);
            return;
        }
        // Codes without a case, such as PLATFORM_NETEASEMICROBLOG, leave plat null, so setPlatform
        // is skipped below.
        switch (position) {
            // 微信微信朋友圈
            case PLATFORM_WECHAT:
                plat = ShareSDK.getPlatform(context, Wechat.NAME);
                break;
            case PLATFORM_WECHAT_MOMENTS:
                plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
                break;
            // 新浪微博分享
            case PLATFORM_SINA_WEIBO:
                plat = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                break;
            case PLATFORM_YIXIN_MOMENTS:
                plat = ShareSDK.getPlatform(context, YixinMoments.NAME);
                break;
            case PLATFORM_YIXIN:
                plat = ShareSDK.getPlatform(context, Yixin.NAME);
                break;
            case PLATFORM_QZONE:
                plat = ShareSDK.getPlatform(context, QZone.NAME);
                break;
            case PLATFORM_QQ:
                plat = ShareSDK.getPlatform(context, QQ.NAME);
                break;
            case PLATFORM_TENCENTWEIBO:
                plat = ShareSDK.getPlatform(context, TencentWeibo.NAME);
                break;
            default:
                break;
        }
        String title = titleParam;
        String url = shareUrl;
        // Normalises an empty shareUrl to "" before it is passed to the URL setters below.
        if (CheckUtils.isEmptyStr(shareUrl)) {
            url = "";
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        oks.setAddress("");
        oks.setTitle(title);
        oks.setTitleUrl(url);
        // Weibo-style platforms get the title in 【】 followed by the link, e.g. title "Rain" and
        // url "u" give "【Rain】u"; others get the description plus three spaces, or the title when
        // there is no description.
        if ((position == PLATFORM_SINA_WEIBO || position == PLATFORM_NETEASEMICROBLOG)
                && !CheckUtils.isEmptyStr(title)) {
            oks.setText("【" + title + "】" + url);
        } else {

            if (TextUtils.isEmpty(description)) {
                oks.setText(title);
            } else {
                oks.setText(description + "   ");
            }
        }
        // Without a cover, the bundled zennefen_logo.png under the default logo path is used. If
        // that path is empty, no image is set.
        if (TextUtils.isEmpty(cover)) {
            String logoPath = FileCache.getDefaultLogoPath();
            if (!CheckUtils.isEmptyStr(logoPath)) {
                oks.setImagePath(logoPath + File.separator + "zennefen_logo.png");
            }

        } else {
            oks.setImageUrl(cover);
        }
        // Only for WeChat targets: an item of type "4" with a music URL is shared as share type 5
        // carrying that music URL.
        if (position == PLATFORM_WECHAT || position == PLATFORM_WECHAT_MOMENTS) {
            if ("4".equals(latestType) && CheckUtils.isNoEmptyStr(musicUrl)) {
                oks.setMyShareType(5);
                oks.setMusicUrl(musicUrl);
            }
        }
        oks.setUrl(url);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setSilent(false);
        if (plat != null) {
            oks.setPlatform(plat.getName());
        }
        oks.disableSSOWhenAuthorize();
        // The callback only logs the chosen platform name and leaves the share parameters
        // unchanged.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                Log.d("wdp", "platform" + platform.getName());
            }
        });
        oks.show(context);
    }

    /**
     * 新闻分享到其他平台
     * 
     * @param position 0:微信 1:朋友圈2:新浪微博3:QQ 4:易信朋友圈5:易信好友6:qq空间7:拷贝链接8：网易微博9：腾讯微博
     */
    public void doShare(int position, NewsDetail newsDetail) {
        // Nothing is shared when the detail has no article.
        Article news = newsDetail.getArticle();
        if(news == null) {
            return ;
        }
        String title = news.getTitle();
        String latestType = news.getType();
        if (CheckUtils.isNoEmptyStr(title)) {
            // Turns <br> into a newline and &ldquo;/&rdquo; into curly quotes, because share text
            // is plain.
            title = title.replaceAll("<br>", "\n").replaceAll("&ldquo;", "“").replaceAll("&rdquo;", "”");
        }
        String cover = "";
        // The cover falls back to the first media's img_url when the article has no cover of its
        // own.
        if (news.getCover() != null && !"".equals(news.getCover())) {
            cover = news.getCover();
        } else {
            if (newsDetail.getArticle().getMedias() != null && newsDetail.getArticle().getMedias().size() > 0) {
                cover = newsDetail.getArticle().getMedias().get(0).getImg_url();
            }
        }
        // Only covers containing ".jpg" are kept: "a.png" becomes "", which makes the other
        // doShare use the bundled logo.
        if (CheckUtils.isNoEmptyStr(cover) && !cover.contains(".jpg")) {
            cover = "";
        }
        String audiostr = "";
        // Only the first media is checked; its source_url is used as the music URL when its type
        // starts with "audio".
        if (CheckUtils.isNoEmptyList(news.getMedias())) {
            Media media = news.getMedias().get(0);
            String type = media.getType();
            if (type.startsWith("audio")) {
                audiostr = media.getSource_url();
            }
        }
        String description = news.getSummary();
        String url = newsDetail.getArticle().getShare_url();
        // Delegates to the full doShare on a new ShareManager built on the same context.
        ShareManager manager = new ShareManager(context);
        manager.doShare(position, title, description, url, cover, latestType, audiostr);
    }

    // 微信好友
    public static final int PLATFORM_WECHAT = 0;
    // 微信朋友圈
    public static final int PLATFORM_WECHAT_MOMENTS = 1;
    // 新浪微博
    public static final int PLATFORM_SINA_WEIBO = 2;
    // QQ好友
    public static final int PLATFORM_QQ = 3;
    // 易信朋友圈
    public static final int PLATFORM_YIXIN_MOMENTS = 4;
    // 易信好友
    public static final int PLATFORM_YIXIN = 5;
    // QQ空间
    public static final int PLATFORM_QZONE = 6;
    // 拷贝链接
    public static final int PLATFORM_COPY_TEXT = 7;
    // 网易微博
    public static final int PLATFORM_NETEASEMICROBLOG = 8;
    // 腾讯微博
    public static final int PLATFORM_TENCENTWEIBO = 9;

    /**
     * Display names for the first four position codes, in the same order as codes 0 to 3.
     */
    public static final String[] SHARE_NAMES = new String[] { "微信好友", "微信朋友圈", "新浪微博", "QQ好友" };
}
