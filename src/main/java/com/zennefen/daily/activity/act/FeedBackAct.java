/*
 * Looks up the feedback form's back button, message box, contact box and submit button from the
 * activity once, and keeps two strings for the feedback text and the contact.
 */
package com.zennefen.daily.activity.act;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.FeedbackActivity;

public class FeedBackAct {
	private FeedbackActivity context;
	
	private ImageView mBackView;
	private AutoCompleteTextView mFeedContent;
	private EditText mContactView;
	private Button submitView;
	/**
	 * feed and contact are separate from the views: the getters return only what a caller last
	 * passed to the setters, or null before that, and never read the text now typed in
	 * mFeedContent or mContactView.
	 */
	private String feed;
	private String contact;
	
	public FeedBackAct(FeedbackActivity context) {
		this.context = context;
		
		mBackView = (ImageView)context.findViewById(R.id.back);
		mFeedContent = (AutoCompleteTextView)context.findViewById(R.id.messageEt);
		mContactView = (EditText)context.findViewById(R.id.contactEt);
		submitView = (Button)context.findViewById(R.id.commit);
	}

	public String getFeed() {
		return feed;
	}

	public void setFeed(String feed) {
		this.feed = feed;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public ImageView getmBackView() {
		return mBackView;
	}

	public AutoCompleteTextView getmFeedContent() {
		return mFeedContent;
	}

	public EditText getmContactView() {
		return mContactView;
	}

	public FeedbackActivity getContext() {
		return context;
	}

	public Button getSubmitView() {
		return submitView;
	}

}
