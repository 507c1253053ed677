/*
 * Reads the cached cover advert from a file and, if it is usable, shows it and schedules the move
 * to the home screen. The constructor copies the key, directory, image view and activity from the
 * CoverAct. getData posts a file read with those, and CoverFileResultListener passes the
 * "detail_by_file" entry to showView. showView records the advert's redirect data on the act,
 * fades the image in, and after the display time enters the home activity unless the advert was
 * already clicked.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zennefen.daily.action.file.GetCoverByFile;
import com.zennefen.daily.activity.act.CoverAct;
import com.zennefen.daily.activity.ui.CoverPageActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe:启动页面Controller
 */
public class CoverFileController {

	private CoverPageActivity context;
	private CoverAct act;
	private ImageView mCoverView;
	private String key;
	private String pDir;
	private Cover cover;

	/**
	 * 构造函数
	 * 
	 * @param act
	 *            传入页面
	 */
	public CoverFileController(CoverAct act) {
		this.act = act;
		this.key = this.act.getKey();
		this.pDir = this.act.getpDir();
		this.mCoverView = this.act.getmCoverView();
		this.context = this.act.getContext();
	}

	/**
	 * 获取封面数据
	 */
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", this.key);
		params.put("path_dir", this.pDir);
		CoverFileResultListener resultListener = new CoverFileResultListener();
		ActionController.postFile(this.context, GetCoverByFile.class, params, resultListener);
	}

	/**
	 * 封面文件读取监听类
	 * 
	 */
	class CoverFileResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			cover = (Cover) result.get("detail_by_file");
			showView();
		}

		@Override
		public void onFail(int statusCode) {
		}

	}

	/**
	 * 显示该页
	 */
	private void showView() {
		// A missing cover, or one titled "offline", leaves the act untouched and schedules
		// nothing.
		if (this.cover != null && !"offline".equals(cover.getTitle())) {
			this.act.setHaveAdv(true);
			this.act.setRedirect_type(cover.getRedirect_type());
			this.act.setRedirect_url(cover.getRedirect_url());
			this.act.setRedirect_id(cover.getId());
			String imgPath = cover.getImg().getUrl();
			long showtimes = CoverPageActivity.DELAY_LOAD_TIME;
			if (CheckUtils.isNoEmptyStr(cover.getShowtimes())) {
				try {
					// showtimes is in seconds, so "3" becomes 3000 ms; text that does not parse, a
					// value of 0, or an empty value all fall back to DELAY_LOAD_TIME.
					showtimes = Long.parseLong(cover.getShowtimes()) * 1000;
				} catch (Exception e) {
					e.printStackTrace();
					showtimes = CoverPageActivity.DELAY_LOAD_TIME;
				}
				if (showtimes == 0) {
					showtimes = CoverPageActivity.DELAY_LOAD_TIME;
				}
			}
			if (CheckUtils.isNoEmptyStr(imgPath)) {
				ImageUtils.setImageViewBitmap(imgPath, this.mCoverView);
				// Fades the image from fully transparent to opaque over 1500 ms.
				Animation scaleAnimation = new AlphaAnimation(0, 1);
				scaleAnimation.setDuration(1500);
				this.mCoverView.startAnimation(scaleAnimation);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The click flag guards against entering the home activity twice; it is set
					// after the switch so later checks of isClickAdv see it as done.
					if (!act.isClickAdv()) {
						context.intoHomeActivity();
						act.setClickAdv(true);
					}
				}
			}, showtimes);
		}
	}
}
