/*
 * Shows one maintenance request passed in the launching Intent and lets the user transfer it to
 * the other department, approve it, reject it or send it out for repair. onCreate must call
 * getData before initView, because initView reads bean throughout. The request's state decides
 * which buttons show and whether the cost and result fields can be edited. Clicks reach rollOut,
 * audit or laderAudit, and each builds a ParamsTask and runs it through the inherited execute.
 * onSuccess matches the finished task's name, shows the returned text and leaves the page; onError
 * only shows a failure toast.
 */
package com.selvabex.app.maintain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.app.maintain.beans.MaintianBaen;
import com.selvabex.app.notice.adapter.GalleryAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class MaintainAuditItemActivity extends WcfActivity {
    private static final String TAG = "zxx";
    private LoadingDialog loadingDialog;
    @Bind(R.id.maintain_state_audit)
    TextView state;
    @Bind(R.id.maintain_apply_time_audit)
    TextView time;
    @Bind(R.id.maintain_apply_organ_audit)
    TextView organ;
    @Bind(R.id.maintain_apply_plaec_audit)
    TextView plaec;
    @Bind(R.id.maintain_apply_content_audit)
    TextView apply_content;
    @Bind(R.id.maintain_end_content_audit)
    EditText end_content;
    @Bind(R.id.maintain_apply_cost)
    EditText cost;
    @Bind(R.id.maintain_apply_organ_change_audit)
    TextView organ_change_audit;
    @Bind(R.id.maintain_end_success)
    TextView ok_waix;
    @Bind(R.id.maintain_end_reject)
    TextView reject_waix;
    @Bind(R.id.maintain_tea_bottom)
    LinearLayout tea_bottom;
    @Bind(R.id.maintain_apply_organ_repaec)
    TextView sanfang;
    @Bind(R.id.notice_icon_gallery)
    Gallery image;
    /**
     * The request being shown, read from the "data" extra; later methods assume it is non-null.
     */
    private MaintianBaen bean;
    /**
     * Starts from the "is" extra but is always overwritten in initView from the request state;
     * when true the screen is read-only.
     */
    private boolean isbottom;
    private String endString = "";
    String black = "#000000";
    String gray = "#a3a3a3";
    String yuan = "  元";
    String numbar = "0.0";
    String tea_Maintain = "setMaintain";
    String lader_Maintain = "setMaintainlader";
    String classid = "setMaintainclassid";
    /**
     * Serves as both the remote method name and the task name in audit, so onSuccess can recognise
     * that task's result by name.
     */
    String AUDIT = "setMaintain";
    /**
     * Serves as both method and task name in laderAudit; its text differs from AUDIT and from
     * "rollOutTask", so each result matches one branch in onSuccess.
     */
    String AUDIT_lader = "setMaintainlader";
    private GalleryAdapter adapter;
    /**
     * Starts empty, so the size checks in initImage and in the gallery click listener pass
     * harmlessly when the request has no image list.
     */
    private List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.maintain_audit_item_deal);
        getData();
        initSQToolbar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        closeKeyWord();
    }

    private void getData() {
        // A missing "data" extra leaves bean null, and the next lines would then throw.
        bean = (MaintianBaen) getIntent().getSerializableExtra("data");
        isbottom = getIntent().getBooleanExtra("is", false);
        Log.e(TAG, "bean " + bean.toString());
        if (bean.getImage() != null) {
            urls = bean.getImage();
            initImage();
        }
    }

    private void initImage() {
        // The gallery is shown only for a non-empty list; with an empty one it keeps the layout's
        // own visibility.
        if (urls.size() != 0) {
            image.setVisibility(View.VISIBLE);
            Log.e(TAG, urls.get(0) + "-----" + urls.size());
            adapter = new GalleryAdapter(this, urls);
            image.setAdapter(adapter);
        }
    }

    private void initView() {
        loadingDialog = new LoadingDialog(mActivity);
        state.setText(bean.getDealstate());
        // Slashes in the apply time become dashes, so "1/2/3" is shown as "1-2-3".
        time.setText(bean.getApplytime().replace("/", "-"));
        organ.setText(bean.getClassid());
        plaec.setText(bean.getAddress());
        apply_content.setText(bean.getNr());
        cost.setText(bean.getMoney());
        // Cost starts locked; only the non-"apply_ing" branch below unlocks it, and the isbottom
        // block locks it again.
        cost.setEnabled(false);
        // The state string is compared with both a resource string and a literal; a match on
        // either of the first pair, or on the rejected pair below, makes the screen read-only.
        if (bean.getDealstate().equals(getResources().getString(R.string.maintained)) || bean.getDealstate().equals("校长审核通过")) {
            isbottom = true;
        } else {
            isbottom = false;
        }
        if (bean.getDealstate().equals(getResources().getString(R.string.rejected)) ||bean.getDealstate().equals("校长拒绝")){
            isbottom = true;
        }
        // In the "apply_ing" state the outside-repair and transfer actions show. In any other
        // state they hide and the buttons are relabelled, and this choice of sanfang visibility
        // later steers setSuccess and setReject.
        if (bean.getDealstate().equals(getResources().getString(R.string.apply_ing))) {
            sanfang.setVisibility(View.VISIBLE);
            cost.setEnabled(false);
            organ_change_audit.setVisibility(View.VISIBLE);
        } else {
            ok_waix.setText("同意外修");
            reject_waix.setText("拒绝外修");
            sanfang.setVisibility(View.GONE);
            cost.setEnabled(true);
            organ_change_audit.setVisibility(View.GONE);
        }
        // Finished or rejected requests hide the action bar, lock both inputs and show the stored
        // result text in the result field.
        if (isbottom) {
            tea_bottom.setVisibility(View.GONE);
            cost.setEnabled(false);
            end_content.setEnabled(false);
            organ_change_audit.setVisibility(View.GONE);
            end_content.setText(bean.getReslut());
        }
        // A tapped image opens ShowPicActivity3 with the tapped position and a copy of the URL
        // list under "pathList".
        image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (urls.size() != 0) {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.addAll(urls);
                    Intent intent = new Intent(mActivity, ShowPicActivity3.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("pathList", imgList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void initSQToolbar() {
        assert null != toolbar;
    }

    //转交
    @OnClick(R.id.maintain_apply_organ_change_audit)
    void setChange() {
        // The prompt names the department the request would go to: exa_dep when classid equals the
        // logistics string, otherwise logistics. Confirming runs ok.
        mDialog("是否转交到" + (bean.getClassid().equals(getResources().getString(R.string.logistics)) ? getResources().getString(R.string.exa_dep) : getResources().getString(R.string.logistics)) + "", ok);
    }

    /**
     * Confirm handler for the transfer dialog; it runs rollOut.
     */
    private DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            rollOut();
        }
    };

    /**
     * org_type is the department to transfer to: 1 when the current department text equals 后勤部,
     * otherwise 0.
     */
    private void rollOut() {
        String org_type;
        if (bean.getClassid().equals("后勤部")) {
            org_type = "1";
        } else {
            org_type = "0";
        }
        // Parameter order is session key, request id, org_type. The remote method is named by
        // classid and the task by "rollOutTask", which onSuccess checks.
        Object[] params = new Object[]{Variables.userInfo.getSession_key(), bean.getId(), org_type};
        ParamsTask task = new ParamsTask(params, classid, "rollOutTask", loadingDialog);
        execute(task);
    }

    private void audit(String dealstate, int isout) {
        // Parameter order is request id, session key, user name, result text, an empty string,
        // dealstate, isout, cost text. isout is -1 for approve or reject and 1 for outside repair.
        Object[] params = new Object[]{bean.getId(), Variables.userInfo.getSession_key(), Variables.userInfo.getName(), end_content.getText().toString(), "", dealstate, isout, cost.getText().toString()};
        ParamsTask task = new ParamsTask(params, AUDIT, AUDIT, loadingDialog);
        execute(task);
    }

    private void laderAudit(String dealstate) {
        if (bean.getClassid().equals("后勤部")) {
        }
        // Parameter order here differs from audit: request id, user name, session key, dealstate.
        Object[] params = new Object[]{bean.getId(), Variables.userInfo.getName(), Variables.userInfo.getSession_key(), dealstate};
        ParamsTask task = new ParamsTask(params, AUDIT_lader, AUDIT_lader, loadingDialog);
        execute(task);
    }

    //同意
    @OnClick(R.id.maintain_end_success)
    void setSuccess() {
        // A hidden sanfang means the state was not "apply_ing", so approval goes through
        // laderAudit with "5"; otherwise audit sends "1".
        if (sanfang.getVisibility() == View.GONE) {
            laderAudit("5");
        } else {
            audit("1", -1);
        }

    }

    //拒绝
    @OnClick(R.id.maintain_end_reject)
    void setReject() {
        // The same split as setSuccess, but it sends "6" through laderAudit or "2" through audit.
        if (sanfang.getVisibility() == View.GONE) {
            laderAudit("6");
        } else {
            audit("2", -1);
        }
    }


    ///送外修
    @OnClick(R.id.maintain_apply_organ_repaec)
    void setOrgan_repalec() {
        // Sends state "4" with isout 1, together with the current result and cost text.
        audit("4", 1);
    }

    @Override
    public boolean onSuccess(String result, WcfTask task) {
        Log.e(TAG, result);
        String name = task.getName();
        if (name.equals("rollOutTask")) {
            toastShow(result);
            onPageBack();
        }
        if (name.equals(AUDIT)) {
            toastShow(result);
            onPageBack();
        }
        if (name.equals(AUDIT_lader)) {
            toastShow(result);
            onPageBack();
        }
        return false;
    }

    @Override
    public void onError(WcfTask task) {
        // The page stays open on failure, so the user can try the action again.
        toastShow("网络异常,操作失败");
    }

}
