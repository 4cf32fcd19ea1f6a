/*
 * Reads and writes the shared preferences file NAME through the Context that BaseApplication
 * stores in onCreate, so a call before that throws a NullPointerException; objects come back
 * through Gson.
 */
package cn.talvonex.baomi.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.talvonex.baomi.base.BaseApplication;
import cn.talvonex.baomi.base.Util;

/**
 * The app's stored key-value data; objects are kept as JSON.
 */
public class DB
{
	public static final String NAME = "baomi";

	private static SharedPreferences prefs()
	{
		return BaseApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key)
	{
		return prefs().getBoolean(key, false);
	}

	public static void saveBoolean(String key, boolean value)
	{
		// apply changes the in-memory value at once and writes to disk in the background.
		prefs().edit().putBoolean(key, value).apply();
	}

	public static <T> T getObj(String key, Class<T> cls)
	{
		String json = prefs().getString(key, null);
		// A missing key gives null without calling Gson.
		return json == null ? null : Util.json2Obj(json, cls);
	}
}
