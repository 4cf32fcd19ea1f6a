package cn.talvonex.baomi.cust.model;

import android.app.Activity;
import android.os.AsyncTask;

import net.minidev.json.JSONObject;

/**
 * One of the user's cards: execute(userCardCode, tokenCode). The result is the card, null when
 * the call fails.
 */
public class MyMCardListTask extends AsyncTask<String, Void, JSONObject>
{
	public interface Callback
	{
		void getResult(JSONObject result);
	}

	private final Callback mCallback;

	public MyMCardListTask(Activity activity, Callback callback)
	{
		mCallback = callback;
	}

	@Override
	protected JSONObject doInBackground(String... params)
	{
		JSONObject answer = ApiClient.post("Card/getCardDetail", "userCardCode", params[0], "tokenCode", params[1]);
		return answer == null ? null : (JSONObject) answer.get("card");
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		mCallback.getResult(result);
	}
}
