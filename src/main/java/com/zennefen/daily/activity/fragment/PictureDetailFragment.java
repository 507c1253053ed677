/*
 * Shows one image from the URL passed as "image_url", in a WebImageView that fills the inflated
 * layout. The host activity must implement WebImageViewTouchListener: onAttach casts the activity
 * and hands the listener to the image view. Loading starts in onCreateView, and the image view's
 * resources are released in onDestroyView.
 */
package com.zennefen.daily.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.WebImageView;
import com.zennefen.daily.manager.SettingManager;

/**
 * 滑动图片加载
 *
 */
public class PictureDetailFragment extends BaseFragment {
	public static final String ARGUMENT_IMAGE_URL = "image_url";

	private WebImageView webImageView;
	private Activity activity;
	private LayoutInflater inflate;
	private RelativeLayout view;
	private WebImageView.WebImageViewTouchListener listener;
	private boolean isOnlyWifi;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
		isOnlyWifi = SettingManager.getWifiDownloadImage(activity);
		try {
			// A host that does not implement the listener fails at attach time with a message
			// naming the activity.
			listener = (WebImageView.WebImageViewTouchListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement WebImageViewTouchListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = LayoutInflater.from(getActivity());
		view = (RelativeLayout) inflate.inflate(R.layout.layout_picture_fragment, null);
		webImageView = new WebImageView(getActivity(), getArguments().getString(ARGUMENT_IMAGE_URL), listener);
		webImageView.loadImage();
		// -1 for both width and height is MATCH_PARENT, so the image view fills the layout.
		view.addView(webImageView, -1, -1);
        return view;
	}

	/**
	 * Left empty because the image loads in onCreateView.
	 */
	@Override
	public void getData() {
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releasing and clearing the reference means a recreated view builds a new WebImageView.
		if (webImageView != null) {
			webImageView.releaseResource();
			webImageView = null;
		}
	}
	
}
