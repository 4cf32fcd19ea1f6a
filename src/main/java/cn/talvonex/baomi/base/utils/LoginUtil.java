/*
 * Starts the given login screen from the activity; no result is awaited.
 */
package cn.talvonex.baomi.base.utils;

import android.app.Activity;
import android.content.Intent;

public class LoginUtil
{
	public static void login(Activity activity, Class<?> loginActivity)
	{
		activity.startActivity(new Intent(activity, loginActivity));
	}
}
