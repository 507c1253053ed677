/*
 * Opens the detail screen that fits a list item. excute turns a numeric news_type into a target
 * activity with its extras, then plays a slide-in transition on the calling Activity.
 * executeRedirect branches on redirect_type and either delegates to excute or itself opens a
 * browser, an ad web page or a subject list. executeWorkRedirect maps a text redirect type to a
 * fixed news_type before calling excute, or opens FupinDetailActivity directly. The class keeps no
 * state, and the given context is cast to Activity for the transition.
 */
package com.zennefen.daily.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.AdWebActivity2;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.activity.ui.FupinDetailActivity;
import com.zennefen.daily.activity.ui.LiveRoomActivity;
import com.zennefen.daily.activity.ui.LiveRoomActivity2;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.activity.ui.PictureDetailActivity;
import com.zennefen.daily.activity.ui.WorkDetailActivity;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.MLog;

/**
 * 统一处理列表item所要跳转的不同类型的详细页面
 * 
 */
public class DetailsDispatcher {

	
	/**
	 * A null or empty news_type does nothing. A non-numeric one makes parseInt throw, which is
	 * caught and logged; so is a failed cast of a context that is not an Activity, though by then
	 * the screen may already have started.
	 */
	public static void excute(Context context,String news_id,String news_type,String tagid,String papername,String newsTitle){
		try{
			MLog.s("DetailsDispatcher::newsId:"+news_id);
			MLog.s("DetailsDispatcher::newsType:"+news_type);
			MLog.s("DetailsDispatcher::tagId:"+tagid);
			MLog.s("DetailsDispatcher::paperName:"+papername);
			MLog.s("DetailsDispatcher::title:"+newsTitle);
			
			if(!TextUtils.isEmpty(news_type)) {
				Intent intent = null;
				// Example: "51" joins 1, 7 and 11 on NewsDetailActivity, while an unlisted value
				// such as "14" takes the default branch to the same screen with the same four
				// extras.
				switch (Integer.parseInt(news_type)) {
					// Type 3 starts nothing, but the transition below still runs.
					case 3:
						break;
					case 6://图片
						Intent intent_picture = new Intent(context,PictureDetailActivity.class);
		    			Bundle bundle_picture = new Bundle();
		    			bundle_picture.putString("news_id", news_id);
		    			bundle_picture.putString("news_type", news_type);
		    			bundle_picture.putString("tagid", tagid);
		    			intent_picture.putExtras(bundle_picture);
		    			context.startActivity(intent_picture );
						
						break;
					case 2://专题
						// Subject list: for tagid "7" and news_id "99" the key extra is
						// "tagId7+99" and path_dir is "7_test99". The extra name here is "tagId",
						// not the "tagid" used by the other branches.
						Intent in = new Intent(context, NewsSecondaryActivity.class);					
						in.putExtra("tagId", tagid);
						in.putExtra("news_id", news_id);
						in.putExtra("menu_type", "subject");
						in.putExtra("key", "tagId" + tagid + "+" + news_id);
						in.putExtra("path_dir",tagid + "_test" + news_id);
						in.putExtra("name", newsTitle);
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(in);
						break;
					case 8:
		    			intent = new Intent(context, NewsDetailActivity.class);
		    			Bundle bundle_article = new Bundle();
		    			bundle_article.putString("news_id", news_id);
		    			bundle_article.putString("news_type", news_type);
		    			bundle_article.putString("tagid", tagid);
		    			bundle_article.putString("papername", papername);
		    			intent.putExtras(bundle_article);
						context.startActivity(intent);
						break;
					case 9://直播
		    			Intent live = new Intent(context, LiveRoomActivity.class);
		    			Bundle bundle = new Bundle();
		    			bundle.putString("news_id", news_id);
		    			bundle.putString("news_type", news_type);
		    			bundle.putString("tagid", tagid);
		    			bundle.putString("papername", papername);
		    			live.putExtras(bundle);
						context.startActivity(live);
						break;
					case 1:
					case 7:
					case 11:
					case 51:
	    			    intent = new Intent(context, NewsDetailActivity.class);
		    			Bundle bundle_normal = new Bundle();
		    			bundle_normal.putString("news_id", news_id);
		    			bundle_normal.putString("news_type", news_type);
		    			bundle_normal.putString("tagid", tagid);
		    			bundle_normal.putString("papername", papername);
		    			intent.putExtras(bundle_normal);
						context.startActivity(intent );
						break;
					case 4:
	    			    intent = new Intent(context, NewsDetailActivity.class);
		    			Bundle bundle_vote = new Bundle();
		    			bundle_vote.putString("news_id", news_id);
		    			bundle_vote.putString("news_type", news_type);
		    			bundle_vote.putString("tagid", tagid);
		    			bundle_vote.putString("papername", papername);
		    			intent.putExtras(bundle_vote);
						context.startActivity(intent);
						break;
					case 5:
	    			    intent = new Intent(context, NewsDetailActivity.class);
		    			Bundle bundle_type = new Bundle();
		    			bundle_type.putString("news_id", news_id);
		    			bundle_type.putString("news_type", news_type);
		    			bundle_type.putString("tagid", tagid);
		    			bundle_type.putString("papername", papername);
		    			intent.putExtras(bundle_type);
						context.startActivity(intent);
						break;
					case 13: //问政
						// The ask screen gets no news_type or papername, and isShowEvaluation is
						// fixed to false.
						Intent i = new Intent(context,AskDetailsActivity.class);
						i.putExtra("news_id", news_id);
						i.putExtra("tagid", tagid);
						i.putExtra("isShowEvaluation", false);
						context.startActivity(i);
						break;
					case 15://工作
		    			Intent workIntent = new Intent(context, WorkDetailActivity.class);
		    			Bundle workBundle = new Bundle();
		    			workBundle.putString("news_id", news_id);
		    			workBundle.putString("news_type", news_type);
		    			workBundle.putString("tagid", tagid);
		    			workBundle.putString("papername", papername);
		    			workIntent.putExtras(workBundle);
						context.startActivity(workIntent);
						break;
					case 17:
		    			Intent community = new Intent(context, LiveRoomActivity2.class);
		    			Bundle bundle1 = new Bundle();
		    			bundle1.putString("news_id", news_id);
		    			bundle1.putString("news_type", news_type);
		    			bundle1.putString("tagid", tagid);
		    			bundle1.putString("papername", papername);
		    			community.putExtras(bundle1);
		    			context.startActivity(community);
						break;
					default:
						intent = new Intent(context, NewsDetailActivity.class);
		    			Bundle bundle_normal_d = new Bundle();
		    			bundle_normal_d.putString("news_id", news_id);
		    			bundle_normal_d.putString("news_type", news_type);
		    			bundle_normal_d.putString("tagid", tagid);
		    			bundle_normal_d.putString("papername", papername);
		    			intent.putExtras(bundle_normal_d);
						context.startActivity(intent );
						break;
				}
				
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
					
			}
		}catch(Exception e){
			MLog.printStackTrace(e) ;
		}
	}
	
