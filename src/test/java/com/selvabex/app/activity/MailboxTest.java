/*
 * Robolectric tests drive the letter-box screens against the fake server kept by SchoolTestBase,
 * and read its "letters" table directly to check what each tap stored. A letter is written through
 * LetterEditActivity, answered and released in ManageBoxActivity after a principal login, then
 * read in BossBoxActivity with no login. Other tests forbid and delete a seeded letter, check the
 * role flag for a teacher, clear the mailbox mark and refuse an empty letter. Each helper builds a
 * fresh screen and then calls run(), because loads finish on background threads.
 */
package com.selvabex.app.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.baidu.push.PushDotManager;
import com.selvabex.base.Variables;
import com.selvabex.test.SchoolTestBase;
import com.selvabex.yanxiaobenbu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MailboxTest extends SchoolTestBase {

    /**
     * Used both as the text typed into the letter and as the key letter() searches the table by.
     */
    private static final String LETTER = "建议食堂增加素菜";

    @Before
    public void notAskedYet() {
        // Variables.isBoss is shared static state. Setting it to 2 before each test, a value
        // distinct from the 1 and 0 asserted later, keeps a leftover from an earlier test from
        // passing those checks.
        Variables.isBoss = 2;
    }

    @Test
    public void letterIsAnsweredByThePrincipalAndReadByAnyone() throws Exception {
        write("王家长", LETTER);
        assertEquals("留言成功,请等待审核", ShadowToast.getTextOfLatestToast());
        // The row object is taken from the server table once. The reply and status checks below
        // read this same object, so they rely on the server changing the row in place.
        JsonObject letter = letter(LETTER);
        assertEquals("0", letter.get("status").getAsString());
        assertFalse(texts(bossBox()).contains(LETTER));

        login("boss1");
        BossBoxActivity box = bossBox();
        // After a principal login, opening the box sets the role flag to 1, and right_tv then
        // leads to management.
        assertEquals(1, Variables.isBoss);
        box.findViewById(R.id.right_tv).performClick();
        assertEquals(ManageBoxActivity.class.getName(),
                shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        ManageBoxActivity manage = manageBox();
        // Row 0 is the letter just written, the one the reply and release below act on.
        View row = openRow(manage, 0);
        row.findViewById(R.id.reply_tv).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.popu_edit)).setText("下周起每天增加两道素菜");
        edit.findViewById(R.id.popu_ok).performClick();
        // Waits for the reply request to reach the server before its stored text is checked.
        run();
        assertEquals("下周起每天增加两道素菜", letter.get("reply_content").getAsString());
        row.findViewById(R.id.release_tv).performClick();
        run();
        // Releasing moves the status from "0" to "1", the state the public box lists.
        assertEquals("1", letter.get("status").getAsString());

        // Clearing the user info reads the box with no login.
        Variables.userInfo = null;
        box = bossBox();
        assertTrue(texts(box).contains(LETTER));
        assertTrue(texts(box).contains("校长回复：下周起每天增加两道素菜"));
        ListView list = ((PullToRefreshListView) box.findViewById(R.id.refresh_lv)).getRefreshableView();
        // Position 2 is in the ListView's own numbering, which also counts header views.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Runs the work the click posts to the main thread so the detail dialog exists.
        ShadowLooper.idleMainLooper();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(LETTER, ((TextView) detail.findViewById(R.id.letter_tv)).getText().toString());
        assertEquals("下周起每天增加两道素菜", ((TextView) detail.findViewById(R.id.reply_tv)).getText().toString());
    }

    @Test
    public void openingTheMailboxClearsItsDotAndShowsTheTips() throws Exception {
        PushDotManager dots = PushDotManager.getInstance(RuntimeEnvironment.getApplication());
        dots.increase("校长信箱");
        BossBoxActivity box = bossBox();
        assertEquals(0, dots.getCount("校长信箱"));
        box.findViewById(R.id.tip_lila).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The tips dialog has no letter_tv, which tells it apart from the letter detail dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.letter_tv));
    }

    @Test
    public void forbiddingHidesALetterAndDeletingRemovesIt() throws Exception {
        String seed = "建议学校早上在校门口安排老师疏导交通。";
        // This seeded letter is already in the public box before any login.
        assertTrue(texts(bossBox()).contains(seed));
        login("boss1");
        ManageBoxActivity manage = manageBox();
        View row = openRow(manage, 1);
        TextView release = row.findViewById(R.id.release_tv);
        // The label names the action the button will take: 禁止 while the letter is public, 发布 once
        // it is hidden.
        assertEquals("禁止", release.getText().toString());
        release.performClick();
        run();
        assertEquals("0", letter(seed).get("status").getAsString());
        assertEquals("发布", release.getText().toString());
        assertFalse(texts(bossBox()).contains(seed));

        // Deleting removes the row from both the server table and the manage list.
        row.findViewById(R.id.delete_tv).performClick();
        run();
        assertNull(letter(seed));
        assertFalse(texts(manage).contains(seed));
    }

    @Test
    public void aTeacherIsNotOfferedTheManagement() throws Exception {
        login("tea1");
        BossBoxActivity box = bossBox();
        assertEquals(0, Variables.isBoss);
        assertEquals(View.GONE, box.findViewById(R.id.right_tv).getVisibility());
    }

    @Test
    public void anEmptyLetterIsRefused() throws Exception {
        // Content of one space counts as empty: a toast is shown, the screen stays open and the
        // table keeps its two seeded rows.
        LetterEditActivity edit = write("王家长", " ");
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(2, server.table("letters").size());
    }

    /** Lets background tasks finish with the main clock kept in step, so the pull-to-refresh scrolls that start a load run. */
    private static void run() throws InterruptedException {
        // Each round sleeps 40 ms so worker threads get real time, then advances the paused main
        // clock by the same 40 ms and runs what became due; 50 rounds give about 2 s of each.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
    }

    private LetterEditActivity write(String name, String content) throws InterruptedException {
        LetterEditActivity edit = Robolectric.buildActivity(LetterEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.name_et)).setText(name);
        ((EditText) edit.findViewById(R.id.content_et)).setText(content);
        // right_tv is the submit button; run() lets the request and the toast that follows finish.
        edit.findViewById(R.id.right_tv).performClick();
        run();
        return edit;
    }

    private BossBoxActivity bossBox() throws InterruptedException {
        // Each call builds a new box that loads again, so texts(bossBox()) reflects the table as
        // it stands.
        BossBoxActivity box = Robolectric.buildActivity(BossBoxActivity.class).setup().get();
        run();
        return box;
    }

    private ManageBoxActivity manageBox() throws InterruptedException {
        ManageBoxActivity manage = Robolectric.buildActivity(ManageBoxActivity.class).setup().get();
        run();
        return manage;
    }

    /** Taps the row of the index'th letter, which opens its action bar. */
    private View openRow(ManageBoxActivity manage, int index) {
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.refresh_lv)).getRefreshableView();
        // Child and position are index + 1, since the first child of the list is not a letter row.
        View row = list.getChildAt(index + 1);
        list.performItemClick(row, index + 1, index + 1);
        // The tap must show the row's action bar before its reply, release or delete view can be
        // clicked.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pull_menu).getVisibility());
        return row;
    }

    /** The stored letter with this text, or null. */
    private JsonObject letter(String content) {
        // Scans the table in order and returns the first row whose words_content matches exactly.
        for (JsonElement e : server.table("letters")) {
            if (e.getAsJsonObject().get("words_content").getAsString().equals(content)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
