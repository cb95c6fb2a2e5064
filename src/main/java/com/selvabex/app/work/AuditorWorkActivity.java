/*
 * Shows one homework item passed in the launching Intent, with its text fields and a gallery of
 * its images. Depending on the "list" extra, the toolbar offers either editing, which hands the
 * item to EditWordActivity, together with a delete button, or a toggle of the item's state. Toggle
 * and delete each run a ParamsTask tagged CHANGE or DELETE. onSuccess and onError use that tag to
 * pick the message, and any success leaves the page through onPageBack.
 */
package com.selvabex.app.work;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.app.notice.adapter.GalleryAdapter;
import com.selvabex.app.work.beans.HomeWork;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class AuditorWorkActivity extends WcfActivity {
    /**
     * Task names set on each ParamsTask, so the shared callbacks can tell the two requests apart.
     */
    private static final String CHANGE="changeTask";
    private static final String DELETE="deleteTask";
    @Bind(R.id.work_subject)
    TextView work_subject;
    @Bind(R.id.work_class)
    TextView work_class;
    @Bind(R.id.work_teacher)
    TextView work_teacher;
    @Bind(R.id.work_time)
    TextView work_time;
    @Bind(R.id.work_details)
    TextView work_details;
    @Bind(R.id.delete_btn)
    TextView delete_btn;
    private HomeWork homework;
    private ParamsTask changeTask;
    private ParamsTask delTask;
    /**
     * These are the remote method names. The CHANGE and DELETE constants above are only labels.
     */
    private final String delete="del_homework";
    private final String changeState="set_homework";
    private Gallery image;
    View menu;
    View menutext;
    private LoadingDialog loadingDialog;
    private List<String> urls=new ArrayList<String>();
    private GalleryAdapter adapter;
    boolean admin;
    boolean list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.work_auditor_work);
        // homework and the mode flags must be read before initSQToolbar, which branches on list
        // and reads homework's fields.
        homework= getHomework();
        initSQToolbar();
        initview();

    }

    @Override
    public void onResume(){
        super.onResume();

    }
    private void initview(){
        image=(Gallery)findViewById(R.id.notice_icon_gallery);
        // The gallery stays hidden when the item has no image paths.
        image.setVisibility(View.GONE);
        initImage();
    }
    private void initImage(){
        urls=homework.getPathList();
        if(urls.size()!=0){
            image.setVisibility(View.VISIBLE);
            Log.e("zxx",urls.get(0)+"-----"+urls.size());
                adapter = new GalleryAdapter(this, urls);
                image.setAdapter(adapter);
                //注册监听事件
                image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(urls.size()!=0){
                            // Copied into an ArrayList because putStringArrayListExtra requires
                            // that type.
                            ArrayList<String> userlist=new ArrayList<String>();
                            userlist.addAll(urls);
                            Intent intent = new Intent(mActivity, ShowPicActivity3.class);
                            Bundle bu = new Bundle();
                            intent.putExtra("position", position);
                            intent.putStringArrayListExtra("pathList",userlist);
                            intent.putExtras(bu);
                            startActivity(intent);
                        }
                    }
                });


        }
    }


    //获取传递过来的作业
     public  HomeWork getHomework(){
         Intent intent=getIntent();
         // getHomework also sets the admin and list flags as a side effect. Both default to false
         // when the extras are absent.
         admin=intent.getBooleanExtra("is",false);
         list=intent.getBooleanExtra("list", false);
         // The item itself travels under the key "admin".
         return  (HomeWork) intent.getSerializableExtra("admin");
     }
    /**
     * ---------------------------------  右上角菜单 ---------------------------------
     */

    private void initSQToolbar() {
        assert  toolbar!=null;
        toolbar.setTitle("我的作业");
        delete_btn.setVisibility(View.GONE);
        if(list){
            menutext=  toolbar.addMenuText(1, "编辑");
            delete_btn.setVisibility(View.VISIBLE);
        }else{
            // When getIssumbit is "是" the button offers 禁止; otherwise it offers 发布.
            menu=  toolbar.addMenuText(2, homework.getIssumbit().equals("是")?"禁止":"发布");
            delete_btn.setVisibility(View.GONE);
        }

        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Position 2 exists only outside list mode. Any other position forwards a freshly
                // read copy of the intent's homework to EditWordActivity and leaves this page.
                if(position== 2){
                    changeState(homework);
                }else{
                    Intent edit = new Intent(mActivity, EditWordActivity.class);
                    edit.putExtra("admin",getHomework());
                    startActivity(edit);
                    onPageBack();
                }

            }
        });
        work_details.setText(homework.getContent());
        // The literal string "null" from the data is shown as empty.
        work_class.setText(homework.getClassname().equals("null")?"":homework.getClassname());
        work_time.setText(homework.getTime());
        work_subject.setText(homework.getTitle());
        work_teacher.setText(homework.getRealname());
    }
    private   void changeState(HomeWork homework){
        //改变状态
        String state =homework.getIssumbit().equals("是")?"否":"是";
        Object[] params = new Object[2];
        params[0]=homework.getId();
        params[1] = state;
        changeTask = new ParamsTask(params, changeState,CHANGE,loadingDialog);
        execute(changeTask);
    }
    private void delete(String id){
        Object[] params=new Object[1];
        params[0]=id;
        delTask=new ParamsTask(params,delete,DELETE,loadingDialog);
        execute(delTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        elog(result);
        String taskName = wcfTask.getName();
        if(taskName.equals(CHANGE)){
            // The message is chosen from homework's local state, which changeState does not
            // change: 成功切换 when it is "是", otherwise 已通过.
            toast(homework.getIssumbit().equals("是")?"成功切换":"已通过");
        }if(taskName.equals(DELETE)){
            toast("已删除");
        }
        // Any success, whichever task it was, leaves the page.
        onPageBack();
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        String taskName = wcfTask.getName();
        // Failures only show a toast, and the page stays open so the user can retry.
        if(taskName.equals(CHANGE)){
            toast("网络异常，切换状态失败");
        }else if(taskName.equals(DELETE)){
            toast("网络异常，删除作业失败");
        }
    }

    @OnClick(R.id.delete_btn)
    void setdelete(){
        // Deletes by the item's id with no confirmation step.
        delete(homework.getId());

    }
}
