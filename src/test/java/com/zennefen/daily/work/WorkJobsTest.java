/*
 * Runs each staff work job end to end under Robolectric against the ServerRule server. Each test
 * logs in, then opens a screen directly or follows the intent a click starts, and checks list
 * rows, started intents, toasts and server records. Waits go through Work.until and
 * Work.awaitCount, which poll via ServerRule.await and then assert. Where a list already holds the
 * awaited count before the change lands, a wait also checks a title or a radio button. The
 * detail-page tests install the Pages shadow and read the rendered task page through
 * shownComments.
 */
package com.zennefen.daily.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.view.View;
import android.widget.GridView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.AllWorkActivity;
import com.zennefen.daily.activity.ui.FupinAddActivity;
import com.zennefen.daily.activity.ui.FupinDetailActivity;
import com.zennefen.daily.activity.ui.FupinListActivity;
import com.zennefen.daily.activity.ui.FupinUpdateActivity;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.ui.MessageListActivity;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.TaskFeedBackActivity;
import com.zennefen.daily.activity.ui.WorkDetailActivity;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.activity.ui.WorkSearchActivity;
import com.zennefen.daily.activity.ui.YQWorkActivity;
import com.zennefen.daily.detail.Pages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The staff work jobs, each run from the work tab as a staff user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {
    /**
     * The test server each test talks to; one test also reads its stored records through
     * rule.server.store().
     */
    @Rule public ServerRule rule = new ServerRule();

    @Test
    public void staffReachesEveryWorkScreenFromTheWorkTab() throws Exception {
        // Every test here starts with the staff login; the work tab and the work lists depend on
        // it.
        ServerRule.logIn("staff", "staff123");
        HomeActivity home = Work.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        View tab = home.findViewById(R.id.bottom_tab2);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        // ServerRule.follow turns the intent the tab click started into the running work screen,
        // so the grid below is the real one.
        YQWorkActivity work = (YQWorkActivity) ServerRule.follow(home);
        GridView grid = (GridView) work.findViewById(R.id.work_workspace);
        // Indexed by grid position: entry i is the screen that clicking grid item i must start.
        // Positions 0 to 3 all open AllWorkActivity and are told apart only by the type extra in
        // the next array, so the two arrays must stay the same length and in grid order.
        Class<?>[] screens = {AllWorkActivity.class, AllWorkActivity.class, AllWorkActivity.class, AllWorkActivity.class,
            MessageListActivity.class, FupinListActivity.class, WorkSearchActivity.class};
        // The last three screens get no type extra, and getStringExtra returns null for an absent
        // extra, so null here asserts that none was added.
        String[] types = {"news", "log", "task", "notice", null, null, null};
        for (int i = 0; i < screens.length; i++) {
            // No view is passed, and the position doubles as the row id; only the started intent
            // is checked.
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(work).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
        }
    }

    /**
     * The type extra alone picks which feed AllWorkActivity loads: news, log, task or notice.
     */
    private static Intent allWork(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), AllWorkActivity.class).putExtra("type", type);
    }

    @Test
    public void workNewsFeedIsCachedRefreshedAndOpensItems() throws Exception {
        ServerRule.logIn("staff", "staff123");
        AllWorkActivity feed = Work.open(AllWorkActivity.class, allWork("news"));
        PullToRefreshListView list = Work.list(feed, R.id.worktask_listview);
        // The test expects nine rows on the first fetch, which the row indexes below depend on: 0
        // is the newest, 8 the last.
        Work.awaitCount(list, 9);
        // the first row is the newest: 李主任's work-brief log, opened as a work item
        Work.row(list, 0).performClick();
        Intent detail = shadowOf(feed).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extras a work-item row hands to WorkDetailActivity; workDetail further down builds
        // the same three when it opens a detail directly.
        assertEquals("50003", detail.getStringExtra("news_id"));
        assertEquals("log", detail.getStringExtra("tagid"));
        assertEquals("15", detail.getStringExtra("news_type"));
        // a news row of the 工作交流 channel opens the news detail
        Work.row(list, 8).performClick();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());

        // Work.post saves the log through WorkManager with no screen involved, so the open feed
        // only learns of it on the pull-down: 9 rows become 10, and the new log becomes row 0.
        Work.post("1001", "log", "新日志");
        Work.pullDown(list);
        Work.awaitCount(list, 10);
        assertEquals("新日志", ((TextView) Work.row(list, 0).findViewById(R.id.news_title)).getText().toString());

        // offline the last fetched feed comes from the cache
        System.setProperty("socksProxyPort", "1");
        // A fresh screen is opened after the property above is set. It must still show the 10 rows
        // from the last fetch, then the empty-data toast.
        final AllWorkActivity offline = Work.open(AllWorkActivity.class, allWork("news"));
        PullToRefreshListView cached = Work.list(offline, R.id.worktask_listview);
        Work.awaitCount(cached, 10);
        Work.until(() -> "暂无数据".equals(Work.toast()));
    }

    @Test
    public void workLogsAreListedAddedAndDeleted() throws Exception {
        ServerRule.logIn("staff", "staff123");
        AllWorkActivity logs = Work.open(AllWorkActivity.class, allWork("log"));
        PullToRefreshListView list = Work.list(logs, R.id.worktask_listview);
        // Two logs are expected before the add, so the 3 awaited after submit proves exactly one
        // was added.
        Work.awaitCount(list, 2);
        logs.findViewById(R.id.top_right).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.addworklog_task)).setText("下乡调研");
        ((EditText) form.findViewById(R.id.addworklog_content)).setText("走访三个村");
        form.findViewById(R.id.addworklog_submit).performClick();
        Work.awaitCount(list, 3);
        assertEquals("提交成功", Work.toast());
        // A successful submit must dismiss the form; the refusal test in WorkRulesTest checks the
        // opposite.
        assertFalse(form.isShowing());
        assertEquals("下乡调研", ((TextView) Work.row(list, 0).findViewById(R.id.news_title)).getText().toString());

        // long press, confirm: the row goes and the server forgets it
        Work.row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.collection_del_yes).performClick();
        // Checked at once, without a wait: the row is removed from the list before any reload.
        assertEquals(2, Work.count(list));
        Work.pullDown(list);
        // The list already holds 2 rows, so awaitCount would pass at once. Waiting for the refresh
        // to end makes the next checks run on the server's reloaded list, which shows that the
        // delete reached the server.
        Work.until(() -> !list.isRefreshing());
        assertEquals(2, Work.count(list));
        assertEquals("参加援青项目推进会", ((TextView) Work.row(list, 0).findViewById(R.id.news_title)).getText().toString());
    }

    @Test
    public void tasksSentAndReceivedAddedWithPhotoAndOpened() throws Exception {
        ServerRule.logIn("staff", "staff123");
        AllWorkActivity tasks = Work.open(AllWorkActivity.class, allWork("task"));
        PullToRefreshListView list = Work.list(tasks, R.id.worktask_listview);
        // The task list opens on the sent tab with one task.
        Work.awaitCount(list, 1);
        assertEquals("协助整理贫困户档案", ((TextView) Work.row(list, 0).findViewById(R.id.news_title)).getText().toString());
        ((RadioButton) tasks.findViewById(R.id.rb_receive)).setChecked(true);
        // The received list also has one row, so a wait on the count alone would pass before the
        // switch. The title check makes it wait for the received data.
        Work.until(() -> Work.count(list) == 1 && "本周五前报送项目进度表".equals(
                ((TextView) Work.row(list, 0).findViewById(R.id.news_title)).getText().toString()));

        tasks.findViewById(R.id.top_right).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.addworklog_task)).setText("报送照片");
        // Upload first shows a choice dialog; its right button starts the gallery pick that is
        // answered below with the PNG from Work.png.
        form.findViewById(R.id.addworklog_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        Intent pick = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(tasks).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Work.png())));
        form.findViewById(R.id.addworklog_submit).performClick();
        // the new task is sent, so the sent list opens with it on top, its picture marked
        Work.until(() -> Work.count(list) == 2);
        assertTrue(((RadioButton) tasks.findViewById(R.id.rb_send)).isChecked());
        assertEquals(1, rule.server.store().records("upload").size());
        View row = Work.row(list, 0);
        assertEquals("报送照片", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
        // The type icon is the row's marker that the task carries a picture.
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_type_img).getVisibility());
        row.performClick();
        assertEquals("task", shadowOf(tasks).getNextStartedActivity().getStringExtra("tagid"));
    }

    @Test
    @Config(shadows = Pages.class)
    public void taskDetailShowsItsCommentsAndTakesFeedback() throws Exception {
        ServerRule.logIn("staff", "staff123");
        // The received tab is chosen before the list is looked up. The wait then checks the title
        // as well, because the sent list also holds one row.
        AllWorkActivity tasks = Work.open(AllWorkActivity.class, allWork("task"));
        ((RadioButton) tasks.findViewById(R.id.rb_receive)).setChecked(true);
        PullToRefreshListView list = Work.list(tasks, R.id.worktask_listview);
        Work.until(() -> Work.count(list) == 1 && "本周五前报送项目进度表".equals(
                ((TextView) Work.row(list, 0).findViewById(R.id.news_title)).getText().toString()));
        Work.row(list, 0).performClick();
        WorkDetailActivity detail = (WorkDetailActivity) ServerRule.follow(tasks);
        // Work.page waits until process.html is the web view's last loaded URL. Pages.finish then
        // lets the Pages shadow complete the page before its comments are read.
        WebView web = Work.page(detail);
        Pages.finish(web);
        // shownComments gives the comments block's display value, then each comment's text behind
        // a bar; "block" with one entry means the task had one comment before the feedback.
        assertEquals("block|收到，周四报送。", shownComments());
        // the page's own feedback button
        Work.callPage(web, "feedback");
        // callPage reflectively invokes the page's jsObj feedback method, as the page's button
        // would; that method starts the feedback screen followed here.
        final TaskFeedBackActivity feedback = (TaskFeedBackActivity) ServerRule.follow(detail);
        ((EditText) feedback.findViewById(R.id.addworklog_content)).setText("已报送");
        feedback.findViewById(R.id.addworklog_submit).performClick();
        Work.until(() -> feedback.isFinishing());
        assertEquals("评论成功", Work.toast());
        // The feedback screen finishes with this result code after a successful comment.
        assertEquals(2001, shadowOf(feedback).getResultCode());

        // reopened, the page shows the feedback among the task's comments
        Pages.finish(Work.page(Work.open(WorkDetailActivity.class, detail.getIntent())));
        assertEquals("block|收到，周四报送。|已报送", shownComments());
    }

    /** A work item's detail, as a list row opens it. */
    private static Intent workDetail(String id, String tagid) {
        // The news_type of 15 matches what a list row sends, so a detail opened this way behaves
        // like one opened from a list.
        return new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class)
                .putExtra("news_id", id).putExtra("tagid", tagid).putExtra("news_type", "15");
    }

    @Test
    @Config(shadows = Pages.class)
    public void aTaskCommentWithPercentEscapesShowsAsWritten() throws Exception {
        ServerRule.logIn("staff", "staff123");
        // Task 50011 is the received task, whose page starts with one comment.
        WorkDetailActivity detail = Work.open(WorkDetailActivity.class, workDetail("50011", "task"));
        Work.callPage(Work.page(detail), "feedback");
        final TaskFeedBackActivity feedback = (TaskFeedBackActivity) ServerRule.follow(detail);
        ((EditText) feedback.findViewById(R.id.addworklog_content)).setText("进度表见 s.example?q=%22进度%22");
        feedback.findViewById(R.id.addworklog_submit).performClick();
        Work.until(() -> feedback.isFinishing());
        Pages.finish(Work.page(Work.open(WorkDetailActivity.class, detail.getIntent())));
        // The text holds %22 sequences. The expected comment equals the typed text exactly, so
        // nothing on the way from the feedback form to the page may percent-decode it.
        assertEquals("block|收到，周四报送。|进度表见 s.example?q=%22进度%22", shownComments());
    }

    @Test
    @Config(shadows = Pages.class)
    public void aDetailOpenedAgainShowsTheNewItem() throws Exception {
        ServerRule.logIn("staff", "staff123");
        // The controller is kept so that a second intent can be delivered to the same activity
        // instance with newIntent.
        ActivityController<WorkDetailActivity> screen = Robolectric.buildActivity(WorkDetailActivity.class,
                workDetail("50021", "notice")).setup();
        Pages.finish(Work.page(screen.get()));
        // The first render must be for the notice 50021.
        assertTrue(Pages.last("javascript:renderProcessHtml(").contains("关于召开季度工作会议的通知"));
        // Cleared so that the wait below needs a new load of the page. Otherwise the URL from the
        // first load would satisfy it at once, and so would Work.page's last-loaded-URL check.
        Pages.URLS.clear();
        screen.newIntent(workDetail("50011", "task"));
        ServerRule.await(() -> Pages.URLS.contains(Work.PAGE));
        Pages.finish(Work.page(screen.get()));
        // After the new intent, the same activity must render task 50011 and its comment instead
        // of the notice.
        assertTrue(Pages.last("javascript:renderProcessHtml(").contains("本周五前报送项目进度表"));
        assertEquals("block|收到，周四报送。", shownComments());
    }

    /** The comments block of the last rendered task page: its display, then each comment's text. */
    private static String shownComments() throws Exception {
        // The script collects every <div class="text"> opening in comment_list with the text up to
        // the next tag, joins them, and turns each opening into a bar. It puts the comments
        // element's display value first. One comment under a shown block gives "block|" followed
        // by that comment's text.
        return Pages.script("process.html", "var texts = $('comment_list').innerHTML.match(/<div class=\"text\">[^<]*/g) || [];"
                + "$('comments').style.display + texts.join('').replace(/<div class=\"text\">/g, '|')",
                Pages.last("javascript:renderProcessHtml("));
    }

    @Test
    public void noticesListedBothWaysAndSent() throws Exception {
        ServerRule.logIn("staff", "staff123");
        final AllWorkActivity notices = Work.open(AllWorkActivity.class, allWork("notice"));
        // The list view is looked up in each wait, so nothing depends on it being found before the
        // screen is ready.
        Work.until(() -> Work.list(notices, R.id.worktask_listview) != null);
        // As staff, the sent notices list starts empty; the received one has the single notice
        // opened next.
        assertEquals(0, Work.count(Work.list(notices, R.id.worktask_listview)));
        ((RadioButton) notices.findViewById(R.id.rb_receive)).setChecked(true);
        Work.until(() -> Work.count(Work.list(notices, R.id.worktask_listview)) == 1);
        Work.row(Work.list(notices, R.id.worktask_listview), 0).performClick();
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals("50021", detail.getStringExtra("news_id"));
        assertEquals("notice", detail.getStringExtra("tagid"));

        notices.findViewById(R.id.top_right).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.addworklog_task)).setText("周五例会");
        form.findViewById(R.id.addworklog_submit).performClick();
        // The received list already holds one row, so a count of 1 alone proves nothing. The sent
        // radio button must also be checked, showing the screen switched to the sent list, which
        // now holds the new notice.
        Work.until(() -> Work.count(Work.list(notices, R.id.worktask_listview)) == 1
                && ((RadioButton) notices.findViewById(R.id.rb_send)).isChecked());
        assertEquals("周五例会", ((TextView) Work.row(Work.list(notices, R.id.worktask_listview), 0)
                .findViewById(R.id.news_title)).getText().toString());
    }

    @Test
    public void messagesShowRedDotsUntilOpened() throws Exception {
        ServerRule.logIn("staff", "staff123");
        // The work tab is built directly rather than through the home screen, and the controller
        // is kept so it can be paused and resumed later.
        ActivityController<YQWorkActivity> tab = Robolectric.buildActivity(YQWorkActivity.class).setup();
        final GridView grid = (GridView) tab.get().findViewById(R.id.work_workspace);
        // Grid item 4 is the messages entry, as in the screen list of the first test. Its map's
        // icon entry swaps to the red-message drawable once unread messages are known.
        Work.until(() -> Integer.valueOf(R.drawable.title_redmsg).equals(((Map<?, ?>) grid.getAdapter().getItem(4)).get("icon")));
        grid.performItemClick(null, 4, 4);
        MessageListActivity messages = (MessageListActivity) ServerRule.follow(tab.get());
        PullToRefreshListView list = Work.list(messages, R.id.lv_allmessage);
        Work.awaitCount(list, 2);
        // The status label names the kind of each message: a task in row 0 and a notice in row 1.
        TextView status = (TextView) Work.row(list, 0).findViewById(R.id.msg_status);
        assertEquals("任务", status.getText().toString());
        assertEquals("通知", ((TextView) Work.row(list, 1).findViewById(R.id.msg_status)).getText().toString());
        Work.row(list, 0).performClick();
        assertEquals("50011", shadowOf(messages).getNextStartedActivity().getStringExtra("news_id"));
        // Work.row binds a fresh view from the adapter on each call, so these visibilities show
        // the adapter's data. Only the opened message loses its status label.
        assertEquals(View.GONE, Work.row(list, 0).findViewById(R.id.msg_status).getVisibility());
        assertEquals(View.VISIBLE, Work.row(list, 1).findViewById(R.id.msg_status).getVisibility());
        // back on the work tab the list has been seen: no red dot
        tab.pause().resume();
        Work.until(() -> Integer.valueOf(R.drawable.work_item_msg).equals(((Map<?, ?>) grid.getAdapter().getItem(4)).get("icon")));
    }

    @Test
    public void workSearchByTypeOpensResults() throws Exception {
        ServerRule.logIn("staff", "staff123");
        WorkSearchActivity search = Work.open(WorkSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkSearchActivity.class).putExtra("searchId", "1"));
        PullToRefreshListView list = Work.list(search, R.id.work_searchlist);
        ((EditText) search.findViewById(R.id.work_search_input)).setText("牧户");
        search.findViewById(R.id.work_searchbtn).performClick();
        Work.awaitCount(list, 1);
        Work.row(list, 0).performClick();
        Intent log = shadowOf(search).getNextStartedActivity();
        assertEquals("50001", log.getStringExtra("news_id"));
        assertEquals("log", log.getStringExtra("tagid"));

        search.findViewById(R.id.work_search_type).performClick();
        // The type button opens a popup window; its poverty-record item switches the search type,
        // and the button's label then shows the new type.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.spinner_fupin).performClick();
        assertEquals("扶贫对象", ((TextView) search.findViewById(R.id.work_search_type)).getText().toString());
        ((EditText) search.findViewById(R.id.work_search_input)).setText("王五");
        search.findViewById(R.id.work_searchbtn).performClick();
        // Poverty results use a row layout with a person_name view, which log rows lack. The wait
        // ends once the list is bound with the new results.
        Work.until(() -> Work.row(list, 0).findViewById(R.id.person_name) != null);
        assertEquals("王五", ((TextView) Work.row(list, 0).findViewById(R.id.person_name)).getText().toString());
        Work.row(list, 0).performClick();
        Intent poor = shadowOf(search).getNextStartedActivity();
        assertEquals(FupinDetailActivity.class.getName(), poor.getComponent().getClassName());
        // Poverty rows open FupinDetailActivity with the record's id in the id extra, where work
        // rows use news_id.
        assertEquals("60001", poor.getStringExtra("id"));
    }

    @Test
    public void povertyRecordsListedSearchedShownAndUpdated() throws Exception {
        ServerRule.logIn("staff", "staff123");
        FupinListActivity records = Work.open(FupinListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FupinListActivity.class));
        PullToRefreshListView list = Work.list(records, R.id.work_searchlist);
        // Two records at first; the text search below narrows them to one.
        Work.awaitCount(list, 2);
        ((EditText) records.findViewById(R.id.work_search_input)).setText("乐都");
        records.findViewById(R.id.work_searchbtn).performClick();
        Work.until(() -> Work.count(list) == 1);
        Work.row(list, 0).performClick();
        final FupinDetailActivity detail = (FupinDetailActivity) ServerRule.follow(records);
        Work.until(() -> "马六".equals(((TextView) detail.findViewById(R.id.person_name)).getText().toString()));
        assertTrue(((TextView) detail.findViewById(R.id.detail_income)).getText().toString().contains("2800"));

        detail.findViewById(R.id.top_right).performClick();
        final FupinUpdateActivity update = (FupinUpdateActivity) ServerRule.follow(detail);
        // The update form is treated as loaded once its picture is no longer the default avatar
        // resource; editing earlier could be overwritten when the record arrives.
        Work.until(() -> shadowOf(((ImageView) update.findViewById(R.id.modify_fupinobj_pic)).getDrawable()).getCreatedFromResId()
                != R.drawable.sliding_account_avatar);
        ((EditText) update.findViewById(R.id.modify_fupinobj_income)).setText("3600");
        update.findViewById(R.id.modify_fupinobj_submit).performClick();
        Work.until(() -> update.isFinishing());
        assertEquals("提交成功", Work.toast());
        // Reopened from the same intent, the detail must fetch the stored record. The new income
        // shows the update was saved, and the unchanged cause shows the other fields were kept.
        final FupinDetailActivity again = Work.open(FupinDetailActivity.class, detail.getIntent());
        Work.until(() -> ((TextView) again.findViewById(R.id.detail_income)).getText().toString().contains("3600"));
        assertTrue(((TextView) again.findViewById(R.id.detail_cause_key)).getText().toString().contains("缺资金"));
    }

    @Test
    public void povertyRecordAddedOnlyWithAValidIdNumber() throws Exception {
        ServerRule.logIn("staff", "staff123");
        FupinListActivity records = Work.open(FupinListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FupinListActivity.class));
        records.findViewById(R.id.top_right).performClick();
        final FupinAddActivity add = (FupinAddActivity) ServerRule.follow(records);
        ((EditText) add.findViewById(R.id.add_fupinobj_hostname)).setText("赵七");
        ((EditText) add.findViewById(R.id.add_fupinobj_id)).setText("630102199001011234");
        ((EditText) add.findViewById(R.id.add_fupinobj_tel)).setText("13900000003");
        ((EditText) add.findViewById(R.id.add_fupinobj_address)).setText("湟中区拦隆口村5号");
        ((CheckBox) add.findViewById(R.id.cause1)).setChecked(true);
        add.findViewById(R.id.add_fupinobj_submit).performClick();
        // Checked without a wait: the bad ID number is refused by a local check with a toast,
        // before any request.
        assertEquals("身份证号不正确", Work.toast());
        ((EditText) add.findViewById(R.id.add_fupinobj_id)).setText("11010519491231002X");
        add.findViewById(R.id.add_fupinobj_submit).performClick();
        Work.until(() -> add.isFinishing());
        assertEquals("提交成功", Work.toast());
        ((EditText) records.findViewById(R.id.work_search_input)).setText("赵七");
        records.findViewById(R.id.work_searchbtn).performClick();
        PullToRefreshListView list = Work.list(records, R.id.work_searchlist);
        Work.until(() -> Work.count(list) == 1 && "拦隆口村委会".equals(
                ((TextView) Work.row(list, 0).findViewById(R.id.person_address)).getText().toString().replace("湟中区", "")));
    }
}
