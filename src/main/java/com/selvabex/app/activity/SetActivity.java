/*
 * Empty Activity subclass that declares no members and inherits all of its behaviour from
 * Activity.
 */
package com.selvabex.app.activity;

import android.app.Activity;

public class SetActivity extends Activity{
}
