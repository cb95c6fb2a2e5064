package com.selvabex.base.fragment;

import com.selvabex.base.activity.BaseActivity;

/**
 * A screen hosting fragments.
 */
public class BaseFragmentActivity extends BaseActivity {
}
