/*
 * Posts shopCode and consumeAmount, with the stored user's code and token, to Bonus/listUserBonus
 * on a background thread, then passes the answer's bonusList array to the callback on the main
 * thread.
 */
package cn.talvonex.baomi.cust.model;

import android.app.Activity;
import android.os.AsyncTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The logged-in user's bonuses usable at a shop for an amount: execute(shopCode, consumeAmount).
 */
public class ListUserBonusTask extends AsyncTask<String, Void, JSONArray>
{
	public interface Callback
	{
		void getResult(JSONArray result);
	}

	private final Callback mCallback;

	public ListUserBonusTask(Activity activity, Callback callback)
	{
		mCallback = callback;
	}

	@Override
	protected JSONArray doInBackground(String... params)
	{
		JSONObject answer = ApiClient.postAsUser("Bonus/listUserBonus", "shopCode", params[0], "consumeAmount", params[1]);
		// Null both when the call fails and when the answer has no bonusList, so callers cannot
		// tell these apart.
		return answer == null ? null : (JSONArray) answer.get("bonusList");
	}

	@Override
	protected void onPostExecute(JSONArray result)
	{
		mCallback.getResult(result);
	}
}
