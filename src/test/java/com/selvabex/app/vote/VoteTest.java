/*
 * Checks the vote list and the vote dialog as seeded users: which votes each user sees and their
 * voted state, casting a vote through the dialog's option checkboxes, and refusing an incomplete
 * ballot. The option checkboxes are reached by small integer ids through the most recently shown
 * dialog. Cast ballots are read from the fake server's voteRecords table.
 */
package com.selvabex.app.vote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selvabex.app.vote.bean.Vote;
import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VoteTest extends SchoolTestBase {

    /** Opens the list as the given user once it has loaded. */
    private VoteListActivity open(String username) throws Exception {
        login(username);
        VoteListActivity activity = Robolectric.buildActivity(VoteListActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Taps the row of the vote with that title and waits for its questions. */
    private void tapVote(VoteListActivity activity, String title) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.vote_lv);
        // Every row whose Vote has the title is clicked, not only the first; items are read from
        // the adapter, so rows out of view count too.
        for (int i = 0; i < list.getCount(); i++) {
            if (((Vote) list.getItemAtPosition(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, i);
            }
        }
        settle();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The row texts (title, date, state) of the vote with that title. */
    private static List<String> row(VoteListActivity activity, String title) {
        List<String> texts = texts(activity);
        // Title, date and state must be consecutive in the texts order; a missing title gives
        // index -1, and subList then throws.
        int i = texts.indexOf(title);
        return texts.subList(i, i + 3);
    }

    @Test
    public void teacherSeesTheOpenVotesNotVotedAndTheDotIsCleared() throws Exception {
        // The dot is raised before login and before opening the list, so a count of zero
        // afterwards comes from opening it.
        PushDotManager.getInstance(RuntimeEnvironment.getApplication()).increase("投票");
        VoteListActivity activity = open("tea1");
        assertEquals(Arrays.asList("教研活动时间", "2026-12-05", "未投票"), row(activity, "教研活动时间"));
        assertEquals(Arrays.asList("校运会项目征集", "2026-12-01", "未投票"), row(activity, "校运会项目征集"));
        assertEquals(0, PushDotManager.getInstance(activity).getCount("投票"));
        // The teachers' vote is not open to a student.
        assertFalse(texts(open("stu1")).contains("教研活动时间"));
    }

    @Test
    public void castVoteIsMarkedForThatUserOnlyAndShowsLockedChoices() throws Exception {
        VoteListActivity activity = open("tea1");
        tapVote(activity, "校运会项目征集");
        // Single choice: the second tap replaces the first; the second question takes two.
        for (int id : new int[]{1, 2, 4, 5}) dialogView(id).performClick();
        dialogView(R.id.vote_submit).performClick();
        settle();
        assertEquals("已投票", row(activity, "校运会项目征集").get(2));
        assertEquals("未投票", row(activity, "教研活动时间").get(2));
        JsonObject record = server.db.getAsJsonArray("voteRecords").get(0).getAsJsonObject();
        // The stored options are the ticked checkbox ids, as strings.
        assertEquals("[\"2\",\"4\",\"5\"]", record.get("options").toString());

        // A student sees the same vote as not voted, because the record belongs to tea1 only.
        assertEquals("未投票", row(open("stu1"), "校运会项目征集").get(2));

        // Reopening as tea1 rebuilds the list; the dialog must show the cast ticks, with every box
        // disabled and the submit button gone.
        activity = open("tea1");
        tapVote(activity, "校运会项目征集");
        for (int id = 1; id <= 6; id++) {
            CheckBox box = (CheckBox) dialogView(id);
            assertEquals(id == 2 || id == 4 || id == 5, box.isChecked());
            assertFalse(box.isEnabled());
        }
        assertEquals(View.GONE, dialogView(R.id.vote_submit).getVisibility());
    }

    @Test
    public void unansweredQuestionIsRefused() throws Exception {
        VoteListActivity activity = open("tea1");
        tapVote(activity, "校运会项目征集");
        // Only the first question is answered, so submitting must name question 2, record nothing
        // and leave the dialog showing.
        dialogView(1).performClick();
        dialogView(R.id.vote_submit).performClick();
        settle();
        assertEquals("请完成第2题", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.getAsJsonArray("voteRecords").isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
