package cn.talvonex.baomi.cust;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;
import cn.talvonex.baomi.base.data.DB;

import java.util.concurrent.ThreadPoolExecutor;

import net.minidev.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part for one of the app's activities and prints its screen.
 *   mvn -q test -Dtest=Launch -Dactivity=CouponsListActivity -Dextras=shop_code=S1,consume_amount=120 -Dlogin=U1
 * -Ddata=URI sets the intent's data; -Dlogin=USER stores that user's login, which the app's login
 * screen would have stored; a location is stored always, as its city screen would have.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	public static final String SEED = "stubs/apistub/seed.json";

	/** Starts the API server on 127.0.0.1 with the data file, and points the app's API setting at it. */
	public static ApiServer startServer(String dataFile) throws Exception
	{
		ApiServer server = new ApiServer(0, dataFile);
		System.setProperty("baomi.api", server.url());
		return server;
	}

	/** Stores a location in Shanghai and, for a user of the server's data, that user's login. */
	public static void store(ApiServer server, String userCode)
	{
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("citys", Context.MODE_PRIVATE).edit().putString("citysname", "上海")
				.putString("longitude", "121.4737").putString("latitude", "31.2304").commit();
		if (userCode != null)
		{
			JSONObject user = server.user(userCode);
			app.getSharedPreferences(DB.NAME, Context.MODE_PRIVATE).edit().putBoolean("cust.login", true)
					.putString("Cust.UserToken", user.toJSONString()).putString("cust.user", user.toJSONString()).commit();
		}
	}

	/** Runs the main looper until the app's background work is done (10 s at most). */
	public static void settle() throws InterruptedException
	{
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0, i = 0; quiet < 2 && i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launch() throws Exception
	{
		ApiServer server = startServer(SEED);
		store(server, System.getProperty("login"));
		Application app = RuntimeEnvironment.getApplication();
		Class<? extends Activity> screenClass = Class.forName("cn.talvonex.baomi.cust.activity."
				+ System.getProperty("activity")).asSubclass(Activity.class);
		Intent intent = new Intent(app, screenClass);
		if (System.getProperty("data") != null)
		{
			intent.setData(Uri.parse(System.getProperty("data")));
		}
		for (String extra : System.getProperty("extras", "").split(","))
		{
			if (extra.contains("="))
			{
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
		settle();
		StringBuilder screen = new StringBuilder(intent.getComponent().getShortClassName() + "\n");
		texts(activity.getWindow().getDecorView(), screen);
		for (Fragment fragment : activity.getFragmentManager().getFragments())
		{
			screen.append("fragment: ").append(fragment.getClass().getSimpleName()).append('\n');
		}
		if (ShadowToast.shownToastCount() > 0)
		{
			screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			screen.append("dialog: ").append(dialog instanceof AlertDialog
					? shadowOf((AlertDialog) dialog).getMessage() : "").append('\n');
		}
		Intent started = shadowOf(app).getNextStartedActivity();
		if (started != null)
		{
			screen.append("started: ").append(started.getComponent() != null ? started.getComponent().getShortClassName()
					: started.getAction() + " " + started.getData()).append(' ').append(started.getExtras()).append('\n');
		}
		if (activity.isFinishing())
		{
			Intent result = shadowOf(activity).getResultIntent();
			screen.append("finished, result ").append(shadowOf(activity).getResultCode())
					.append(result == null ? "" : " " + result.getExtras()).append('\n');
		}
		System.out.print(screen);
		server.stop();
	}

	/** The texts of the visible views, a line each, with the views' ids. */
	private static void texts(View view, StringBuilder out)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			out.append("  ").append(view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "")
					.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
