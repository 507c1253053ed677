/*
 * Shows a list of comment blocks through a CommentsAdapter and lets comments typed locally be
 * appended without a reload. It also stores the current reply target (parent comment id, reply id,
 * replied-to user and name, share text and link), which callers set before a CommentPopWindow
 * reads them back into CommentCallback. addComment chooses between a new top-level block and a
 * reply under the block that matches parentCommentId, and both paths push the same list back to
 * the adapter. onMeasure makes the list take the height of all its rows.
 */
package com.zennefen.daily.activity.widget.Comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Comment;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.entry.CommentUser;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 评论列表
 * 
 * 
 */
public class CommentView extends ListView {

	/**
	 * Display name for locally added comments when the stored user name is empty.
	 */
	public static final String DEFAULY_NAME = "网友";

	private Context context;
	private String parentCommentId;  //父评论id
	private String recommentId;      //评论id
	/**
	 * The same list instance is handed to the adapter, so local additions change what the adapter
	 * holds.
	 */
	private ArrayList<CommentBlock> commentBlocks;
	private CommentsAdapter adapter;
	private String replyToName;

	private String share_content ;
	private String share_url ;
	private String repUserid;
	
	private String mainCommentName;
	private CommentCallback commentCallback;
	private String articleid;
	private String userName;

	/**
	 * Only this constructor sets articleid. The other two leave it null.
	 */
	public CommentView(Context context, CommentCallback commentCallback , String articleid) {
		super(context);
		this.context = context;
		this.commentCallback = commentCallback;
		this.articleid = articleid;
		userName = CheckUtils.isNoEmptyStr(UserManager.getUserName(context))? UserManager
				.getUserName(context) : DEFAULY_NAME;
		init();
	}

	public CommentView(Context context, AttributeSet attrs, CommentCallback commentCallback) {
		super(context, attrs);
		this.context = context;
		this.commentCallback = commentCallback;
		userName = CheckUtils.isNoEmptyStr(UserManager.getUserName(context))? UserManager
				.getUserName(context) : DEFAULY_NAME;
		init();
	}

	public CommentView(Context context, AttributeSet attrs, int defStyle, CommentCallback commentCallback) {
		super(context, attrs, defStyle);
		this.context = context;
		this.commentCallback = commentCallback;
		userName = CheckUtils.isNoEmptyStr(UserManager.getUserName(context))? UserManager
				.getUserName(context) : DEFAULY_NAME;
		init();
	}

	private void init() {
		set();

		adapter = new CommentsAdapter(context , commentCallback,articleid,this);
		setDividerHeight(0);
		setSelector(R.drawable.trans);
		setBackgroundResource(R.drawable.bg_day);
		setAdapter(adapter);
	}

	public ArrayList<CommentBlock> getCommentBlocks() {
		return commentBlocks;
	}

