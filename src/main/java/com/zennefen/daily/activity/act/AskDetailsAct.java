/*
 * Binds the question-and-answer detail screen's views once, in the constructor, by looking up
 * fixed ids in the given activity. It then hands them to callers through getters, so the activity
 * can fill in the question, the government reply, the type label and the feedback and comment
 * areas. It also carries plain per-screen state that callers set and read back: an id, a show
 * flag, a directory and key pair, and the Ask entry. No method here changes a view.
 */
package com.zennefen.daily.activity.act;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.entry.Ask;

public class AskDetailsAct {
	private TextView ask_title;
	private TextView ask_time;
	private TextView ask_content;
	private TextView ask_name;
	
	private TextView gov_content;
	private TextView gov_time;
	private TextView gov_title;
	
	private TextView ask_type;
	private RelativeLayout askLayout;
	
	/**
	 * id, pDir, key and ask start null and isShowEvalutation starts false; they change only
	 * through the setters below, and nothing here checks their values.
	 */
	private String id;
	private boolean isShowEvalutation;

	private LinearLayout feedBack_layout;
	private RelativeLayout mEditLayout;
	private RelativeLayout answerLayout;
	private RelativeLayout feedBackLayout;

	private AskDetailsActivity context;
	
	private String pDir;
	private String key;
	private Ask ask;

	/**
	 * Every lookup goes through the activity's findViewById, so the activity must already have its
	 * content view set; an id missing from that layout leaves the matching field null, and its
	 * getter then returns null.
	 */
	public AskDetailsAct(AskDetailsActivity context) {
		this.context = context;
		// The heading of the government reply comes from the view with id gov_name, held here as
		// gov_title.
		gov_title = (TextView)context.findViewById(R.id.gov_name);
		gov_time = (TextView)context.findViewById(R.id.gov_time);
		gov_content = (TextView)context.findViewById(R.id.gov_content);
		askLayout = (RelativeLayout)context.findViewById(R.id.ask_detail_asking_layout);
		feedBack_layout = (LinearLayout)context.findViewById(R.id.ask_details_layout_feedback);
		answerLayout = (RelativeLayout)context.findViewById(R.id.sort_layout);
		feedBackLayout = (RelativeLayout)context.findViewById(R.id.feed_layout);
		ask_title = (TextView)context.findViewById(R.id.ask_title);
		ask_name = (TextView)context.findViewById(R.id.ask_name);
		ask_time = (TextView)context.findViewById(R.id.ask_time);
		ask_content = (TextView)context.findViewById(R.id.ask_content);
		ask_type = (TextView)context.findViewById(R.id.ask_detail_type);
		mEditLayout = (RelativeLayout)context.findViewById(R.id.comment_edit_layout);
	}

	public AskDetailsActivity getContext() {
		return context;
	}

	public TextView getAsk_title() {
		return ask_title;
	}

	public TextView getAsk_time() {
		return ask_time;
	}
	
	public TextView getAsk_content() {
		return ask_content;
	}

	public TextView getAsk_name() {
		return ask_name;
	}
	
	public TextView getGov_content() {
		return gov_content;
	}

	public TextView getGov_time() {
		return gov_time;
	}
	public TextView getGov_title() {
		return gov_title;
	}

	public TextView getAsk_type() {
		return ask_type;
	}
	
	public RelativeLayout getAskLayout() {
		return askLayout;
	}

	public LinearLayout getFeedBack_layout() {
		return feedBack_layout;
	}

	
	public RelativeLayout getmEditLayout() {
		return mEditLayout;
	}

	public RelativeLayout getAnswerLayout() {
		return answerLayout;
	}
	
	public RelativeLayout getFeedBackLayout() {
		return feedBackLayout;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public boolean isShowEvalutation() {
		return isShowEvalutation;
	}

	public void setShowEvalutation(boolean isShowEvalutation) {
		this.isShowEvalutation = isShowEvalutation;
	}
	
	public String getpDir() {
		return pDir;
	}

	public void setpDir(String pDir) {
		this.pDir = pDir;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public Ask getAsk() {
		return ask;
	}

	public void setAsk(Ask ask) {
		this.ask = ask;
	}


}
