/*
 * Binds a list of top-level comments, each with its nested replies, to list rows, and routes taps
 * on a row into a shared CommentView and CommentPopWindow. getView inflates or reuses a row and
 * fills in the author, avatar, time, content and like count. It then rebuilds the reply area
 * through getCommentView, which styles each reply with setChildTitle and setChildContent. Whether
 * a long reply list is expanded is tracked per comment id in map: setComments seeds every id with
 * isMyComment, the expand button flips one id to true and calls notifyDataSetChanged, and the next
 * getView pass shows the hidden replies. Row taps record state on commentView and show the pop-up,
 * while reply taps call commentCallback.replyComments.
 */
package com.zennefen.daily.activity.widget.Comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Comment;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.StringUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论数据适配器
 */

public class CommentsAdapter extends BaseAdapter {
    /**
     * Number of leading replies that always show in a folded block; getView also inserts the
     * expand button at this child index, and a block folds only when it has more than count+1
     * replies.
     */
    private int count = 2;
    /**
     * The expansion flag that setComments(list) writes for every block; call setMyComment before
     * setComments, because changing it later does not touch flags already in map.
     */
    private boolean isMyComment = false;
    private String articleid;
    private Context context;
    /**
     * Expansion flag per top-level comment id: true shows every reply and hides the expand button,
     * false shows only the first count replies and the last one. getView and getCommentView unbox
     * this value, so an id needs an entry before its block is drawn with more than three replies.
     */
    private Map<String, Boolean> map;
    /**
     * The spans come in pairs (blue/blue2, gray/gray2) because calling setSpan with an object
     * already attached to the same builder moves its range instead of adding a second one, so the
     * reply-to layout needs two distinct spans per color.
     */
    private ForegroundColorSpan blue;
    private ForegroundColorSpan blue2;
    private ForegroundColorSpan gray;
    private ForegroundColorSpan gray2;
    /**
     * One pop-up serves all rows; clickCommentView remembers which view it was last anchored to,
     * so the dismiss listener can reset that view's icon.
     */
    private CommentPopWindow window;
    private CommentView.CommentCallback commentCallback;
    private View clickCommentView;
    private CommentView commentView;

    public ArrayList<CommentBlock> getComments() {
        return commentBlocks;
    }

    ArrayList<CommentBlock> commentBlocks;

