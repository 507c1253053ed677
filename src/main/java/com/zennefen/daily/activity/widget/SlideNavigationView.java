/*
 * A horizontally scrolling tab strip for channels, inflated from a layout resource named by a
 * styleable attribute. The caller stores the channel list with setSelectList or setChannels and
 * the ViewPager with setPager, then calls layoutByData. layoutByData rebuilds one tab per channel,
 * each a third of the screen wide, and a tab tap moves the pager to the same index. changeTab
 * scrolls the chosen tab into view and updates the selection state. changeText rewrites the label
 * of an existing tab.
 */
package com.zennefen.daily.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.DeviceParameter;

import java.util.ArrayList;
import java.util.List;

//类继承自FrameLayout
public class SlideNavigationView extends FrameLayout {




	public interface MoreBtnClickListener {// 更多按钮的点击事件
		public void moreOnClick();
	}

	/**
	 * Tab taps call setCurrentItem on this, so setPager must run before the user taps a tab.
	 */
	private ViewPager pager;

	private Context context;// 上下文
	private LayoutInflater inflater;// 把其他文件布局放到当前布局中，就是需要这个类。有个inflate()方法可以使用
	private LinearLayout mainLayout;// 根布局
	private int layoutId;

	private ImageView shadeRight;// 右边的阴影
	private RelativeLayout column;// 整个头部布局
	private ColumnHorizontalScrollView columnScrollView;// 水平滚动
	private LinearLayout columnContentLayout;// 头样式
	private int menuWidth;
	private int mScreenWidth;// 屏幕宽度

	/**
	 * layoutByData resets this to 0 and changeTab updates it. getView marks the tab with this
	 * index as selected when the tab is built.
	 */
	private int columnSelectIndex;// 当前选中的索引

	/**
	 * Both setter pairs replace this same reference and do not rebuild the tabs, so layoutByData
	 * has to be called again to show new data.
	 */
	private List<TopChannel> selectChannels;// 所有的频道数据


	public List<TopChannel> getSelectList() {
		return selectChannels;
	}

	public void setSelectList(List<TopChannel> selectChannels) {
		this.selectChannels = selectChannels;

	}

