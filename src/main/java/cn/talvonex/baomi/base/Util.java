/*
 * Static helpers shared by the app: a null-or-empty string test, JSON-to-object conversion with
 * Gson, an image load off the main thread, short toasts, a connectivity check, and two static
 * lists that activities are added to.
 */
package cn.talvonex.baomi.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Util
{
	private static final List<Activity> activities = new ArrayList<Activity>();
	private static final List<Activity> loginActivities = new ArrayList<Activity>();

	public static boolean isEmpty(String str)
	{
		// True only for null and for a string of length zero; a string of spaces counts as not
		// empty.
		return str == null || str.length() == 0;
	}

	public static <T> T json2Obj(String json, Class<T> cls)
	{
		// A new Gson is made on each call; DB.getObj turns its stored JSON strings into objects
		// through here.
		return new Gson().fromJson(json, cls);
	}

	/** Loads the image at the URL off the main thread; the view keeps what it has if that fails. */
	public static void showImage(Context context, final String url, final ImageView view)
	{
		if (isEmpty(url))
		{
			return;
		}
		// Runs on AsyncTask's shared thread pool, not the serial default, so several loads can
		// overlap.
		new AsyncTask<Void, Void, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(Void... params)
			{
				// try-with-resources closes the stream whether decoding returns or throws.
				try (InputStream in = new URL(url).openStream())
				{
					return BitmapFactory.decodeStream(in);
				}
				catch (Exception e)
				{
					// A bad URL, a network error or an undecodable image all give null, and
					// onPostExecute then leaves the view unchanged.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap)
			{
				if (bitmap != null)
				{
					view.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static void getContentValidate(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkOpen(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False both when there is no active network and when one exists but is not connected.
		return info != null && info.isConnected();
	}

	public static void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public static void addLoginActivity(Activity activity)
	{
		loginActivities.add(activity);
	}
}
