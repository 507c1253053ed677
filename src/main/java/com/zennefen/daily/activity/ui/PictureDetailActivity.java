/*
 * Shows the images of one news article as swipeable pages, with a page counter, a caption, a
 * comment count and a bottom bar for saving, collecting, sharing and commenting. When detail JSON
 * arrives, doGetDetailResponse stores the parsed NewsDetail and calls initView, which builds the
 * pager adapter on the first call and afterwards only hands it the new detail.
 * WebImageViewAdapter.setPrimaryItem records the page in view (mCurrentPos, currentImageUrl) and
 * fills the caption. downloadImage and ImageSaveTask read those fields to save that page's image
 * into the camera directory. A single tap on an image toggles the bottom and caption panels.
 */
package com.zennefen.daily.activity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.fragment.PictureDetailFragment;
import com.zennefen.daily.activity.widget.WebImageView;
import com.zennefen.daily.base.FileCache;
import com.zennefen.daily.base.ImageCache;
import com.zennefen.daily.common.ZoomOutPageTransformer;
import com.zennefen.daily.entry.NewsDetail;
import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.http.HttpParseUtils;
import com.zennefen.daily.http.IBindData;
import com.zennefen.daily.http.NetTask;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.CompatUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.StreamUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class PictureDetailActivity extends DetailActivity implements WebImageView.WebImageViewTouchListener, DetailActivity.onCollectFinishListener, View.OnClickListener, IBindData {

  private int currentPosition = 0;
  private ImageView mCollectView;
  private PictureDetailFragment currentFragment;
  private String currentImageUrl;
  private String defaultTitle = "";
  /**
   * Keeps up to four pages on each side of the current one alive in the pager.
   */
  private int OFF_SCREEN_PAGE_LIMIT = 4;
  private TextView mTitleView;
  private TextView mContentView;
  private TextView mCommentView;
  private TextView mCountSmallView;

  private TextView mCountBigView;
  private ViewPager imageListViewPager;

  private RelativeLayout mButtomLayout;
  private LinearLayout mContentLayout;
  private RelativeLayout mCommentEditLayout;

  private ImageView mDownView;
  private ImageView mShareView;
  private ScrollView mScrollView;
  private ImageView btnBack;
  private WebImageViewAdapter webImageViewAdapter;

  /**
   * Index of the page in view; setPrimaryItem writes it and downloadImage reads it.
   */
  private int mCurrentPos;
  private TextView tvFailure;

  @Override
  public void onShow(Bundle savedInstanceState) {
    hideTitleView();
    hideTopLayout();
    setOnCollectFinishListener(this);
  }

  @Override protected void back() {
    forward();
  }

  /**
   * The back key runs back() instead of the default handling; the method returns false for every
   * key.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
    }
    return false;
  }

  @Override protected void next() {
  }

  @Override protected View getCenterView() {
    View centerView = inflater.inflate(R.layout.layout_picture_detail, null);
    return centerView;
  }

  @Override protected View getBottomView() {
    return null;
  }

  /**
   * Called after every successful detail response, so it must cope with running more than once.
   * The adapter is created only the first time, and later calls only pass it the new detail;
   * listeners are simply set again.
   */
  private void initView() {
    mDownView = (ImageView) findViewById(R.id.down);
    mCollectView = (ImageView) findViewById(R.id.like);
    // The collect icon starts from the saved state reported by isEverCollected.
    if (isEverCollected()) {
      mCollectView.setImageResource(R.drawable.picture_saved);
    } else {
      mCollectView.setImageResource(R.drawable.picture_save);
    }
    btnBack = (ImageView) findViewById(R.id.layout_picture_detail_back);
    mShareView = (ImageView) findViewById(R.id.text_comment_share);
    mCountSmallView = (TextView) findViewById(R.id.count_small);
    mCountBigView = (TextView) findViewById(R.id.count_big);
    mTitleView = (TextView) findViewById(R.id.title);
    mContentView = (TextView) findViewById(R.id.content);
    mCommentView = (TextView) findViewById(R.id.tv_comment);

    imageListViewPager = (ViewPager) findViewById(R.id.image_list);
    imageListViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

    FragmentManager fm = getSupportFragmentManager();
    if (webImageViewAdapter == null) {
      webImageViewAdapter = new WebImageViewAdapter(fm, detail);
      imageListViewPager.setPageMargin(10);
      imageListViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
      imageListViewPager.setAdapter(webImageViewAdapter);
      // startPosition counts from 1, so 3 opens page index 2; a value of 0 or less opens the first
      // page.
      if (startPosition >= 1) {
        imageListViewPager.setCurrentItem(startPosition - 1, false);
      } else {
        imageListViewPager.setCurrentItem(0, false);
      }
    } else {
      webImageViewAdapter.setNewsDetail(detail);
    }
    mButtomLayout = (RelativeLayout) findViewById(R.id.buttom_layout);

    mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
    mCommentEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);

    mScrollView = (ScrollView) findViewById(R.id.picture_scroll);

    btnBack.setOnClickListener(this);
    mShareView.setOnClickListener(this);
    mDownView.setOnClickListener(this);
    mCollectView.setOnClickListener(this);
    mCommentEditLayout.setOnClickListener(this);
    mCommentView.setOnClickListener(this);
  }

  /**
   * Each panel is toggled on its own with the enter or exit animation; INVISIBLE keeps their space
   * in the layout.
   */
  public void singleClick() {
    if (mButtomLayout.getVisibility() == View.VISIBLE) {
      mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_exit));
      mButtomLayout.setVisibility(View.INVISIBLE);
    } else {
      mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_enter));
      mButtomLayout.setVisibility(View.VISIBLE);
    }

    if (mContentLayout.getVisibility() == View.VISIBLE) {
      mContentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_exit));
      mContentLayout.setVisibility(View.INVISIBLE);
    } else {
      mContentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_enter));
      mContentLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.down:
        downloadImage();
        break;
      case R.id.like:
        doCollect(null);
        break;
      case R.id.tv_comment: {
        if (detail != null) {
          jumpToCommentAct(mNewsId);
        }
        break;
      }
      case R.id.layout_picture_detail_back:
        back();
        break;
      case R.id.text_comment_share:
        share();
        break;
      case R.id.comment_edit_layout:
        if (detail != null) {
          // Disabled so that repeated taps cannot start the editor twice; onActivityResult enables
          // it again whatever the outcome.
          mCommentEditLayout.setEnabled(false);
          startActivityForResult(
              new Intent(getApplicationContext(), CommentEditActivity.class).putExtra("comment_id", detail.getArticle().getId())
                  .putExtra("tagid", tagId), CommentsAct.COMMENT_EDIT_REQUEST_CODE);
        }
        break;
      default:
        break;
    }
  }

  private void downloadImage() {
    // There is nothing to save until the adapter exists and the current index lies within its
    // pages.
    if (webImageViewAdapter == null || mCurrentPos >= webImageViewAdapter.getCount()) {
      return;
    }
    if (detail.getArticle().getMedias().get(mCurrentPos) != null) {
      // The source URL is passed as the cache key for the save, not the display URL that the
      // fragments are given.
      String imageUrl = detail.getArticle().getMedias().get(mCurrentPos).getSource_url();
      CompatUtils.executeAsyncTask(new ImageSaveTask(PictureDetailActivity.this, true), imageUrl);
    }
  }

  @Override public void onCollectFinish(boolean isCollected) {
    MLog.i("onCollectFinish isCollected=" + isCollected);
    if (isCollected) {
      mCollectView.setImageResource(R.drawable.picture_saved);
    } else {
      mCollectView.setImageResource(R.drawable.picture_save);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Still null if initView has not run yet.
    if (mCommentEditLayout != null) {
      mCommentEditLayout.setEnabled(true);
    }

    // Only a result from the comment editor that carries its response code uploads the comment
    // text with its ids.
    if (requestCode == CommentsAct.COMMENT_EDIT_REQUEST_CODE && resultCode == CommentsAct.COMMENT_EDIT_RESPONSE_CODE) {
      MLog.i("AAAtagId=" + data.getStringExtra("tagid"));
      upLoadCommentContent(data.getStringExtra("comment_id"), data.getStringExtra("content"), data.getStringExtra("tagid"));
    }
  }

  /**
   * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for an
   * item id. Item ids combine position and image_url, so a page whose image_url changes after
   * setNewsDetail is built again.
   */
  class WebImageViewAdapter extends FragmentPagerAdapter {
    private NewsDetail newsDetail;

    public WebImageViewAdapter(FragmentManager fm, NewsDetail newsDetail) {
      super(fm);
      this.newsDetail = newsDetail;
    }

    public void setNewsDetail(NewsDetail newsDetail) {
      this.newsDetail = newsDetail;
      notifyDataSetChanged();
    }

    @Override public Fragment getItem(int position) {
      MLog.i("PictureDetailActivity getItem position=" + position);
      PictureDetailFragment fragment = new PictureDetailFragment();
      final Bundle bundle = new Bundle();
      bundle.putString("image_url", newsDetail.getArticle().getMedias().get(position).getImg_url());
      fragment.setArguments(bundle);
      return fragment;
    }

    /**
     * ViewPager calls this whenever the primary page settles. This keeps the current index, the
     * current source URL, the counter and the caption in step with the page shown.
     */
    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);

      if (object instanceof PictureDetailFragment) {
        if (newsDetail != null && newsDetail.getArticle() != null && newsDetail.getArticle().getMedias() != null) {
          currentPosition = position;
          currentImageUrl = newsDetail.getArticle().getMedias().get(position).getSource_url();
          currentFragment = (PictureDetailFragment) object;
          // The counter is 1-based: page index 0 of 5 reads "1" and "/5".
          mCountSmallView.setText(String.valueOf(currentPosition + 1));
          mCountBigView.setText("/" + newsDetail.getArticle().getMedias().size());

          // A media item without its own title falls back to the article title.
          if (CheckUtils.isEmptyStr(newsDetail.getArticle().getMedias().get(position).getTitle())) {
            mTitleView.setText(newsDetail.getArticle().getTitle());
          } else {
            mTitleView.setText(newsDetail.getArticle().getMedias().get(position).getTitle());
          }
          mContentView.setText(newsDetail.getArticle().getMedias().get(position).getSummary());
          //当前图片位置
          mCurrentPos = position;
          if (mScrollView != null) {
            // Each new page starts with its caption scrolled to the top.
            mScrollView.scrollTo(0, 0);
          }
        }
      }
    }

    @Override public long getItemId(int position) {
      // The position fills the high 32 bits and the URL's hash fills the low 32 bits, so position
      // 2 gives 0x200000000 plus the masked hash. String.valueOf turns a null URL into "null", so
      // hashing never sees null.
      String imgUrl = newsDetail.getArticle().getMedias().get(position).getImg_url();
      return ((long) position << 32) | (String.valueOf(imgUrl).hashCode() & 0xffffffffL);
    }

    @Override public int getItemPosition(Object object) {
      // Every page is reported as changed, so notifyDataSetChanged checks all of them again
      // against getItemId.
      return POSITION_NONE;
    }

    @Override public int getCount() {
      // The pager has zero pages until an article with a media list is present, so it stays empty
      // before the first response.
      if (newsDetail == null || newsDetail.getArticle() == null || newsDetail.getArticle().getMedias() == null) {
        return 0;
      }
      return newsDetail.getArticle().getMedias().size();
    }

  }

  @Override public void onSingleTap(View image, float x, float y) {
    singleClick();
  }

  @Override public void doGetDetailResponse(String json, String operatStr, boolean isNet) {
    int errorCode = NewsDetailManager.getInstance().errorCode(json, mNewsId);
    if (json != null) {
      // Only code 0 parses the JSON and rebuilds the views. Codes 0 and 1 both start the follow-up
      // NetTask, but only when the data came from the network.
      if (errorCode == 0) {
        try {
          // getNewsDetailObj returns null on a parse failure; the detail shown so far is kept.
          NewsDetail parsed = NewsDetailManager.getInstance().getNewsDetailObj(json);
          if (parsed != null) {
            detail = parsed;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // initView runs even when parsing failed, and then uses the detail already held.
        initView();
      }
      if (errorCode == 0 || errorCode == 1) {
        if (isNet) {
          NetTask netTask = new NetTask(this, 12);
          netTask.execute(mNewsId, tagId);
        }
      }
    }

  }

  /**
   * Saves one image to the system camera directory on a background thread and reports the outcome.
   * The activity is reached through a WeakReference, so a closed screen gets no UI updates.
   */
  class ImageSaveTask extends AsyncTask<String, Integer, String> {
    Dialog progressDialog;
    private WeakReference<PictureDetailActivity> xActivityWeakReference;
    boolean isNotify;

    public ImageSaveTask(PictureDetailActivity activity, boolean isNotify) {
      xActivityWeakReference = new WeakReference<PictureDetailActivity>(activity);
      this.isNotify = isNotify;
    }

    @Override protected void onPreExecute() {
      PictureDetailActivity xgImageViewActivity = xActivityWeakReference.get();
      if (xgImageViewActivity != null) {
        // The save button stays unclickable until onPostExecute restores it.
        mDownView.setClickable(false);
        if (isNotify) {
          showDefaultDialog(mContext.getString(R.string.picture_saving));
        }
      }
    }

    @Override protected String doInBackground(String... params) {
      // The name is the current time in milliseconds plus ".jpg", so each save writes a new file.
      String filename = System.currentTimeMillis() + ".jpg";
      String path = FileCache.getSystemCameraDirectory();
      final File dir = new File(path);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      boolean flag = false;
      final File file = new File(path, filename);
      // When online, the image at currentImageUrl is fetched first. On success the file cached
      // under that URL is used; otherwise the file cached under the URL passed in params[0] is
      // used.
      if (DeviceParameter.isNetworkConnected()) {
        flag = HttpBot.getInstance().downloadImage(currentImageUrl);
      }
      File file_tmp;
      if (!flag) {
        file_tmp = ImageCache.getInstance().getFileForKey(params[0]);
      } else {
        file_tmp = ImageCache.getInstance().getFileForKey(currentImageUrl);
      }
      // Only an existing, non-empty cached file is copied; a missing or empty one leaves no target
      // file.
      if (file_tmp.exists() && file_tmp.length() > 0) {
        StreamUtils.copyFileToAimFile(file_tmp, file);
      }
      // A file that exists after the copy is registered with the gallery. Otherwise null is
      // returned, and onPostExecute reports that as a failure.
      if (file.exists()) {
        PictureDetailActivity xActivity = xActivityWeakReference.get();
        if (xActivity != null) {
          IntentUtils.galleryAddPic(xActivity, Uri.fromFile(file));
        }
      } else {
        path = null;
      }

      return path;
    }

    @Override protected void onPostExecute(String path) {
      PictureDetailActivity xActivity = xActivityWeakReference.get();
      if (xActivity != null) {
        dismissDefaultDialog();
        if (path == null) {
          // Messages appear only when isNotify was set; downloadImage always sets it.
          if (isNotify) {
            IntentUtils.displayMsg(mContext.getString(R.string.picture_save_fail), xActivity);
          }
        } else {
          if (isNotify) {
            IntentUtils.displayMsg(mContext.getString(R.string.picture_save_success), xActivity);
          }
        }
        xActivity.mDownView.setClickable(true);
      }
    }
  }

  @Override public boolean isLoadingCacheNow() {
    // Reports true in every case.
    return true;
  }

  @Override public void getDetailCommentsFinish(String root, String praiseSum) {
    if (!TextUtils.isEmpty(root)) {
      // The count parsed from the response is kept in the inherited count field.
      count = HttpParseUtils.parseCommentsCount(root, this);
      if (!TextUtils.isEmpty(count)) {
        // A zero or empty count shows a blank label rather than "0"; an empty root leaves the
        // label as it was.
        if (count.equals("0")) {
          mCommentView.setText("");
        } else {
          mCommentView.setText(count);
        }
      } else {
        mCommentView.setText("");
      }
    }
  }

  @Override public void doSubscribeResponse(String flag, com.zennefen.daily.entry.Result result) {

  }
}
