package cn.talvonex.baomi.cust.model;

import android.app.Activity;
import android.os.AsyncTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The logged-in user's coupons usable at a shop for an amount: execute(shopCode, consumeAmount).
 * The result is null when there are none.
 */
public class ListUserCouponTask extends AsyncTask<String, Void, JSONArray>
{
	public interface Callback
	{
		void getResult(JSONArray result);
	}

	private final Callback mCallback;

	public ListUserCouponTask(Activity activity, Callback callback)
	{
		mCallback = callback;
	}

	@Override
	protected JSONArray doInBackground(String... params)
	{
		JSONObject answer = ApiClient.postAsUser("Coupon/listUserCoupon", "shopCode", params[0], "consumeAmount", params[1]);
		JSONArray coupons = answer == null ? null : (JSONArray) answer.get("couponList");
		return coupons == null || coupons.isEmpty() ? null : coupons;
	}

	@Override
	protected void onPostExecute(JSONArray result)
	{
		mCallback.getResult(result);
	}
}
