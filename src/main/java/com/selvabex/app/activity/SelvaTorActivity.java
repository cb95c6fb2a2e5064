/*
 * An empty activity; all of its behaviour comes from BaseActivity.
 */
package com.selvabex.app.activity;

import com.selvabex.base.activity.BaseActivity;

public class SelvaTorActivity extends BaseActivity {

}
