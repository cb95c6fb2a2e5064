/*
 * Lists the user's votes and runs voting through three calls told apart by task name: LIST loads
 * the votes, INFO fetches the questions of the tapped vote and SUBMIT sends the choices. A tap
 * stores the vote in curVote, which showVoteDialog and submit both read later. showVoteDialog
 * builds one CheckGroup per question into groups, and submit reads them back in the same order. A
 * successful submit closes the dialog and reloads the list, so the vote then shows as cast.
 */
package com.selvabex.app.vote;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.app.vote.adapter.VoteListAdapter;
import com.selvabex.app.vote.bean.Vote;
import com.selvabex.app.vote.bean.VoteQuestion;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.exafunction.DotCountFunction;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.view.CheckGroup;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The votes open to the user. A tap shows the vote's questions in a dialog, one CheckGroup each:
 * a vote not cast yet can be submitted once every question has a choice, a vote already cast shows
 * the user's choices locked.
 */
public class VoteListActivity extends WcfActivity {
    /**
     * Task names that onSuccess compares. Any reply that is neither LIST nor INFO is handled as
     * the submit reply.
     */
    private static final String LIST = "list";
    private static final String INFO = "info";
    private static final String SUBMIT = "submit";
    private ListView vote_lv;
    /**
     * Replaced by each LIST reply; item clicks index into it, so it must be the same list the
     * adapter shows.
     */
    private List<Vote> voteList = new ArrayList<>();
    private VoteListAdapter adapter;
    private LoadingDialog loadingDialog;
    private MyDialog voteDialog;
    /**
     * Filled by showVoteDialog in question order, so index i is question i+1 in the warning submit
     * shows.
     */
    private List<CheckGroup> groups = new ArrayList<>();
    private Vote curVote;
    private String session_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_list);
        toolbar.setTitle(R.string.vote_title);
        session_key = Variables.userInfo.getSession_key();
        loadingDialog = new LoadingDialog(this);
        vote_lv = (ListView) findViewById(R.id.vote_lv);
        adapter = new VoteListAdapter(this, voteList);
        vote_lv.setAdapter(adapter);
        vote_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curVote = voteList.get(position);
                // curVote is set before the request so the INFO reply and a later submit know
                // which vote they belong to; a second tap before the reply replaces it.
                execute(new ParamsTask(new Object[]{session_key, curVote.getId()}, "get_vote_info", INFO, loadingDialog));
            }
        });
        loadList();
    }

    @Override
    protected void initAddFunction(FunctionProx functionProx) {
        super.initAddFunction(functionProx);
        functionProx.addFunction(new DotCountFunction(getClass(), this));
    }

    private void loadList() {
        // Unlike the INFO and SUBMIT calls, no loading dialog is passed here.
        execute(new ParamsTask(new Object[]{session_key}, "get_vote_list", LIST));
    }

    private void showVoteDialog(List<VoteQuestion> questions) {
        voteDialog = new MyDialog(this, R.layout.dialog_vote, new int[]{R.id.vote_title, R.id.vote_questions, R.id.vote_submit}, new int[]{R.id.vote_submit});
        voteDialog.getView(TextView.class, R.id.vote_title).setText(curVote.getTitle());
        LinearLayout container = voteDialog.getView(LinearLayout.class, R.id.vote_questions);
        // Any value other than "false", "true" included, counts as already voted.
        boolean voted = !curVote.getIsend().equals("false");
        // Cleared each time so submit reads only this dialog's groups, not those of a vote opened
        // earlier.
        groups.clear();
        for (int i = 0; i < questions.size(); i++) {
            VoteQuestion question = questions.get(i);
            View item = getLayoutInflater().inflate(R.layout.item_vote_question, container, false);
            ((TextView) item.findViewById(R.id.question_title)).setText((i + 1) + "." + question.getTitle() + (question.isSingle() ? "(单选)" : "(多选)"));
            CheckGroup group = (CheckGroup) item.findViewById(R.id.check_group);
            group.setSingleCheck(question.isSingle());
            group.setItem(question.getOptions(), i);
            if (voted) {
                // For a cast vote the groups are locked, and the submit button is hidden below, so
                // the choices can be seen but not sent again.
                group.lock();
            }
            groups.add(group);
            container.addView(item);
        }
        voteDialog.getView(View.class, R.id.vote_submit).setVisibility(voted ? View.GONE : View.VISIBLE);
        voteDialog.setOnCustomDialogListener(new AbstractDialog.OnCustomDialogListener() {
            @Override
            public void onClick(View v, AbstractDialog dialog) {
                // Each press runs submit; if a question has no choice, the dialog stays open.
                submit();
            }
        });
        voteDialog.showAtCenter();
    }

    /**
     * Sends the chosen option ids of every question, comma separated; a question without a choice
     * stops the submission.
     */
    private void submit() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            // Stops at the first unanswered question without sending anything, e.g. the third
            // gives "请完成第3题".
            List<String> result = groups.get(i).getResult();
            if (result.isEmpty()) {
                toastShow("请完成第" + (i + 1) + "题");
                return;
            }
            for (String id : result) {
                // The ids of all questions join into one flat string: option 4 for question 1 and
                // options 7 and 9 for question 2 give "4,7,9", with no mark of which question each
                // came from.
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
        }
        execute(new ParamsTask(new Object[]{session_key, curVote.getId(), ids.toString()}, "submit_vote", SUBMIT, loadingDialog));
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        String name = wcfTask.getName();
        if (name.equals(LIST)) {
            // The field is replaced, not refilled, and the click listener reads it through the
            // field, so taps use the new list.
            voteList = JsonParser.getVoteList(result);
            adapter.notifyDataSetChanged(voteList);
            if (voteList.isEmpty()) {
                toastShow("暂无投票");
            }
        } else if (name.equals(INFO)) {
            showVoteDialog(JsonParser.getVoteQuestionList(result));
        } else if (JsonParser.isSuccess(result)) {
            toastShow("投票成功");
            voteDialog.dismiss();
            // Reloading fetches fresh isend values, so the vote just cast now opens locked.
            loadList();
        } else {
            toastShow(JsonParser.getErrorCode(result));
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toastShow("网络异常,请稍后重试");
    }
}
