/*
 * Shows one Weibo post passed in the launching Intent: its text, a grid of its pictures, the
 * reposted text and picture, and the comment count. It also lets the user copy the text, repost,
 * comment or open the comment list. onCreate first gets the view references from a
 * WeiboContentAct, then loadData fills those views from the "weibo" extra. The three network
 * actions share one gate: if the stored token is empty or past its expiry time, SDK authorization
 * runs with a flag naming the action. fetchTokenAsync then trades the returned code for a token,
 * saves it and opens the screen for that flag; otherwise the screen opens at once.
 */
package com.zennefen.daily.activity.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.UIUtils;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.WeiboContentAct;
import com.zennefen.daily.activity.mypub.AccessTokenKeeper;
import com.zennefen.daily.activity.mypub.ShareWeiboActivity;
import com.zennefen.daily.activity.mypub.SinaCommentListActivity;
import com.zennefen.daily.activity.mypub.SinaWeiboCommentActivity;
import com.zennefen.daily.activity.mypub.Weibo;
import com.zennefen.daily.activity.mypub.WeiboImageActivity;
import com.zennefen.daily.activity.widget.MyGridView;
import com.zennefen.daily.entry.WeiboContent;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.ImageUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WeiboContentActivity extends MActivity{
	
	/**
	 * Source of the view references and initial values that initlayout copies into the fields
	 * below.
	 */
	private WeiboContentAct weiboContentAct; 
	
	private Weibo weibo;
	/**
	 * Id string of the shown post, first taken from weiboContentAct and then replaced in loadData
	 * by the id of the post from the Intent; it is sent as an extra to each screen opened for
	 * repost, comment or comment list.
	 */
	private String weiboId;
	private WeiboContent weiboContent;
	private LinearLayout ll_weibo_commentlists;//评论列表控件
	private LinearLayout ll_datail_retweeted_status;
	private TextView tv_detail_retweeted_status;
	private ImageView iv_detail_retweeted_status;
	public LayoutInflater mInflater;
	
	private Button bt_back_weibo_content; 
	private TextView tv_weibo_content;
	private MyGridView gridView;
	private ImageView iv_weibo_content_repost;//转发
	private TextView tv_weibo_commentlists;
	private ImageView iv_weibo_content_comment;//评论

	
	/**
	 * Pixel sizes for grid pictures: imgWidth is the square side when there are several pictures,
	 * imgHeight the side for a single picture.
	 */
	private int imgWidth;
	private int imgHeight;
	private FinalBitmap fb;
	
	//微博授权类
	private WeiboAuth mWeiboAuth;
	/**
	 * Token string from AccessTokenKeeper; the click handlers treat an empty value as not
	 * authorized, and a successful token exchange overwrites it so later clicks skip
	 * authorization.
	 */
	private String access_token;
	private int commentCount;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 放宽线程策略，允许在主线程访问网络
		   if (Build.VERSION.SDK_INT > 9) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		   }
		// Authorization client built with the app key, redirect URL and requested scopes;
		// bindSinaWeibo reuses it for every action that needs a token.
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		access_token = AccessTokenKeeper.readAccessToken(this).getToken();
		weiboContentAct = new WeiboContentAct(this);
		//隐藏标题栏
		hideTitleView();		
		// initlayout must run before loadData, because loadData writes into the views that
		// initlayout fetches and then replaces weiboId and weiboContent with the Intent data.
		initlayout();
		loadData();
	}
	
	/**
	 * 初始化方法
	 */
	private void initlayout() {
		// 设置每个条目的宽度
		imgWidth = DeviceParameter.dip2px(this, 80);
		imgHeight = DeviceParameter.dip2px(this, 120);
		fb = FinalBitmap.create(this);
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		weiboId = weiboContentAct.getWeiboId();
		weiboContent = weiboContentAct.getWeiboContent();
		ll_weibo_commentlists = weiboContentAct.getLl_weibo_commentlists();
		bt_back_weibo_content = weiboContentAct.getBt_back_weibo_content();
		tv_weibo_content = weiboContentAct.getTv_weibo_content();
		gridView = weiboContentAct.getGridView();
		iv_weibo_content_repost = weiboContentAct.getIv_weibo_content_repost();
		tv_weibo_commentlists = weiboContentAct.getTv_weibo_commentlists();
		iv_weibo_content_comment = weiboContentAct.getIv_weibo_content_comment();
		ll_datail_retweeted_status = weiboContentAct.getLl_datail_retweeted_status();
		tv_detail_retweeted_status = weiboContentAct.getTv_detail_retweeted_status();
		iv_detail_retweeted_status = weiboContentAct.getIv_detail_retweeted_status();
		
		//微博内容textView长按监听
		tv_weibo_content.setOnLongClickListener(new View.OnLongClickListener() {
			
			// The dialog has a single entry, so index 0 is the only choice it can report.
			String[] items = { "复制" };
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(WeiboContentActivity.this).setItems(items,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 复制
									Toast.makeText(getApplicationContext(), "复制成功",
											Toast.LENGTH_SHORT).show();
									// The plain-text android.text.ClipboardManager is used, and
									// the view's whole text is read at the moment the entry is
									// chosen.
									ClipboardManager clip = (ClipboardManager) getSystemService(WeiboContentActivity.this.CLIPBOARD_SERVICE);
									clip.setText(tv_weibo_content.getText().toString());
									break;
								default:
									break;
								}
							}
						}).create().show();
				// Returning false leaves the long click unconsumed, so the view's own long-click
				// handling may still run after the dialog appears.
				return false;
			}
		});
		//点击返回按钮
		bt_back_weibo_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the closing uses the unhold/unfade animations rather than
				// the default transition.
				overridePendingTransition(R.anim.unhold, R.anim.unfade);
			}
		});
		//转发微博
		iv_weibo_content_repost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断网络是否有问题，如果没有问题则进行下一步
				if(!DeviceParameter.checkNetwork(getApplicationContext())){
					Toast.makeText(getApplicationContext(), "网络不给力", 0).show();
				}else{
					//判断是否通过access_token
					if(access_token.equals("") || System.currentTimeMillis() >= AccessTokenKeeper.readAccessToken(WeiboContentActivity.this).getExpiresTime()){
						bindSinaWeibo(2);
					}else{
						//转发微博
						Intent intent = new Intent(WeiboContentActivity.this,ShareWeiboActivity.class);
						// The repost screen gets both the post id and the current token as extras.
						intent.putExtra("weiboId", weiboId);
						intent.putExtra("access_token", access_token);
						startActivity(intent);
						overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
					}
				}
			}
		}); 
		//发布评论
		iv_weibo_content_comment.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				//判断网络是否有问题，如果没有问题则进行下一步
				if(!DeviceParameter.checkNetwork(getApplicationContext())){
					Toast.makeText(getApplicationContext(), "网络似乎不给力", 0).show();
				}else{
					//判断是否通过access_token
					if(access_token.equals("") || System.currentTimeMillis() >= AccessTokenKeeper.readAccessToken(WeiboContentActivity.this).getExpiresTime()){
						// Flag 1 makes fetchTokenAsync open the comment-writing screen once a
						// token is obtained.
						bindSinaWeibo(1);
					}else{
						//跳转到发表评论界面
						Intent intent = new Intent(WeiboContentActivity.this,SinaWeiboCommentActivity.class);
						intent.putExtra("id", weiboId);
						startActivity(intent);
					}
				}
					
			}
		});
		//评论列表
		ll_weibo_commentlists.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断是否通过access_token
				if(access_token.equals("") || System.currentTimeMillis() >= AccessTokenKeeper.readAccessToken(WeiboContentActivity.this).getExpiresTime()){
					bindSinaWeibo(0);
				}else{
					//判断网络是否有问题
					if(DeviceParameter.checkNetwork(getApplicationContext())){
						//跳转到评论列表界面
						Intent intent = new Intent(WeiboContentActivity.this, SinaCommentListActivity.class);
						intent.putExtra("id", weiboId);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * 获取授权
	 * @param flag 表示从哪个点击事件进入
	 */
	private void bindSinaWeibo(int flag){ 
		// OBTAIN_AUTH_CODE asks the SDK for an authorization code, which AuthListener reads from
		// the "code" entry and passes on to fetchTokenAsync.
		mWeiboAuth.authorize(new AuthListener(flag), WeiboAuth.OBTAIN_AUTH_CODE);
	}
		
	/**
	 * Receives the result of one authorization attempt and carries the flag of the action that
	 * started it, so the right screen can open after the token arrives.
	 */
	class AuthListener implements WeiboAuthListener {

		private int flag;
		public AuthListener(int flag) {
			this.flag = flag;
		}
		
		@Override
		public void onComplete(Bundle values) {
			// A null bundle and a missing or empty code are both reported as failure and end the
			// flow; only a non-empty code goes on to the token exchange.
			if (values == null){
				Toast.makeText(WeiboContentActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				return;
			}
			String code = values.getString("code");
			if(TextUtils.isEmpty(code)){
				Toast.makeText(WeiboContentActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}else{
				fetchTokenAsync(code,flag);
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(WeiboContentActivity.this, "授权取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			UIUtils.showToast(WeiboContentActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Token endpoint that fetchTokenAsync posts the authorization code to.
	 */
	private static final String OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";
	/**
	 * 获取token
	 * @param code 微博sdk获取的授权码
	 * @param flag 判断从哪个点击事件进入
	 */
    public void fetchTokenAsync(String code,final int flag) {
        // Authorization-code exchange: client id and secret, grant type, the code, and the same
        // redirect URI used when authorizing.
        WeiboParameters requestParams = new WeiboParameters();
        requestParams.put("client_id", "YOUR_WEIBO_APP_KEY");
        requestParams.put("client_secret", "YOUR_WEIBO_APP_SECRET");
        requestParams.put("grant_type", "authorization_code");
        requestParams.put("code", code);
        requestParams.put("redirect_uri", "https://api.weibo.com/oauth2/default.html");
        // The request is asynchronous, so this method returns before either callback below runs.
        AsyncWeiboRunner.requestAsync(OAUTH2_ACCESS_TOKEN_URL, requestParams, "POST", new RequestListener() {
            @Override
            public void onComplete(String response) {
            	Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(response);
                // Only a parsed token that reports a valid session is kept; a null parse result or
                // an invalid session both count as failure.
                if (accessToken!=null && accessToken.isSessionValid()) {
            	    // Saved before the next screen opens, so later clicks read an unexpired token
            	    // and skip authorization.
            	    AccessTokenKeeper.writeAccessToken(WeiboContentActivity.this, accessToken);
            	    access_token = accessToken.getToken();
            	    
            	    Intent intent = new Intent(); 
                    // Flag mapping matches the callers: 0 opens the comment list, 1 the
                    // comment-writing screen, 2 the repost screen; each gets the post id under
                    // "id".
                    if(flag == 0){
                    	intent.setClass(WeiboContentActivity.this, SinaCommentListActivity.class);
                    }else if(1 == flag){
                    	intent.setClass(WeiboContentActivity.this,SinaWeiboCommentActivity.class);
                    }else if(2 == flag){
                    	intent.setClass(WeiboContentActivity.this,ShareWeiboActivity.class);
                    }
                    intent.putExtra("id", weiboId);
                    startActivity(intent);
            	} else {
                    Toast.makeText(WeiboContentActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Toast.makeText(WeiboContentActivity.this, "obtain_token_failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
	
	private void loadData() {
		// The post must arrive as a serializable "weibo" extra; without it weiboContent is null
		// and the next line throws.
		weiboContent = (WeiboContent) getIntent().getSerializableExtra("weibo");
		weiboId = weiboContent.getIdstr();
		access_token = AccessTokenKeeper.readAccessToken(this).getToken();
		commentCount = weiboContent.getComments_count(); 
		tv_weibo_content.setText(weiboContent.getText());
		// Appending an empty string turns the int into text; passing the int alone would be taken
		// as a string resource id.
		tv_weibo_commentlists.setText(commentCount + "");
		
		//设置gridview
		List<String> pics = weiboContent.getPic_urls();
		// The grid is shown only for a non-empty picture list; otherwise GONE removes it from the
		// layout.
		if(CheckUtils.isNoEmptyList(pics)){
			MyGridViewAdapter adapter = new MyGridViewAdapter(pics);
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
		}else{
			gridView.setVisibility(View.GONE);
		}
		//转发微博的内容
		if(CheckUtils.isNoEmptyStr(weiboContent.getRetweeted_status_content())){
			String retweeted_status_screen_name = weiboContent.getRetweeted_status_screen_name();
			if(CheckUtils.isEmptyStr(retweeted_status_screen_name)){
				retweeted_status_screen_name = "对口援青";
			}
			String detail_retweeted_status = retweeted_status_screen_name+": " + weiboContent.getRetweeted_status_content();
			ll_datail_retweeted_status.setVisibility(View.VISIBLE);
			tv_detail_retweeted_status.setText(detail_retweeted_status);
		}
		//转发微博的图片
		final String retweeted_status_original_pic = weiboContent.getRetweeted_status_original_pic();
		if(CheckUtils.isNoEmptyStr(retweeted_status_original_pic)){
			fb.display(iv_detail_retweeted_status, retweeted_status_original_pic);
			iv_detail_retweeted_status.setVisibility(View.VISIBLE);
			iv_detail_retweeted_status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WeiboContentActivity.this,WeiboImageActivity.class);
					intent.putExtra("url", retweeted_status_original_pic);
					startActivity(intent);
				}
			});
		}else{
			iv_detail_retweeted_status.setVisibility(View.GONE);
		}
	}
	
	//微博内容查看图片适配器
	class MyGridViewAdapter extends BaseAdapter{

		private List<String> pics;
		
		public MyGridViewAdapter(List<String> pics) {
			super();
			this.pics = pics;
		}
		
		@Override
		public int getCount() {
			// An empty or absent list counts as zero items, so the grid draws nothing.
			return CheckUtils.isEmptyList(pics) ? 0 : pics.size();
		}

		@Override
		public Object getItem(int position) {
			return pics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the picture holder type from WeiBoHuDongActivity: a fresh inflation gets a
			// new holder stored as the tag, and a recycled view returns its tag.
			WeiBoHuDongActivity.PicViewHolder myHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_weibo_pic, null);
				myHolder = new WeiBoHuDongActivity.PicViewHolder();
				myHolder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic); 
				convertView.setTag(myHolder);
			} else {
				myHolder = (WeiBoHuDongActivity.PicViewHolder) convertView.getTag();
			}
			// New params are built for every call; both branches below overwrite width and height
			// with fixed pixel sizes, so the fill-parent values never take effect.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			//设置imageview的宽高
			if(getCount() > 1){
				//多张图片
				myHolder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Example: three pictures give three imgWidth squares cropped to fill; one picture
				// gives a single imgHeight square with the whole image fitted inside.
				params.width = imgWidth;
				params.height = imgWidth;
				
			}else{
				//单张图片
				myHolder.iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
				params.width = imgHeight;
				params.height = imgHeight;
			}
			myHolder.iv_pic.setLayoutParams(params);
			String pic = pics.get(position);
			// FinalBitmap is handed the URL for this position and fills the holder's image view.
			fb.display(myHolder.iv_pic, pic); 
			return convertView;
		}
		
	}
	
	@Override
	protected View getCenterView() {
		// Uses the inflater field from MActivity, not mInflater, to build the page body.
		return inflater.inflate(R.layout.weibo_content, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
		
	}
	
	/**
	 * Handles message code 2000 by redrawing the post text and, when a thumbnail URL exists,
	 * loading it into the reposted-picture view; other codes are ignored.
	 */
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000: // 显示初始化数据
				tv_weibo_content.setText(weiboContent.getText());
				String thumbnail_pic = weiboContent.getThumbnail_pic();
				if (thumbnail_pic != null) {
					ImageUtils.setImageViewBitmap(thumbnail_pic,
							iv_detail_retweeted_status);
				}
				break;

			}
		}

	}
	

}
