package cn.talvonex.baomi.cust.model;

import android.app.Activity;
import android.os.AsyncTask;

import net.minidev.json.JSONObject;

/**
 * The logged-in user follows a shop's card: execute(shopCode). The answer carries the result "code".
 */
public class FocusCardListTask extends AsyncTask<String, Void, JSONObject>
{
	public interface Callback
	{
		void getResult(JSONObject result);
	}

	private final Callback mCallback;

	public FocusCardListTask(Activity activity, Callback callback)
	{
		mCallback = callback;
	}

	@Override
	protected JSONObject doInBackground(String... params)
	{
		return ApiClient.postAsUser("Card/focusCard", "shopCode", params[0]);
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		mCallback.getResult(result);
	}
}
