/*
 * Shows the title passed in the intent and this app's installed version name formatted into the
 * about_version string.
 */
package com.selvabex.app.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

/**
 * 关于我们：应用名称和版本号（extra title）
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        TextView version = (TextView) findViewById(R.id.about_version);
        try {
            // Reads the versionName of this app's own package; flag 0 asks for no extra package
            // details.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            elog(e.toString());
        }
    }
}