	// 构造方法
	public SlideNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 获取数组
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SlideNavigationView);
		// Reads the layout resource id at index 0 of the SlideNavigationView styleable, defaulting
		// to 0; initLayout inflates it.
		layoutId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
		initLayout();// 初始化布局
	}

	// 初始化控件
	private void initLayout() {
		menuWidth = DeviceParameter.dip2px(context, 48);

		selectChannels = new ArrayList<TopChannel>();
		inflater = LayoutInflater.from(context);
		// Inflated without a parent and then added as a child. The root of this layout must be a
		// LinearLayout because of the cast.
		mainLayout = (LinearLayout) inflater.inflate(layoutId, null);// 获取到该xml布局文件
		addView(mainLayout);// 添加到当前的布局中去

		columnScrollView = (ColumnHorizontalScrollView) mainLayout
				.findViewById(R.id.mColumnHorizontalScrollView);// 水平滚动控件

		shadeRight = (ImageView) mainLayout.findViewById(R.id.shade_right);// 获取右阴影
		column = (RelativeLayout) mainLayout.findViewById(R.id.rl_column);// 获取整个头部布局
		columnContentLayout = (LinearLayout) mainLayout
				.findViewById(R.id.mButton_content);

	}

	// 根据频道数据生成所有标签
	public void layoutByData(Activity activity) {
		// Resets the selection to the first tab before rebuilding, so the first tab shows as
		// selected.
		columnSelectIndex = 0;
		columnContentLayout.removeAllViews();// 全部删除
		int len = getCount();// 获取数据源的数量
		mScreenWidth = DeviceParameter.getIntScreenWidth();// 获取屏幕的宽度
		// Integer division: a 1080 px screen gives tabs 360 px wide.
		int mItemWidth = mScreenWidth / 3;// 一个屏幕显示三个子节点
		columnScrollView.setParam(activity, mScreenWidth, columnContentLayout,
				shadeRight, column);// 水平滚动包含五个参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mItemWidth, LayoutParams.MATCH_PARENT);
		for (int i = 0; i < len; i++) {
			//每个子节点
			TopChannel item = selectChannels.get(i);
			View view = getView(activity,item.getName(),item.getName_extend(), i);//为每个子节点添加值
			// A final copy for the listener. Tap i opens page i, so each tab index must match its
			// page index.
			final int j = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(j);
				}
			});//添加点击事件，跳转到当前子节点所在的  主要界面

			// The same params object is shared by every tab.
			columnContentLayout.addView(view, i, params);
		}
		// Returns the strip to its start after a rebuild.
		columnScrollView.smoothScrollTo(0, 0);
	}

	// 返回源数据的个数
	public int getCount() {
		return selectChannels.size();
	}

	// 获取子节点的View
	private View getView(Activity activity,String channelText,String descText, int index) {
		View  layout=inflater.inflate(R.layout.select_channel_item, null);
		// Tab ids equal their indices, 0 to n-1.
		layout.setId(index);//设置ID
		layout.setBackgroundResource(R.drawable.tab_button_bg);
		TextView columnTextView = (TextView) layout
				.findViewById(R.id.select_channel_item);//前面的大标题
		columnTextView.setText(channelText);
		if (columnSelectIndex == index) {
			layout.setSelected(true);
		}


		return layout;

	}

	private View getView(String channelText,  int index) {
		View columnItem=inflater.inflate(R.layout.select_channel_item, null);
		columnItem.setId(index);
		columnItem.setBackgroundResource(R.drawable.tab_button_bg);
		final TextView columnTextView = (TextView) columnItem
				.findViewById(R.id.select_channel_item);
		columnTextView.setText(channelText);
		if (columnSelectIndex == index) {
			columnItem.setSelected(true);
		}


		return columnItem;
	}


	public void changeText(int position,String text,String descText){
		int ChildCount = columnContentLayout.getChildCount();
		// A position at or beyond the child count is ignored.
		if (ChildCount > 0) {
			if (ChildCount > position) {
				View view = columnContentLayout.getChildAt(position);
				TextView channelText = (TextView) view
						.findViewById(R.id.select_channel_item);
				channelText.setText(text);
			}
		}

	}

	// 切换选中的标签
	public void changeTab(int postion) {
		columnSelectIndex = postion;//当前选中的索引为 position
		int ChildCount = columnContentLayout.getChildCount();
		for (int i = 0; i < ChildCount; i++) {
			View temp = columnContentLayout.getChildAt(postion);//获取到当前选中的子节点
			// When no child exists at that position, the method stops without scrolling.
			if (temp == null) break;
			int width = temp.getMeasuredWidth();// 子节点的宽度
			int left = temp.getLeft();//当前节点左边的X轴
			// Centres the tab and then shifts by 50 dp. With left 720, width 360, screen 1080 and
			// 50 dp = 150 px: 720 + 180 - 540 + 150 = 510.
			int x = left + width / 2 - mScreenWidth / 2+DeviceParameter.dip2px(context, 50);

			columnScrollView.smoothScrollTo(x, 0);//滑动到 X轴处然后滚动
		}

		// Only the child at postion ends up selected; if postion is out of range, no child is
		// selected.
		for (int j = 0; j < ChildCount; j++) {//重新设置子View的选中状态
			View localView = columnContentLayout.getChildAt(j);
			boolean ischeck;
			if (j == postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			localView.setSelected(ischeck);
		}
	}

	public int getColumnSelectIndex() {
		return columnSelectIndex;
	}

	public void setPager(ViewPager pager) {
		this.pager = pager;
	}

	public void setChannels(List<TopChannel> channels){
		this.selectChannels=channels;
	}

	public List<TopChannel> getChannels(){
		return this.selectChannels;
	}
}
