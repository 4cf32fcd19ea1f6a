/*
 * Overrides nothing from Activity, so it shows no layout of its own.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Activity;

public class HomeActivity extends Activity
{
}
