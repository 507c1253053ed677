/*
 * A share dialog that shows a grid of share targets and, when one is tapped, passes the current
 * NewsDetail's article fields to a new ShareManager along with the tapped grid position. init
 * pairs each entry of ShareManager.SHARE_NAMES, by index, with a drawable found by reflection.
 * setNewsDetail has to run before a tap, because a tap with no item only dismisses. The cancel
 * button and the background layout both dismiss the dialog.
 */
package com.zennefen.daily.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.zennefen.daily.R;
import com.zennefen.daily.entry.Article;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.entry.NewsDetail;
import com.zennefen.daily.manager.ShareManager;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button mCancelBtn;
	private GridView mShareGv;
	private SimpleAdapter mShareAdapter;
	/**
	 * Stays null until setNewsDetail is called; onItemClick skips sharing while it is null.
	 */
	private NewsDetail item;
	private Context context;
	private RelativeLayout bg_layout;
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// The content view must be set before init, because init looks up its views in this
		// layout.
		setContentView(R.layout.share_dialog);
		setCanceledOnTouchOutside(true);
		init();
	}

	public void setNewsDetail(NewsDetail item) {
		this.item = item;
	}

	private void init() {
		bg_layout = (RelativeLayout) findViewById(R.id.bg_layout);
		mShareGv = (GridView) findViewById(R.id.shareGridView);
		mShareGv.setOnItemClickListener(this);
		mCancelBtn = (Button) findViewById(R.id.shareCancel);
		mCancelBtn.setOnClickListener(this);
		bg_layout.setOnClickListener(this);
		ArrayList<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
		Class<R.drawable> cls = R.drawable.class;
		// For index i the loop reads the static int field named change_share_icon_i from
		// R.drawable, so i = 2 reads change_share_icon_2.
		for (int i = 0; i < ShareManager.SHARE_NAMES.length; i++) {
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage",
						cls.getDeclaredField("change_share_icon_" + i).getInt(
								null));
				map.put("ItemText", ShareManager.SHARE_NAMES[i]);
				shareItems.add(map);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				// Any failure breaks the loop, so the grid holds only the entries before the first
				// missing icon. Each grid position therefore still matches its SHARE_NAMES index.
				break;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				break;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				break;
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				break;
			}
		}
		// Keys map to view ids by position: ItemImage fills R.id.ItemImage and ItemText fills
		// R.id.ItemText.
		mShareAdapter = new SimpleAdapter(context, shareItems,
				R.layout.text_item_share, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText });
		mShareGv.setAdapter(mShareAdapter);
		// Makes the window full width with height fitted to its content, and applies this through
		// onWindowAttributesChanged.
		WindowManager.LayoutParams windowLp = getWindow().getAttributes();
		windowLp.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(windowLp);
		getWindow().setWindowAnimations(R.style.share_dialog_animation);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (item != null) {
			Article article = item.getArticle();
			String title = article.getTitle();
			String type = article.getType();
			// Replaces HTML line breaks and curly-quote entities in a non-empty title with a
			// newline and the quote characters themselves.
			if (CheckUtils.isNoEmptyStr(title)) {
				title = title.replaceAll("<br>", "\n");
				title = title.replaceAll("&ldquo;", "\u201C");
				title = title.replaceAll("&rdquo;", "\u201D");
			}
			String imgUrl = "";
			// The cover comes first; otherwise the image URL of the first media; otherwise the
			// empty string.
			if (article.getCover() != null && !"".equals(article.getCover())) {
				imgUrl = article.getCover();
			} else if (item.getArticle().getMedias() != null
					&& item.getArticle().getMedias().size() > 0) {
				imgUrl = ((Media) item.getArticle().getMedias().get(0)).getImg_url();
			}

			String musicUrl = "";
			if (CheckUtils.isNoEmptyList(article.getMedias())) {
				Media media = (Media) article.getMedias().get(0);
				// A music URL is sent only when the first media's type starts with "audio";
				// otherwise it stays empty.
				if (media.getType().startsWith("audio")) {
					musicUrl = media.getSource_url();
				}
			}
			String description = article.getSummary();
			String shareUrl = item.getArticle().getShare_url();
			ShareManager manager = new ShareManager(context);
			// pos is the grid position, which is also the index into SHARE_NAMES for the chosen
			// target.
			manager.doShare(pos, title, description, shareUrl, imgUrl, type,
					musicUrl);
		}
		// Dismisses whether or not anything was shared.
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareCancel:
			this.dismiss();
			break;
		case R.id.bg_layout:
			dismiss();
			break;
		default:
			break;
		}
	}

}
