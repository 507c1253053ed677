/*
 * A popup menu of five buttons taken from the spinner_item layout. Each click passes the button's
 * text and a fixed position from 0 to 4 to the callback supplied at construction. The content is
 * wrapped in a FrameLayout, sized to its content, responds to outside touches and has a fully
 * transparent background.
 */
package com.zennefen.daily.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zennefen.daily.R;

@SuppressLint("NewApi")
public class SpinnerPopWindow extends PopupWindow implements View.OnClickListener {
	private Button logBtn;
	private Button taskBtn;
	private Button fupinBtn;
	private Button noticeBtn;
	private Button newsBtn;
	private View conentView;
	/**
	 * Called without a null check on every button click, so the constructor needs a non-null
	 * callback.
	 */
	private ItemClickCallBack itemClickCallBack;

	public interface ItemClickCallBack {
		public void callBack(String string, int postion);
	}

	public SpinnerPopWindow(Context context,
			ItemClickCallBack itemClickCallBack) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.spinner_item, null);
		FrameLayout fl = new FrameLayout(context);
		fl.addView(conentView);
		setContentView(fl);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setOutsideTouchable(true);
		update();
		// Colour 0x00 has alpha zero, so the popup window draws no background of its own.
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);
		this.itemClickCallBack = itemClickCallBack;
		logBtn = (Button) conentView.findViewById(R.id.spinner_log);
		taskBtn = (Button) conentView.findViewById(R.id.spinner_task);
		fupinBtn = (Button) conentView.findViewById(R.id.spinner_fupin);
		noticeBtn = (Button) conentView.findViewById(R.id.spinner_notice);
		newsBtn = (Button) conentView.findViewById(R.id.spinner_news);
		logBtn.setOnClickListener(this);
		taskBtn.setOnClickListener(this);
		fupinBtn.setOnClickListener(this);
		noticeBtn.setOnClickListener(this);
		newsBtn.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		// The cast holds because only these five buttons register this listener. The text is read
		// before choosing the position.
		String string = ((Button) v).getText().toString();
		// Positions are fixed by button id: log 0, task 1, fupin 2, notice 3, news 4.
		switch (v.getId()) {
		case R.id.spinner_log:
			itemClickCallBack.callBack(string, 0);
			break;
		case R.id.spinner_task:
			itemClickCallBack.callBack(string, 1);
			break;
		case R.id.spinner_fupin:
			itemClickCallBack.callBack(string, 2);
			break;
		case R.id.spinner_notice:
			itemClickCallBack.callBack(string, 3);
			break;
		case R.id.spinner_news:
			itemClickCallBack.callBack(string, 4);
			break;
		default:
			break;
		}

	}


}
