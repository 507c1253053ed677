/*
 * Builds and holds the view state of one newspaper fragment: a text list and a page-image pager
 * that the fragment switches between, a guide overlay, a tab bar, and a bottom dialog with a page
 * grid. The constructor reads the fragment's key to choose the page sizing factor and which
 * app-wide flag sets the starting mode. It then prepares the dialog and a handler that refreshes
 * grid icons. Later code drives all of it through the getters; only paperFlag, adapter and pageNum
 * have setters.
 */
package com.zennefen.daily.activity.act;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.adapter.PageGridAdapter;
import com.zennefen.daily.activity.fragment.PaperFragment;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.PreferenceUtils;

public class PaperFragmentAct {

	private PaperFragment fragment;
	private BaseActivity context;
	private View imgLayout;
	private View newsLayout;
	private PullToRefreshListView mListView;
	private ProgressBar progressBar;
	private ViewPager viewPager;//pdf
	private MergeAdapter adapter;
	private RelativeLayout leadingView;
	private String paperFlag;
	
	private int pageNum;
	private int[] metrics;
	private RelativeLayout.LayoutParams layout;

//-------------------------------导航栏
	private RelativeLayout btnPage;//pdf版
    private RelativeLayout btnList;//文字版
    private RelativeLayout btnHistory;//历史
    private TextView pageView;
    private TextView selectNum;
    private TextView listView;
    private TextView historyView;

//点击选择dislog	
	private Dialog dlg;
    private LinearLayout dlgLayout;
    private GridView gridView;
    private PageGridAdapter gAdapter;
    private Handler handler;

	public String getPaperFlag() {
		return paperFlag;
	}

	public void setPaperFlag(String paperFlag) {
		this.paperFlag = paperFlag;
	}

