package com.selvabex.base.fragment;

import com.selvabex.base.activity.WcfActivity;

/**
 * A screen hosting fragments that talks to the school service.
 */
public class WcfFragmentActivity extends WcfActivity {
}
