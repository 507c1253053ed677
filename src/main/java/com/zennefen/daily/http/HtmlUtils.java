/*
 * Builds article HTML from the index.html asset template and drives that page's script from Java.
 * getReplaceContent fills the template's placeholders, and getVideoHtml makes the video block that
 * can be passed in as its video argument. getPartternConten strips img tags from body HTML.
 * setTextSize and setImgMode call JavaScript functions in a page already loaded in a WebView.
 */
package com.zennefen.daily.http;

import android.content.Context;
import android.webkit.WebView;

import com.zennefen.daily.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * 对HTML模板及Body中的img标签进行处理
 *
 */
public class HtmlUtils {

    public static final int BIG_TEXT = 0;
    public static final int MIDDLE_TEXT = 1;
    public static final int SMALL_TEXT = 2;

    public HtmlUtils() {

    }

    /**
     * Each placeholder is replaced at every occurrence, and a null video or content leaves its
     * slot empty. IMAGEMODE receives the inverse of flag: for example, flag true writes "false",
     * and fontSize 16 writes "16".
     */
    public static String getReplaceContent(Context context, String video, String content,
                                           int fontSize, boolean flag) {
        String text = StringUtils.readFromAssets(context, "index.html");
        if(video != null){
        text = text.replace("{!*VIDEO*!}", video);
        }else{
        	text = text.replace("{!*VIDEO*!}", "");
        }
        
        if (content != null) {
            text = text.replace("{!*CONTENT*!}", content);
        }else{
        	text = text.replace("{!*CONTENT*!}", "");
        }

        text = text.replace("{!*FontSize*!}", fontSize + "");
        text = text.replace("{!*IMAGEMODE*!}", !flag + "");
        return text;
    }

    /***
     * 去掉HTML中的img标签
     *
     * @param context
     * @param text
     * @return
     */
    public static String getPartternConten(Context context, String text) {
        // Matches an img tag whose src value is in single or double quotes, up to the tag's
        // closing >. Tags with an unquoted src are left in place.
        String partten = "(<img\\s*[^>]*?src\\s*=\\s*['\"])([^\"']+)[\"']\\s*.*?>";
        String newContent = "";
        Pattern p = Pattern.compile(partten);
        newContent = p.matcher(text).replaceAll("");
        return newContent;
    }

    /***
     * 设置字体大小
     * @param mWebView
     * @param fontSize
     */
    public static void setTextSize(WebView mWebView, int fontSize) {
        mWebView.loadUrl("javascript:setFontSize(" + fontSize + ")");
    }

    public static void setImgMode(WebView mWebView, boolean showFlag) {
        mWebView.loadUrl("javascript:setImg(" + showFlag + ")");
    }

	public static String getVideoHtml(String videoUrl) {
		// The onclick handler calls window.video.playVideo(), so the page needs an object exposed
		// to JavaScript under the name video.
		String video = "<div id='videobox'><a href='#' onclick='window.video.playVideo()'><img class='ivideo' src='"+videoUrl+"'><span></span></a></div>";
		return video;
	}
}
