/*
 * Lets the user edit one text passed in and return it. The done menu item puts the edited text and
 * the caller's position into a RESULT_OK result and closes; the position is echoed back unchanged
 * so the caller knows which entry was edited.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.view.SQToolBar;
import com.selvabex.yanxiaobenbu.R;

/**
 * 编辑一段文字：extras title、content、hint，可选 position; 完成时以 RESULT_OK 带回 content 和 position
 */
public class EditTextActivity extends BaseActivity {

    private EditText content_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        Intent intent = getIntent();
        toolbar.setTitle(intent.getStringExtra("title"));
        content_et = (EditText) findViewById(R.id.content_et);
        content_et.setHint(intent.getStringExtra("hint"));
        content_et.setText(intent.getStringExtra("content"));
        // This is the only menu item added, so the click handler does not check the id.
        toolbar.addMenuText(1, R.string.news_done);
        toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
            @Override
            public void onClick(View view, int id) {
                Intent data = new Intent();
                data.putExtra("content", content_et.getText().toString());
                // Defaults to 0 when the caller sent no position, so such callers always get 0
                // back.
                data.putExtra("position", getIntent().getIntExtra("position", 0));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