	public PaperFragmentAct(final PaperFragment fragment, View view) {
		this.fragment = fragment;
		// The fragment must already be attached, because its activity is cast to BaseActivity and
		// then used as the context for the adapters, the preferences, the sizing and the dialog.
		this.context =  (BaseActivity)fragment.getActivity();
		
		adapter = new MergeAdapter(context);
		newsLayout = (View) view.findViewById(R.id.news_content_layout); //文字版
		imgLayout = (View) view.findViewById(R.id.paper_pdf_layout); //图片版
		leadingView = (RelativeLayout) view.findViewById(R.id.paper_leading_view);
		// The guide overlay is visible while the boolean preference named leading is false, and
		// hidden once it is true.
		if (!PreferenceUtils.getBoolPreference("leading", context)) {
			leadingView.setVisibility(View.VISIBLE);
		} else {
			leadingView.setVisibility(View.GONE);
		}
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		viewPager = (ViewPager) view.findViewById(R.id.paper_pager);
		viewPager.setOffscreenPageLimit(1);
		progressBar = (ProgressBar) view.findViewById(R.id.paper_vertical_progress);
		
		//------------------------导航栏
        btnPage = (RelativeLayout) view.findViewById(R.id.paper_tab_pdf);
        btnList = (RelativeLayout) view.findViewById(R.id.paper_tab_list);
        btnHistory = (RelativeLayout) view.findViewById(R.id.paper_tab_history);
        pageView = (TextView) view.findViewById(R.id.pdf);
        selectNum = (TextView) view.findViewById(R.id.pdf_select);
        listView = (TextView) view.findViewById(R.id.list);
        historyView = (TextView) view.findViewById(R.id.history);
        
		// Only the key rmrb gets the factor 1.42; any other key, null included, uses 1.45. The
		// result is read as a width at index 0 and a height at index 1.
		if ("rmrb".equals(fragment.getKey())) {
			metrics = DeviceParameter.getPaperMetrics(context, 1.42f);
		} else {
			metrics = DeviceParameter.getPaperMetrics(context, 1.45f);
		}
        // A page image placed with these params takes that fixed size and is centred in its
        // parent; -1 is the value RelativeLayout treats as true for a verb rule such as
        // CENTER_IN_PARENT.
        layout = new RelativeLayout.LayoutParams(metrics[0], metrics[1]);
	    layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

    //图片\文字版键化的处理
        int tempPaperFlag;
		// The starting mode is keyed the same way as the sizing: rmrb reads its own app-wide flag,
		// and every other key shares the second one.
		if ("rmrb".equals(fragment.getKey())) {
			tempPaperFlag = App.getInstance().getPaperRmFlag();
		} else {
			tempPaperFlag = App.getInstance().getPaperSxFlag();
		}
        // A flag of 0 opens the text list and disables the page-count text; any other value, for
        // example 1 or 2, opens the page images with that text enabled. The two tabs are always
        // set to opposite selected states, so exactly one looks active.
        if (tempPaperFlag == 0) {
        	imgLayout.setVisibility(View.GONE);
            newsLayout.setVisibility(View.VISIBLE);
            btnList.setSelected(true);
            btnPage.setSelected(false);
            selectNum.setEnabled(false);
        } else {
        	imgLayout.setVisibility(View.VISIBLE);
            newsLayout.setVisibility(View.GONE);
            selectNum.setEnabled(true);
            btnList.setSelected(false);
            btnPage.setSelected(true);
        }
        
        //dialog选择改包的设置
        dlg = new Dialog(context, R.style.PaperTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dlgLayout = (LinearLayout) inflater.inflate(R.layout.dialog_select_pdf_layout, null);
        // A minimum width far beyond any screen makes the inflated layout take all the width the
        // dialog window allows.
        dlgLayout.setMinimumWidth(10000);
        gridView = (GridView) dlgLayout.findViewById(R.id.select_pdf_gridview);

		gAdapter = new PageGridAdapter(context, fragment.getKey());
		
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // With bottom gravity, y is an offset upward from the bottom edge, so the dialog sits 56
        // dp above the screen bottom, converted to pixels for this device.
        lp.y = DeviceParameter.dip2px(context, 56.0f);
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);// 点击Dialog外部可取消
        dlg.setContentView(dlgLayout);
        
        // Built without a Looper argument, the handler is bound to the thread that runs this
        // constructor. Each message must carry the grid position in arg1 and a String status in
        // obj, or the cast throws, and the grid is redrawn after each icon change.
        handler = new Handler() {
			public void handleMessage(Message msg) {
				int position = msg.arg1;
				String status = (String) msg.obj;
				if (gAdapter != null) {
					gAdapter.setIconChange(position, status);
					gAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	public PaperFragment getFragment() {
		return fragment;
	}

	public FragmentActivity getContext() {
		return context;
	}

	public View getImgLayout() {
		return imgLayout;
	}

	public View getNewsLayout() {
		return newsLayout;
	}

	public PullToRefreshListView getmListView() {
		return mListView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public RelativeLayout getLeadingView() {
		return leadingView;
	}

	public void setAdapter(MergeAdapter adapter) {
		this.adapter = adapter;
	}
	
	public MergeAdapter getAdapter() {
		return adapter;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int[] getMetrics() {
		return metrics;
	}

	public RelativeLayout.LayoutParams getLayout() {
		return layout;
	}

	public PageGridAdapter getgAdapter() {
		return gAdapter;
	}

	public GridView getGridView() {
		return gridView;
	}

	public Dialog getDlg() {
		return dlg;
	}

	public LinearLayout getDlgLayout() {
		return dlgLayout;
	}

	public TextView getHistoryView() {
		return historyView;
	}

	public TextView getPageView() {
		return pageView;
	}

	public TextView getListView() {
		return listView;
	}

	public TextView getSelectNum() {
		return selectNum;
	}

	public RelativeLayout getBtnHistory() {
		return btnHistory;
	}

	public RelativeLayout getBtnList() {
		return btnList;
	}

	public RelativeLayout getBtnPage() {
		return btnPage;
	}

	public Handler getHandler() {
		return handler;
	}
	
}
