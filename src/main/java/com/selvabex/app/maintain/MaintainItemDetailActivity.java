/*
 * Shows one maintenance record that arrives serialized in the launching intent under "data".
 * onCreate inflates the layout, reads the record in getData, fills the text views and the click
 * handler in initViews, then titles the toolbar. The record's image URL list is kept in urls,
 * which both the gallery adapter and the click handler read. Tapping a picture opens
 * ShowPicActivity3 with the whole list and the tapped index.
 */
package com.selvabex.app.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.adapter.impl.PicShowAdapter;
import com.selvabex.app.maintain.beans.MaintianBaen;
import com.selvabex.app.notice.adapter.GalleryAdapter;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class MaintainItemDetailActivity extends BaseActivity {

    private MaintianBaen bean;

    @Bind(R.id.maintain_state) TextView state;
    @Bind(R.id.maintain_apply_time) TextView time;
    @Bind(R.id.maintain_apply_organ) TextView organ;
    @Bind(R.id.maintain_apply_plaec) TextView plaec;
    @Bind(R.id.maintain_apply_content) TextView apply_content;
    @Bind(R.id.maintain_end_content) TextView end_content;
    @Bind(R.id.maintain_icon_gallery) Gallery image;
    private GridView gridView;
    private PicShowAdapter showAapter;
    private GalleryAdapter adapter;
    private List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_item_detail);
        // getData runs before initViews because initViews reads bean. getData also reaches the
        // gallery through initImage, so the views must already be in place.
        getData();
        initViews();
        initSQToolbar();
    }

    private void initSQToolbar() {
        assert toolbar != null;
        toolbar.setTitle("维修详情");
    }

    private void getData(){
        // The caller must put a MaintianBaen under "data"; without it bean is null and the next
        // line throws.
        bean = (MaintianBaen) getIntent().getSerializableExtra("data");
        if(bean.getImage()!=null){
            urls = bean.getImage();
            Log.e("zxx", "   "+bean.toString());
            initImage();
        }

    }

    private void initImage(){
        // An empty list leaves the gallery's visibility as the layout set it; only a non-empty one
        // shows the gallery and attaches an adapter.
        if(urls.size()!=0){
            image.setVisibility(View.VISIBLE);
            Log.e("zxx", urls.get(0)+"-----"+urls.size());
            adapter=new GalleryAdapter(this,urls);
            image.setAdapter(adapter);
        }
    }

    private void initViews(){
      state.setText(bean.getDealstate());
      // Slashes in the apply time become dashes, so "x/y/z" shows as "x-y-z".
      time.setText(bean.getApplytime().replace("/","-"));
      organ.setText(bean.getClassid());
      plaec.setText(bean.getAddress());
      apply_content.setText(bean.getNr());
      end_content.setText(bean.getReslut());
      image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              if (urls.size() != 0)
              {
                  // The copy is needed because putStringArrayListExtra takes an ArrayList, while
                  // urls is typed only as a List.
                  ArrayList<String> urlList = new ArrayList<String>();
                  urlList.addAll(urls);
                  Intent intent = new Intent(mActivity, ShowPicActivity3.class);
                  Bundle bundle = new Bundle();
                  // The tapped position is passed under "position" alongside the full URL list under
                  // "pathList".
                  intent.putExtra("position", position);//传入选中的第几个图片的index
                  intent.putStringArrayListExtra("pathList", urlList);
                  intent.putExtras(bundle);
                  startActivity(intent);
              }
          }
      });
    }
}
