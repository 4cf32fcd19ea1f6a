package cn.talvonex.baomi.cust.model;

import android.app.Activity;
import android.os.AsyncTask;

import net.minidev.json.JSONObject;

/**
 * Grabs a coupon of a batch: execute(batchCouponCode, userCode, channel, tokenCode). The answer
 * carries the result "code".
 */
public class GrabCouponTask extends AsyncTask<String, Void, JSONObject>
{
	public interface Callback
	{
		void getResult(JSONObject result);
	}

	private final Callback mCallback;

	public GrabCouponTask(Activity activity, Callback callback)
	{
		mCallback = callback;
	}

	@Override
	protected JSONObject doInBackground(String... params)
	{
		return ApiClient.post("Coupon/grabCoupon", "batchCouponCode", params[0], "userCode", params[1],
				"channel", params[2], "tokenCode", params[3]);
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		mCallback.getResult(result);
	}
}
