/*
 * Combines a ListView with a vertical strip of 27 equally tall letters, "热" followed by A–Z.
 * Touching or dragging on the strip maps the finger's Y position to a letter. The letter shows in
 * a centered overlay, and the list jumps to that letter's first row using the map given to
 * setAlphabetIndex. On release the strip loses its highlight and the overlay hides one second
 * later unless another letter is selected first.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;

import java.util.HashMap;

/**
 * 带字母索引条的列表：右侧按首字母（"热"为热门城市）快速定位，按下时中间显示当前字母
 */
public class AlphabetListView extends RelativeLayout {
	private static final String[] ALPHABET = { "热", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	private ListView mListView;
	private LinearLayout mAlphabetView;
	private TextView mOverlay;
	// 字母 -> 该字母第一项在列表中的位置
	private HashMap<String, Integer> alphaIndexer;
	private Handler handler;
	/**
	 * Hides the overlay. Posted one second after release; selectAlpha removes it so that the
	 * overlay stays up while the finger moves.
	 */
	private Runnable overlayThread;

	public AlphabetListView(Context context) {
		super(context);
		init(context);
	}

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new Handler();
		overlayThread = new Runnable() {
			@Override
			public void run() {
				mOverlay.setVisibility(View.GONE);
			}
		};
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.alphabet_list, this);
		mListView = (ListView) findViewById(R.id.tal_list_view);
		mAlphabetView = (LinearLayout) findViewById(R.id.tal_alphabet_view);

		// 中间的字母提示
		mOverlay = (TextView) inflater.inflate(R.layout.city_overlay, this, false);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mOverlay.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mOverlay.setVisibility(View.GONE);
		addView(mOverlay, lp);

		float textSize = getResources().getDimension(R.dimen.alphabet_text_size);
		for (int i = 0; i < ALPHABET.length; i++) {
			TextView letter = new TextView(context);
			letter.setText(ALPHABET[i]);
			letter.setGravity(Gravity.CENTER);
			letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			letter.setTextColor(getResources().getColor(R.color.gray));
			// Zero height with weight 1 gives every letter an equal share of the strip's height.
			LinearLayout.LayoutParams letterLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
			mAlphabetView.addView(letter, letterLp);
		}
		mAlphabetView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = v.getHeight();
				// Skipped before the strip has been laid out, because the division below needs a
				// real height.
				if (height > 0) {
					// Example: height 540 px, y 45 gives 45 / 540 × 27 = 2.25, so index 2, "B". A
					// finger dragged above or below the strip gives an out-of-range index, which
					// is clamped to the first or last letter.
					int index = (int) (event.getY() / height * ALPHABET.length);
					if (index < 0) {
						index = 0;
					} else if (index >= ALPHABET.length) {
						index = ALPHABET.length - 1;
					}
					selectAlpha(ALPHABET[index]);
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.alphabet_list_bg);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(getResources().getColor(R.color.transparent));
					handler.removeCallbacks(overlayThread);
					handler.postDelayed(overlayThread, 1000);
					break;
				}
				// Consuming the DOWN event keeps MOVE and UP events coming to this listener.
				return true;
			}
		});

	}

	/**
	 * 显示字母提示，列表中有该字母时跳到它的第一项
	 */
	private void selectAlpha(String alpha) {
		mOverlay.setText(alpha);
		mOverlay.setVisibility(View.VISIBLE);
		handler.removeCallbacks(overlayThread);
		// A letter with no entry still shows the overlay but leaves the list where it is.
		if (alphaIndexer != null && alphaIndexer.get(alpha) != null) {
			mListView.setSelection(alphaIndexer.get(alpha));
		}
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	/**
	 * 字母索引：字母 -> 列表位置
	 */
	public void setAlphabetIndex(HashMap<String, Integer> alphaIndexer) {
		// Positions must be those of the adapter given to setAdapter, or the jumps land on the
		// wrong rows.
		this.alphaIndexer = alphaIndexer;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
