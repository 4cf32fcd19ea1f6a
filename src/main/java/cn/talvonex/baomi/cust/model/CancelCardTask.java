package cn.talvonex.baomi.cust.model;

import android.app.Activity;
import android.os.AsyncTask;

import net.minidev.json.JSONObject;

/**
 * The logged-in user unfollows a shop's card: execute(shopCode). The callback gets the result code,
 * 0 when there is no answer, with the list position it was given.
 */
public class CancelCardTask extends AsyncTask<String, Void, Integer>
{
	public interface Callback
	{
		void getResult(int code, int itemPos);
	}

	private final int mItemPos;
	private final Callback mCallback;

	public CancelCardTask(Activity activity, int itemPos, Callback callback)
	{
		mItemPos = itemPos;
		mCallback = callback;
	}

	@Override
	protected Integer doInBackground(String... params)
	{
		JSONObject answer = ApiClient.postAsUser("Card/cancelCard", "shopCode", params[0]);
		return answer == null ? 0 : ((Number) answer.get("code")).intValue();
	}

	@Override
	protected void onPostExecute(Integer code)
	{
		mCallback.getResult(code, mItemPos);
	}
}