	/**
	 * A null, empty or "0" redirect_type opens nothing, and so does any value outside "1" to "5";
	 * "5" matches but does nothing. There is no try block, so a failing start or cast reaches the
	 * caller.
	 */
	public static void executeRedirect(Context context,String news_id,String news_type,String tagid,String papername,String redirect_type,String url,String newsTitle){
		
		if(!TextUtils.isEmpty(redirect_type) && !redirect_type.equals("0")){
			if(redirect_type.equals("1")){
    			// No transition is added here because excute plays its own.
    			excute(context ,news_id ,news_type ,tagid ,papername,newsTitle);
			}else if(redirect_type.equals("2")){
				// Hands url to the system browser; the news fields are not used in this branch.
				IntentUtils.callSystemBrowser(url, "", context);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			}else if(redirect_type.equals("3")){
				Intent intent = new Intent(context, AdWebActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putString("news_id", news_id);
				bundle.putString("news_type", news_type);
				bundle.putString("tagid", tagid);
				bundle.putString("papername", papername);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			}else if(redirect_type.equals("4")){
				// Builds the same subject-list intent as case 2 of excute, including its extras.
				Intent in = new Intent(context, NewsSecondaryActivity.class);					
				in.putExtra("tagId", tagid);
				in.putExtra("news_id", news_id);
				in.putExtra("menu_type", "subject");
				in.putExtra("key", "tagId" + tagid + "+" + news_id);
				in.putExtra("path_dir",tagid + "_test" + news_id);
				in.putExtra("name", newsTitle);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
				((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			}else if(redirect_type.equals("5"))
			{
				
			}
		}
	}
	
	public static void executeWorkRedirect(Context context,String redirectType,String redirectId,String title){
		// Does nothing unless CheckUtils reports both redirectType and redirectId as non-empty;
		// title is only passed on to excute.
		if(!CheckUtils.isEmptyStr(redirectType) && !CheckUtils.isEmptyStr(redirectId))
		{
			if("news".equals(redirectType))
			{
    			// Type "14" has no case in excute, so it falls to the default NewsDetailActivity
    			// branch with an empty tag and paper name.
    			excute(context ,redirectId ,"14" ,"" ,"",title);
			}
			else if("poor".equals(redirectType))
			{
				// The only extra is "id", and no transition is played here.
				Intent intent = new Intent(context, FupinDetailActivity.class);
				intent.putExtra("id", redirectId);
   			    context.startActivity(intent);
			}
			else
			{
				// Every other redirect type becomes type "15", which excute opens as
				// WorkDetailActivity.
				excute(context ,redirectId ,"15" ,"" ,"",title);
			}
		}
	}
	
	
	
}
