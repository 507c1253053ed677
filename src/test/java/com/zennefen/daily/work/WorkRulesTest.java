/*
 * Checks the limits and failure paths of the work screens under Robolectric against the ServerRule
 * server. It covers a non-staff login, paging by pull-up after a pull-down refresh, forms and
 * searches refused for missing input, and feedback the server rejects. It also checks the
 * ID-number validator directly. Screens are opened from intents built by the open helper, with the
 * Work helpers for waiting, toasts and list access.
 */
package com.zennefen.daily.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.AllWorkActivity;
import com.zennefen.daily.activity.ui.MessageListActivity;
import com.zennefen.daily.activity.ui.TaskFeedBackActivity;
import com.zennefen.daily.activity.ui.WorkSearchActivity;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.utils.IdcardValidator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules and error paths the work jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WorkRulesTest {
    @Rule public ServerRule rule = new ServerRule();

    /**
     * A bare intent for a screen; each test adds the extras that screen needs.
     */
    private static Intent open(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void aUserWhoIsNotStaffGetsNoWorkList() throws Exception {
        ServerRule.logIn("user", "user123");
        AllWorkActivity logs = Work.open(AllWorkActivity.class, open(AllWorkActivity.class).putExtra("type", "log"));
        // The empty-data toast is waited for first. count returns 0 when the list has no adapter
        // as well as when it is empty.
        Work.until(() -> "暂无数据".equals(Work.toast()));
        assertEquals(0, Work.count(Work.list(logs, R.id.worktask_listview)));
    }

    @Test
    public void pullingUpAppendsTheNextPageAndAnEmptyPageKeepsTheList() throws Exception {
        ServerRule.logIn("staff", "staff123");
        // Fifteen new logs join the two already there: 17 in all.
        for (int i = 0; i < 15; i++) {
            Work.post("1001", "log", "日志" + i);
        }
        AllWorkActivity logs = Work.open(AllWorkActivity.class, open(AllWorkActivity.class).putExtra("type", "log"));
        PullToRefreshListView list = Work.list(logs, R.id.worktask_listview);
        // The first page shows 15 rows, so the page size is 15; the first pull-up adds the other
        // 2.
        Work.awaitCount(list, 15);
        Work.pullUp(list);
        Work.awaitCount(list, 17);
        // The second pull-up asks for a page with nothing in it. Since the count is already 17,
        // the test waits for the refresh to end and then checks that the empty page left the list
        // as it was.
        Work.pullUp(list);
        Work.until(() -> !list.isRefreshing());
        assertEquals(17, Work.count(list));
    }

    @Test
    public void afterARefreshPullingUpGoesOnWithPageTwo() throws Exception {
        ServerRule.logIn("staff", "staff123");
        for (int i = 0; i < 16; i++) {
            Work.post("1002", "notice", "通知" + i);
        }
        // 18 messages (two seeded) and 17 received notices, 15 a page
        MessageListActivity messages = Work.open(MessageListActivity.class, open(MessageListActivity.class));
        PullToRefreshListView list = Work.list(messages, R.id.lv_allmessage);
        Work.awaitCount(list, 15);
        Work.pullUp(list);
        Work.awaitCount(list, 18);
        // After a pull-down, the list must fall back to the first page of 15. If paging went on
        // from the old page number, the next pull-up would ask for page 3, which is empty, and the
        // list would stay at 15 instead of reaching 18.
        Work.pullDown(list);
        Work.awaitCount(list, 15);
        Work.pullUp(list);
        Work.awaitCount(list, 18);

        final AllWorkActivity notices = Work.open(AllWorkActivity.class, open(AllWorkActivity.class).putExtra("type", "notice"));
        ((RadioButton) notices.findViewById(R.id.rb_receive)).setChecked(true);
        Work.until(() -> Work.count(Work.list(notices, R.id.worktask_listview)) == 15);
        PullToRefreshListView received = Work.list(notices, R.id.worktask_listview);
        // The same rule checked on the received notices: 17 in all, 15 on page one and 2 on page
        // two, again after a pull-down.
        Work.pullUp(received);
        Work.awaitCount(received, 17);
        Work.pullDown(received);
        Work.awaitCount(received, 15);
        Work.pullUp(received);
        Work.awaitCount(received, 17);
    }

    @Test
    public void untitledItemsBlankFeedbackAndEmptySearchesAreRefused() throws Exception {
        ServerRule.logIn("staff", "staff123");
        AllWorkActivity logs = Work.open(AllWorkActivity.class, open(AllWorkActivity.class).putExtra("type", "log"));
        PullToRefreshListView list = Work.list(logs, R.id.worktask_listview);
        Work.awaitCount(list, 2);
        logs.findViewById(R.id.top_right).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.addworklog_content)).setText("没有标题");
        // A log with content but no title is refused by the server: failure toast, form left open,
        // list still at two.
        form.findViewById(R.id.addworklog_submit).performClick();
        Work.until(() -> "提交失败".equals(Work.toast()));
        assertTrue(form.isShowing());
        assertEquals(2, Work.count(list));

        TaskFeedBackActivity feedback = Work.open(TaskFeedBackActivity.class, open(TaskFeedBackActivity.class).putExtra("taskid", "50011"));
        ((EditText) feedback.findViewById(R.id.addworklog_content)).setText("  ");
        feedback.findViewById(R.id.addworklog_submit).performClick();
        assertEquals("内容不能为空!", Work.toast());
        assertFalse(feedback.isFinishing());

        WorkSearchActivity search = Work.open(WorkSearchActivity.class, open(WorkSearchActivity.class).putExtra("searchId", "2"));
        // An empty search input is refused with a toast.
        search.findViewById(R.id.work_searchbtn).performClick();
        assertEquals("输入内容不能为空", Work.toast());
    }

    @Test
    public void feedbackTheServerRefusesKeepsTheScreenAndItsText() throws Exception {
        ServerRule.logIn("staff", "staff123");
        // The server is expected to refuse a comment on task 99999.
        TaskFeedBackActivity feedback = Work.open(TaskFeedBackActivity.class, open(TaskFeedBackActivity.class).putExtra("taskid", "99999"));
        EditText text = (EditText) feedback.findViewById(R.id.addworklog_content);
        text.setText("已报送");
        feedback.findViewById(R.id.addworklog_submit).performClick();
        // The wait ends on either outcome, so a wrong result fails on the asserts below instead of
        // on a timeout. The screen must stay open with the typed text kept.
        Work.until(() -> "评论失败".equals(Work.toast()) || feedback.isFinishing());
        assertEquals("评论失败", Work.toast());
        assertFalse(feedback.isFinishing());
        assertEquals("已报送", text.getText().toString());
    }

    @Test
    public void idNumbersNeedARegionARealBirthDateAndTheCheckDigit() {
        // An 18-character number ending in X is valid in either case, and the 15-digit form is
        // accepted.
        assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002X"));
        assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002x"));
        assertTrue(IdcardValidator.isValidatedAllIdcard("110105491231002"));
        // Each refused number differs from an accepted one in just one rule: the last character,
        // the first two digits, or the month digits of the 15-digit form. The last one is 16
        // characters long, a length that is neither of the two accepted forms.
        assertFalse(IdcardValidator.isValidatedAllIdcard("110105194912310021"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("990105194912310023"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("110105490231002"));
        assertFalse(IdcardValidator.isValidatedAllIdcard("1101051949123100"));
    }
}
