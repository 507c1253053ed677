/*
 * Sends a user comment for a question and loads that question's comments, both through
 * ActionController.postWeb with an inner result listener. Each listener stores its parsed result
 * in a field (resultObj or commentGroup) and then calls the matching show method. The show method
 * either shows a toast or fills the feedback layouts. The views and the AskDetailsActivity come
 * from the AskDetailsAct given to the constructor.
 */
package com.zennefen.daily.activity.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.GetAskCommentByWeb;
import com.zennefen.daily.action.web.PostAskCommentByWeb;
import com.zennefen.daily.activity.act.AskDetailsAct;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskComment;
import com.zennefen.daily.entry.AskCommentGroup;
import com.zennefen.daily.entry.AskCommentItem;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.utils.CheckUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskCommentController {

    private RelativeLayout feedBackLayout;
    private LinearLayout feedBack_layout;

    private Result resultObj;
    private AskCommentGroup commentGroup;

    private AskDetailsActivity context;

    /**
     * Takes the activity and both feedback containers from act. The outer layout is shown or
     * hidden, and the inner one holds the comment views.
     */
    public AskCommentController(AskDetailsAct act) {
        this.context = act.getContext();

        this.feedBackLayout = act.getFeedBackLayout();
        this.feedBack_layout = act.getFeedBack_layout();
    }

    public void postComment(String type, String username, String news_id, String content, String tagId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tagId", tagId);
        params.put("username", username);
        params.put("news_id", news_id);
        params.put("type", type);
        // The comment text is sent under the "date" key, so the request depends on that key name.
        params.put("date", content);

        ConnectListResultListener resultListener = new ConnectListResultListener();
        ActionController.postWeb(context, PostAskCommentByWeb.class, params, resultListener);
    }

    class ConnectListResultListener implements IResultListener {

        public void onStart() {
        }

        public void onFinish(Map<String, Object> result) {

            // The submit response is read from the "detail_by_web" entry of the result map.
            resultObj = (Result) result.get("detail_by_web");
            showView();
        }

        public void onFail(int statusCode) {
            // Status 2000 shows the network error message, and any other failure code shows the
            // submit-failure message.
            if (2000 == statusCode)
                Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, R.string.submit_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Response code "0" shows the edit_comment_text message and any other code shows submit_fail.
     * A null response shows nothing.
     */
    private void showView() {
        if (resultObj != null) {
            int message = R.string.submit_fail;
            if ("0".equals(resultObj.getCode()))
                message = R.string.edit_comment_text;
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the comment list for the given tag and news id. The list is shown by
     * showCommentView once the response arrives.
     */
    public void getCommentData(String tagId, String news_id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tagId", tagId);
        params.put("news_id", news_id);

        CommentListResultListener resultListener = new CommentListResultListener();
        ActionController.postWeb(context, GetAskCommentByWeb.class, params, resultListener);
    }

    class CommentListResultListener implements IResultListener {

        public void onStart() {
        }

        public void onFinish(Map<String, Object> result) {

            // The list comes from the "news_list_by_web" entry. A null group leaves the current
            // feedback views unchanged.
            commentGroup = (AskCommentGroup) result.get("news_list_by_web");
            if (commentGroup != null) {
                showCommentView();
            }
        }

        public void onFail(int statusCode) {
            // Only status 2000 shows a message, so other load failures are silent.
            if (2000 == statusCode)
                Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the feedback area and fills it with one view per comment group, or hides the area when
     * the list is null or empty.
     */
    private void showCommentView() {

        List<AskComment> feedbacks = commentGroup.getNewcomments();

        if (CheckUtils.isNoEmptyList(feedbacks)) {
            feedBackLayout.setVisibility(View.VISIBLE);
            // Old views are removed first, so a reload replaces the list instead of appending to
            // it.
            feedBack_layout.removeAllViews();

            int size = feedbacks.size();
            for (int i = 0; i < size; i++) {

                // Only the first item of each comment group is shown. Each group needs a non-empty
                // comments_items list, or get(0) throws. A missing user shows as "网友".
                AskCommentItem askComment = feedbacks.get(i).getComments_items().get(0);
                String from = askComment.getUser() != null ? askComment.getUser().getName() : "网友";
                String time = askComment.getTime();
                String content = askComment.getContent();
                // A separator line is drawn under every entry but the last. With three groups,
                // entries 0 and 1 get a line and entry 2 does not.
                boolean isShowLine = false;
                if (i != size - 1) {
                    isShowLine = true;
                }
                feedBack_layout.addView(context.getAnsOrFeedView(from, time, content, isShowLine));
            }

        } else {
            feedBackLayout.setVisibility(View.GONE);
        }

    }
}
