/*
 * Applies the same channel-type routing as the sliding-menu dispatcher, but with no menu to close.
 * The menu type, plus the children-show type for "article" and the redirect URL for "app", selects
 * the activity. Each launch is a startActivityForResult with request code 0 followed by the
 * slide-in transition. A type that matches no branch opens nothing.
 */
package com.zennefen.daily.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.activity.ui.DiShiZhongLanActivity;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.ui.ListActivity;
import com.zennefen.daily.activity.ui.RenMinRiBaoActivity;
import com.zennefen.daily.activity.ui.WangLuoWenZhengActivity;
import com.zennefen.daily.activity.ui.WeiBoHuDongActivity;
import com.zennefen.daily.activity.ui.XinWenBaoLiaoActivity;
import com.zennefen.daily.activity.ui.ZhengWuDaTingActivity;
import com.zennefen.daily.entry.TopChannel;

public class ListFragmentDispatcher {

	/**
	 * channel must be non-null, since its getters are called before any branching.
	 */
	public static void excute(Activity activity,TopChannel channel){
		String name = channel.getName();//频道名称
		String menuType = channel.getMenu_type();//频道类型
		String tagId = channel.getId();//频道id
		String eName = channel.getE_name();//频道的英文名称
		if("article".equals(menuType)){
			String childType = channel.getMenu_children_show_type();
	        // Only "expand", "collapse" and "none" open anything for article channels; other
	        // values fall through silently.
	        if("expand".equals(childType)){
				activity.startActivityForResult(new Intent(activity, HomeActivity.class).putExtra(HomeActivity.CHANNEL, channel), 0);
				activity.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	        }else if("collapse".equals(childType)){
				Intent intent = new Intent();
				intent.setClass(activity, DiShiZhongLanActivity.class);
				// The collapse case hands over the channel object itself under "dishi".
				intent.putExtra("dishi", channel);
				activity.startActivityForResult(intent, 0);
				activity.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	        }else if("none".equals(childType)){
	    		intentActivity(tagId,name,eName,menuType,ListActivity.class,activity);
	        }
		}else if("subject".equals(menuType)){
    		intentActivity(tagId,name,eName,menuType,ListActivity.class,activity);
		}else if("childrenlist".equals(menuType)){
			intentActivity(tagId,name,eName,menuType,ZhengWuDaTingActivity.class,activity);
		}else if("paper".equals(menuType)){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(activity, RenMinRiBaoActivity.class);
			// Unlike intentActivity, the paper case puts the raw eName into path_dir, key and
			// type.
			bundle.putString("path_dir", eName);
			bundle.putString("key", eName);
			bundle.putString("type", eName);
			bundle.putString("name",name);
			bundle.putString("tagId", tagId);
			bundle.putString("menu_type", menuType);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}else if("imgs".equals(menuType)){
			intentActivity(tagId,name,eName,menuType,ListActivity.class,activity);
		}else if("askgov".equals(menuType)){
			intentActivity(tagId,name,eName,menuType,WangLuoWenZhengActivity.class,activity);
		}else if("app".equals(menuType)){
			try {
				// The text after the first ':' selects the target ("baoliao" or "weibo"). If the
				// URL is null or has no ':', an exception is thrown, caught and ignored, and no
				// activity starts.
				String[] flagString = channel.getRedirect_url().split(":");
				if("baoliao".equals(flagString[1])){
					Intent intent = new Intent(activity, XinWenBaoLiaoActivity.class);
					intent.putExtra("name", name);
					activity.startActivityForResult(intent, 0);
					activity.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}else if("weibo".equals(flagString[1])){
					Intent intent = new Intent(activity, WeiBoHuDongActivity.class);
					intent.putExtra("name", name);
					activity.startActivityForResult(intent, 0);
					activity.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}
			} catch (Exception e) {
			}
		}else if("link".equals(menuType)){
    		intentActivity(tagId,name,eName,menuType,ListActivity.class,activity);
		}
		
		// The Runnable posted here has an empty body, so the 100 ms delay has no visible effect;
		// it still needs a Looper on the calling thread.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable(){
			public void run() {
			}
		}, 100);
	}
	
	/**
	 * Derives path_dir as eName + "_test" + tagId and key as "tagId" + tagId; for example eName
	 * "news" and tagId "5" give "news_test5" and "tagId5". It also sets FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void intentActivity(String tagId,String name,String eName,String menuType,Class<? extends BaseActivity> cls,Activity activity){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(activity, cls);
		bundle.putString("path_dir", eName+"_test"+ tagId);
		bundle.putString("key", "tagId"+ tagId);
		bundle.putString("name",name);
		bundle.putString("tagId", tagId);
		bundle.putString("menu_type", menuType);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}

}
