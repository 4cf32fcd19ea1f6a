package cn.talvonex.baomi.base.utils;

import android.app.Activity;

public class AppUtils
{
	private static Activity activity;

	/** Holds the activity in front. */
	public static void setActivity(Activity current)
	{
		activity = current;
	}
}
