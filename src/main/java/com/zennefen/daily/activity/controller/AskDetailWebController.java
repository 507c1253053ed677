/*
 * Loads one question-and-answer record from the web, caches it and fills the detail screen. The
 * constructor copies the page id and every view from the AskDetailsAct, so those must be ready
 * before construction. getData posts a web request whose ConnectResultListener shows progress,
 * takes the "detail_by_web" entry, and passes the whole result to saveData, which writes a file
 * copy and a timestamp preference. It then calls showView, which writes the question, fills or
 * hides the answer block, and only then asks the activity to load comments.
 */
package com.zennefen.daily.activity.controller;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SaveAskDetailByFile;
import com.zennefen.daily.action.web.GetAskListByWeb;
import com.zennefen.daily.activity.act.AskDetailsAct;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Ask;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe:回答详情Controller
 */
public class AskDetailWebController {

	private AskDetailsActivity context;
	private AskDetailsAct act;
	private String id;
	private TextView ask_title;
	private TextView ask_name;
	private TextView ask_type;
	private TextView ask_content;
	private TextView ask_time;
	private TextView gov_content;
	private TextView gov_time;
	private TextView gov_title;
	private RelativeLayout askLayout;
	private RelativeLayout answerLayout;
	/**
	 * Last record received from the web; stays null until onFinish runs, and showView does nothing
	 * while it is null.
	 */
	private Ask detail;

	/**
	 * 构造函数
	 * 
	 * @param act
	 *            传入回答详情页面
	 */
	public AskDetailWebController(AskDetailsAct act) {
		this.act = act;
		this.context = act.getContext();
		this.id = act.getId();
		this.ask_title = act.getAsk_title();
		this.ask_name = act.getAsk_name();
		this.ask_content = act.getAsk_content();
		this.ask_time = act.getAsk_time();
		this.ask_type = act.getAsk_type();
		this.answerLayout = act.getAnswerLayout();
		this.askLayout = act.getAskLayout();
		this.gov_content = act.getGov_content();
		this.gov_time = act.getGov_time();
		this.gov_title = act.getGov_title();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The page id is sent as "tagId"; page_num and type are both fixed at -1 for this
		// single-record request.
		params.put("tagId", id);
		params.put("page_num", -1);
		params.put("type", -1);
		ConnectResultListener resultListener = new ConnectResultListener();
		ActionController.postWeb(context, GetAskListByWeb.class, params, resultListener);
	}

	/**
	 * 保存数据
	 * 
	 * @param result
	 */
	private void saveData(Map<String, Object> result) {
		// The result map itself is reused as the save parameters, so "key" and "path_dir" are
		// added to the same map that onFinish read detail from; detail is taken before this call.
		result.put("key", this.act.getKey());
		result.put("path_dir", this.act.getpDir());
		ActionController.postFile(this.context, SaveAskDetailByFile.class, result, null);
		// The current time in milliseconds is stored under the same key as the file, recording
		// when this copy was written.
		PreferenceUtils.saveLongPreference(this.act.getKey(), System.currentTimeMillis(), this.context);
	}

	/**
	 * web下载数据监听类
	 */
	class ConnectResultListener implements IResultListener {

		@Override
		public void onStart() {
			context.showProgress();
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			context.hideProgress();
			detail = (Ask) result.get("detail_by_web");
			saveData(result);
			showView();
		}

		@Override
		public void onFail(int statusCode) {
			context.hideProgress();
			// Only status 2000 produces a toast; any other failure just hides the progress view.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 显示详情
	 */
	private void showView() {
		if (detail != null) {
			askLayout.setVisibility(View.VISIBLE);
			act.setAsk(detail);
			ask_type.setText(detail.getTypeName());
			ask_title.setText(detail.getTitle());
			String aTime = detail.getQuestionTime();
			try {
				// An empty question time gives "提问时间: " with nothing after it; a non-numeric one
				// makes parseLong throw, and the catch leaves ask_time unchanged.
				ask_time.setText("提问时间: "
						+ (CheckUtils.isEmptyStr(aTime) ? "" : TimeUtils.getFormatNumTime(Long.parseLong(aTime))));
			} catch (Exception e) {
			}
			String name = detail.getUserName();
			String askName = "匿名网友";
			// A null name, the literal text "null" or an empty string all fall back to the
			// anonymous label; for example a name "A" and government "B" give "A 向 B 提问".
			if (name != null && !"null".equals(name) && !"".equals(name)) {
				askName = name + " 向 " + detail.getGovernmentName() + " 提问";
			} else {
				askName += " 向 " + detail.getGovernmentName() + " 提问";
			}
			ask_name.setText(askName);
			ask_content.setText(detail.getQuestionContent());
			ask_content.setTextSize(context.getmTextSizePx());
			// The answer block is shown only when reply content is non-empty; otherwise it is
			// hidden.
			if (CheckUtils.isNoEmptyStr(detail.getReplyContent())) {
				answerLayout.setVisibility(View.VISIBLE);
				String from = detail.getOrganization();
				String tString = detail.getReplyTime();
				String time = "";
				try {
					// Same parsing rule as the question time: an empty or unparseable reply time
					// leaves time as "", so the label reads "回复日期: ".
					time = CheckUtils.isEmptyStr(tString) ? "" : TimeUtils.getFormatNumTime(Long.parseLong(tString));
				} catch (Exception e) {
				}
				String content = detail.getReplyContent();
				gov_content.setText(content);
				gov_content.setTextSize(context.getmTextSizePx());
				gov_time.setText("回复日期: " + time);
				gov_title.setText(from);
			} else {
				answerLayout.setVisibility(View.GONE);
			}
			// Comments are requested only after a non-null record has been displayed.
			context.getCommentData();
		}
	}

}