	/**
	 * 添加评论
	 */
	public void setCommentBlocks(ArrayList<CommentBlock> commentBlocks) {
		this.commentBlocks = commentBlocks;
		adapter.setComments(commentBlocks);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 对评论回复
	 */
	private void setCommentBlocks(ArrayList<CommentBlock> commentBlocks , String parentComentntId) {
		this.commentBlocks = commentBlocks;
		adapter.setComments(commentBlocks,parentComentntId);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 添加一条评论的回复
	 * @param content
	 */
	private void addCommentsComment( String content) {
		// Reads the stored parent id, not the id passed to addComment; commentBlocks must already
		// be set or the loop throws.
		String parentCommentId = getParentCommentId();
		MLog.s("commentParent::addChildComment:parentCommentId"+parentCommentId);
		// Every block whose id equals the parent id gets the reply; if none matches, nothing is
		// added, but the list is still pushed to the adapter.
		for (CommentBlock item :  commentBlocks) {
			if (item.getComment_id().equals(parentCommentId)) {
				Comment comment = new Comment();
				// Local placeholder: empty ids and avatar, the current user name and the current
				// time.
				comment.setComment_id("");
				comment.setContent(content);
				comment.setTime(getTime());
				CommentUser user = new CommentUser();
				user.setName(userName);
				user.setAvatar("");
				user.setUser_id("");
				user.setUser_type("");
				comment.setUser(user);
				comment.setReply_to(getReplyToName());
				ArrayList<Comment> comments = item.getReply_comment();
				// Blocks loaded without replies get a new list here before the reply is added.
				if (comments == null) {
					comments = new ArrayList<Comment>();
					item.setReply_comment(comments);
				} 
				item.getReply_comment().add(comment);
			}
		}
		setCommentBlocks(commentBlocks , parentCommentId);
	}

	/**
	 * 添加一条新的评论
	 * @param content
	 */
	private void addArticleComment(String content) {
		CommentBlock item = new CommentBlock();
		item.setContent(content);
		item.setComment_id("");
		item.setTime(getTime());
		item.setArea("");
		item.setLike_num("");
		CommentUser user = new CommentUser();
		user.setName(userName);
		user.setUser_id("");
		user.setAvatar("");
		user.setUser_type("");
		item.setUser(user);
		item.setReply_to("");
		// The first local comment on an empty view creates the list.
		if (commentBlocks == null) {
			commentBlocks = new ArrayList<CommentBlock>();
		}
		commentBlocks.add(item);
		setCommentBlocks(commentBlocks);
	}

	/**
	 * 判断是评论还是评论的评论
	 * @param commentId
	 */
	public void addComment(String commentId , String content) {
		// An empty or null commentId means a top-level comment; otherwise the id only picks the
		// branch, and the target comes from parentCommentId.
		if (CheckUtils.isEmptyStr(commentId)) {
			addArticleComment(content);
		} else {
			addCommentsComment(content);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is a size far beyond any screen that still fits the size bits of
		// a MeasureSpec; with AT_MOST the list measures every row and takes their total height
		// instead of scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 获取当前时间
	 * @return
	 */
	private String getTime() {
		// Local time in 24-hour form: year-month-day, then hours:minutes:seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	public String getParentCommentId() {
		return parentCommentId;
	}

	/**
	 * 设置主评论id
	 * @param commentId
	 */
	public void setParentCommentId(String commentId) {
		this.parentCommentId = commentId;
	}

	public String getReplyToName() {
		return replyToName;
	}

	public void setReplyToName(String replyToName) {
		this.replyToName = replyToName;
	}

	public String getRecommentId() {
		return recommentId;
	}

	public void setRecommentId(String recommentId) {
		this.recommentId = recommentId;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getRepUserid() {
		return repUserid;
	}

	public void setRepUserid(String repUserid) {
		this.repUserid = repUserid;
	}
	
	/**
	 * Saves text widths for comments: screen width minus side padding on both sides, avatar width
	 * and avatar right margin, and for child comments twice the child left padding less again.
	 * E.g. screen 1080, padding 30, avatar 90, margin 20 gives 910; a child padding of 40 then
	 * gives 830.
	 */
	public void set() {
		float screen_w = DeviceParameter.getScreenWidth();
		float comment_parent_content = screen_w
				- App.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.news_list_item_side_pading)
				* 2
				- App.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.comment_ava_w)
				- App.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.comment_ava_right);
		MLog.s("comment_parent_content"+ comment_parent_content);
		PreferenceUtils.saveFloatPreference("comment_parent_w",
				comment_parent_content, context);
		float comment_child_content = comment_parent_content
				- App.getInstance().getResources()
						.getDimensionPixelSize(R.dimen.comment_child_pad_left)
				* 2;
		PreferenceUtils.saveFloatPreference("comment_child_w",
				comment_child_content, context);
	}

	public void setMyComment() {
		adapter.setMyComment(true);
	}

	public String getMainCommentName() {
		return mainCommentName;
	}

	public void setMainCommentName(String mainCommentName) {
		this.mainCommentName = mainCommentName;
	}
	
	/**
	 * Receives the two menu actions from CommentPopWindow; its first constructor passes
	 * parentCommentId as mainCommentId and recommentId as commentId.
	 */
	public interface CommentCallback {
		public void replyComments(String articleid , String mainCommentId  , String commentId , String repuserid ,String mainCommentName);
		public void share(String articleid ,String commentId ,String contetn , String reply_to , String url);
	}

}
