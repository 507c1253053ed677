/*
 * Static screen with the rules for posting questions. The layout holds the content, onCreate sets
 * the title and hides the next button, and back finishes with the unhold/unfade transition.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.View;

import com.zennefen.daily.R;

/**
 * 问政提问规则
 */
public class ReleaseRulesForQuestionActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setTitle(R.string.release_rules_for_questions_title);
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.release_rules_for_questions, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}
}
