package cn.talvonex.baomi.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest: it gives DB its Context.
 */
public class BaseApplication extends Application
{
	private static Context context;

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = this;
	}

	public static Context getContext()
	{
		return context;
	}
}