    /**
     * Creates the shared pop-up with the same callback, article id and CommentView that the rows
     * write into, so a row tap and the pop-up act on one set of reply state.
     */
    public CommentsAdapter(Context context,CommentView.CommentCallback commentCallback,String articleid,CommentView commentView) {
        this.articleid=articleid;
        this.context = context;
        this.commentCallback=commentCallback;
        this.commentView=commentView;
        this.map = new HashMap<String, Boolean>();
        this.window = new CommentPopWindow(context, commentCallback,articleid,commentView);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, restores the default comment icon on the last anchor; the instanceof
                // check also rejects null, and only TextView anchors carry compound drawables.
                if(clickCommentView!=null&&clickCommentView instanceof TextView){
                    ((TextView)clickCommentView).setCompoundDrawablesWithIntrinsicBounds(App.getInstance().getResources().getDrawable(R.drawable.comment_icon), null, null, null);
                }
            }
        });

        blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
        blue2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
        gray = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content));
        gray2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content));
        mCollapsedStatus = new SparseBooleanArray();
    }

    /**
     * Replaces the list and seeds map with isMyComment for every block, overwriting flags for ids
     * already present; duplicate ids share one entry. Example: with isMyComment false, three
     * blocks give three false entries, so long reply lists start folded.
     */
    public void setComments(ArrayList<CommentBlock> commentBlocks) {
        this.commentBlocks = commentBlocks;
        if (isMyComment) {
            for (CommentBlock askComment : this.commentBlocks) {
                map.put(askComment.getComment_id(), true);
            }
        } else {
            for (CommentBlock askComment : this.commentBlocks) {
                map.put(askComment.getComment_id(), false);
            }
        }
    }

    /**
     * Replaces the list but leaves map as it is, so blocks that were expanded stay expanded after
     * a refresh; parentCommentId is only logged. New ids get no entry here and rely on an earlier
     * setComments(list) call.
     */
    public void setComments(ArrayList<CommentBlock> commentBlocks,String parentCommentId) {
        this.commentBlocks = commentBlocks;
        MLog.s("comment ::parentCommentId"+parentCommentId);
        MLog.s("comment ::parentCommentId--boolean"+String.valueOf(map.get(parentCommentId)));

    }
    /**
     * Reports zero rows while no list has been set.
     */
    @Override
    public int getCount() {
        return commentBlocks != null ? commentBlocks.size() : 0;
    }

    /**
     * Returns null for a missing or empty list; otherwise position must lie in range, or
     * ArrayList.get throws.
     */
    @Override
    public Object getItem(int position) {
        return commentBlocks != null && commentBlocks.size() > 0 ? commentBlocks.get(position) : null;
    }

    /**
     * Ids are plain positions, so they change whenever the list is replaced or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView through its Viewholder tag when possible, then rebinds every field,
     * because a recycled row still shows the previous block's data.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.commentdetailfeeditem, null);
            holder = new Viewholder();

            holder.mAnswer_from = (TextView) convertView
                    .findViewById(R.id.answer_from);

            holder.mAnswer_time = (TextView) convertView
                    .findViewById(R.id.answer_time);
            holder.mAnswer_content = (CommentTextView) convertView
                    .findViewById(R.id.answer_content);
            holder.content_lay = (LinearLayout) convertView
                    .findViewById(R.id.content_lay);
            holder.parent_lay = (LinearLayout) convertView
                    .findViewById(R.id.paernt_lay);

            holder.content_layout = (RelativeLayout) convertView
                    .findViewById(R.id.content_layout);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.zan = (TextView) convertView.findViewById(R.id.zan);
            holder.avater_img = (ImageView) convertView.findViewById(R.id.avater_img);

            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // The background is reapplied on every bind, for new and recycled rows alike.
        initStyle(holder, convertView);


        // These locals are final so the anonymous listeners below can read them; each bind
        // installs new listeners that hold this block's values.
        final CommentBlock commentBlock = commentBlocks.get(position);
        final String comment_id = commentBlock.getComment_id();
        final String time = commentBlock.getTime();
        final String share_url=commentBlock.getShare_url();
        final  String content=commentBlock.getContent();
        String like_num = commentBlock.getLike_num();
        // The reply target user id is null when the block has no user; only the comment-icon
        // listener passes it on to commentView.
        final  String repUserid=commentBlock.getUser()!=null?commentBlock.getUser().getUser_id():null;
        if(commentBlock.getUser()!=null&&CheckUtils.isNoEmptyStr(commentBlock.getUser().getName())){
            holder.mAnswer_from.setText(commentBlock.getUser().getName());
        }else{
            holder.mAnswer_from.setText("网友");
        }

        if(commentBlock.getUser()!=null){
            ImageUtils.loadBitmapOnlyWifi(commentBlock.getUser().getAvatar(),holder.avater_img,false,R.drawable.sliding_account_avatar);
        }else{
            holder.avater_img.setImageResource(R.drawable.sliding_account_avatar);
        }
        holder.mAnswer_time.setText(TimeUtils.formatCommentTime(time));
        // The row's adapter position is its key in the shared mCollapsedStatus array.
        holder.mAnswer_content.getMyTextView().setText(content, mCollapsedStatus, position);
        holder.zan.setText(StringUtils.formatCommentCount(like_num));
        final View positionView=holder.comment;
        // Tapping the body text fills commentView with this block as the parent and shows the
        // pop-up anchored at the comment icon with second argument 1; unlike the icon tap below,
        // it does not set repUserid.
        holder.mAnswer_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CheckUtils.isNoEmptyStr(comment_id)){
                    commentView.setParentCommentId(comment_id);
                    MLog.s("commentParent::onClickParentCommentId"+comment_id);
                    commentView.setRecommentId(comment_id);
                    commentView.setShare_url(share_url);
                    commentView.setShare_content(content);
                    if(commentBlock.getUser()!=null&&CheckUtils.isNoEmptyStr(commentBlock.getUser().getName())){
                        commentView.setMainCommentName(commentBlock.getUser().getName());
                    }else{
                        commentView.setMainCommentName("网友");
                    }

                    // clickCommentView is set after showing, so the dismiss listener resets the
                    // icon of the most recent anchor.
                    window.showPopupWindow(positionView, 1);
                    clickCommentView=positionView;

                }



            }
        });

        // Does the same setup as the body tap, adds the block author's user id, and anchors the
        // pop-up at the tapped icon with argument 0. Nothing happens when the comment id is empty.
        holder.comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CheckUtils.isNoEmptyStr(comment_id)){
                    commentView.setParentCommentId(comment_id);
                    MLog.s("commentParent::onClickParentCommentId"+comment_id);
                    commentView.setRecommentId(comment_id);
                    if(commentBlock.getUser()!=null&&CheckUtils.isNoEmptyStr(commentBlock.getUser().getName())){
                        commentView.setMainCommentName(commentBlock.getUser().getName());
                    }else{
                        commentView.setMainCommentName("网友");
                    }

                    commentView.setShare_url(share_url);
                    commentView.setShare_content(content);
                    commentView.setRepUserid(repUserid);
                    window.showPopupWindow(v, 0);
                    clickCommentView=v;

                }

            }
        });

        ArrayList<Comment> comments = commentBlock
                .getReply_comment();
        // Replies are rebuilt from scratch: a recycled row may still hold another block's reply
        // views, so content_lay is cleared first.
        if (CheckUtils.isNoEmptyList(comments)) {

            holder.content_layout.setVisibility(View.VISIBLE);
            holder.content_lay.removeAllViews();

            for (int i = 0; i < comments.size(); i++) {
                holder.content_lay.addView(getCommentView(comments.get(i), i,comment_id,comments.size()));
            }
            // Example with count 2 and five replies: 5 > 3, so a button reading 展开2条回复 (5-3) is
            // built. While the block is folded, getCommentView hides replies 2 and 3, and the
            // button goes in at index 2, between reply 1 and reply 2, leaving replies 0, 1 and 4
            // visible. A block with three replies never folds.
            if (comments.size() > count+1) {

                // "expand" button, inserted after the first visible replies
                TextView tv = new TextView(context);
                tv.setTextSize(10);
                tv.setTextColor(App.getInstance()
                        .getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.open_more);

                int num = comments.size() - 3;
                tv.setText("展开"+num+"条回复");

                // Once the block is expanded, the button stays in the layout but is gone, so all
                // replies show without it.
                if (map.get(comment_id)) {
                    tv.setVisibility(View.GONE);
                }
                tv.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                RelativeLayout tv_lay = new RelativeLayout(context);
                RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tvParams.setMargins( 0, DeviceParameter.dip2px(context,10), 0,  DeviceParameter.dip2px(context,10));
                tv_lay.addView(tv, tvParams);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        MLog.s("comment ::parentCommentId::click"+comment_id);
                        // Expansion takes effect by flipping the flag and redrawing the whole
                        // list; the next getView rebuilds this block's replies with every one
                        // visible.
                        map.put(comment_id, true);
                        notifyDataSetChanged();
                    }
                });


                LinearLayout.LayoutParams tv_layParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The button is added after all reply children, so index count places it right
                // after the first count replies.
                holder.content_lay.addView(tv_lay,count,tv_layParams);
            }
        } else {
            // A block without replies hides the whole reply area; content_lay keeps its old
            // children, but they are not shown.
            holder.content_layout.setVisibility(View.GONE);


        }

        return convertView;

    }



    /**
     * Builds one styled line, either name回复replyTo:content or name:content. Example: name ab,
     * replyTo cd and content hi give ab回复cd:hi, with blue on 0-2, gray on 2-4 (the two-character
     * 回复), blue2 on 4-7 (cd:) and gray2 on 7-9.
     */
    private void setChildContent(CommentTextView tv, String content,
                                 String name, String replyTo,int i) {
        if (CheckUtils.isNoEmptyStr(replyTo)) {
            String s = replyTo + ":";
            String st = name + "回复" + s + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    st);
            builder.setSpan(blue, 0, name.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(gray, name.length(), name.length() + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blue2, name.length() + 2, name.length() + 2
                    + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(gray2, name.length() + 2 + s.length(),
                    st.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // child rows use offset positions so their collapse state stays apart from top-level items
            tv.getMyTextView().setText(builder, mCollapsedStatus, 100000+i);

            tv.setText(builder);

        } else {
            // Without a reply target, only the name and its colon are blue and the rest is gray.
            String s = name + ":";
            String st = s + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    st);
            builder.setSpan(blue, 0, s.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(gray, s.length(), st.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            tv.getMyTextView().setText(builder, mCollapsedStatus, 100000+i);


        }
    }

    /**
     * Sets a reply's body text. For a deleted reply it first centers the view vertically, which
     * requires RelativeLayout params for the cast; -1 is RelativeLayout.TRUE.
     */
    private void setChildContent(CommentTextView tv, String content,
                                 int i, boolean isCommentDeleted) {
        if (isCommentDeleted) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            p.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            tv.setLayoutParams(p);
        }
        tv.getMyTextView().setText(content, mCollapsedStatus, 100000+i);
        tv.setText(content);
    }

    /**
     * Builds the title line of a reply, either name回复replyTo: or name回复:, using the same span
     * offsets as setChildContent but stopping at the colon; the whole title is hidden when the
     * reply is deleted.
     */
    private void setChildTitle(TextView tv, String name, String replyTo,
                               boolean isAdministrator, boolean isDeleted) {
        // Replaces the shared blue field with a fresh span on each call; the content builder in
        // setChildContent reads the same field.
        blue = new ForegroundColorSpan(App.getInstance()
                .getResources().getColor(R.color.coment_child_name_color));
        if (!isDeleted) {
            tv.setVisibility(View.VISIBLE);
            if (CheckUtils.isNoEmptyStr(replyTo)) {
                String s = replyTo + ":";

                String st = name + "回复" + s;

                SpannableStringBuilder builder = new SpannableStringBuilder(
                        st);
                builder.setSpan(blue, 0, name.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(gray, name.length(), name.length() + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(blue2, name.length() + 2, name.length() + 2
                        + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(gray2, name.length() + 2 + s.length(),
                        st.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                tv.setText(builder);
            } else {
                String s = name + "回复:";
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        s);
                builder.setSpan(blue, 0, name.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(gray, name.length(), s.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


                tv.setText(builder);
            }

        } else {
            tv.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates one reply row, fills its title and body, and sets its visibility from map. With
     * count 2, reply i stays hidden while folded when 2 <= i < childcount-1, so the first two
     * replies and the last one always show. Tapping a reply with a non-empty id clears the
     * reply-to name on commentView and asks commentCallback to reply under parentCommentid to that
     * reply's author. When the reply has no user, the callback gets a null user id and the name
     * 网友.
     */
    public View getCommentView(final Comment comment, final int i, final String parentCommentid,final int childcount) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.commentschild, null);
        view.setBackgroundDrawable(App.getInstance()
                .getResources().getDrawable(R.drawable.comment_bg));
        view.setEnabled(true);
        try {
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView view1 = (TextView) view.findViewById(R.id.floor);
            CommentTextView content = (CommentTextView) view
                    .findViewById(R.id.content);

            View comment_child_line = view.findViewById(R.id.comment_child_line);
            String user_name=null;
            if(comment.getUser()!=null&&CheckUtils.isNoEmptyStr(comment.getUser().getName())){
                user_name=comment.getUser().getName();
            }else{
                user_name="网友";
            }
            setChildTitle(name, user_name,
                    comment.getReply_to(), false, false);
            setChildContent(content, comment.getContent(), i,false);
            // The separator line is dropped under the last reply only.
            if (i==childcount-1) {
                comment_child_line.setVisibility(View.GONE);
            } else {
                comment_child_line.setVisibility(View.VISIBLE);
            }

            if (i >= count && i < childcount-1) {
                if (map.get(parentCommentid)) {
                    view.setVisibility(View.VISIBLE);
                    Log.i("", "getCommentView VISIBLE====="+parentCommentid);
                } else {
                    Log.i("", "getCommentView GONE====="+parentCommentid);
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.VISIBLE);

            }


            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(CheckUtils.isNoEmptyStr(comment.getComment_id())){
                        commentView.setParentCommentId(parentCommentid);
                        commentView.setReplyToName("");
                        commentCallback.replyComments(articleid,parentCommentid,comment.getComment_id(),comment.getUser()!=null?comment.getUser().getUser_id():null,comment.getUser()!=null?comment.getUser().getName():"网友");
                    }
                }
            });
        } catch (Exception e) {
        }



        return view;
    }
    /**
     * Shared by every CommentTextView in the list: top-level bodies use their row position as the
     * key, and replies use 100000 plus their index.
     */
    SparseBooleanArray mCollapsedStatus;
    private void initStyle(Viewholder holder, View convertView) {

        convertView.setBackgroundDrawable(App.getInstance()
                .getResources().getDrawable(R.drawable.comment_bg));
    }






    public boolean isMyComment() {
        return isMyComment;
    }

    public void setMyComment(boolean isMyComment) {
        this.isMyComment = isMyComment;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; getView stores it as the
     * row's tag.
     */
    class Viewholder {
        private ImageView avater_img;

        private TextView mAnswer_from;
        private LinearLayout parent_lay;
        private TextView mAnswer_time;
        private CommentTextView mAnswer_content;
        private CommentTextView commentTextView;

        private TextView comment;
        private TextView zan;

        private RelativeLayout content_layout;
        private LinearLayout content_lay;
    }

}
