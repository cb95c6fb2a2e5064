package com.selvabex.app.activity;

import com.selvabex.ui.base.BaseActivity;

/**
 * Empty activity; all behaviour comes from BaseActivity.
 */
public class SelvaTorActivity extends BaseActivity {

}
