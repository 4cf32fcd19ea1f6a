package cn.talvonex.baomi.cust.model;

import android.app.Activity;
import android.os.AsyncTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * A page of the activities of a type: execute(type, shopCode, longitude, latitude, page). The
 * answer holds totalCount, page, count and activityList; it is null when the page has none.
 */
public class GetActivityListTask extends AsyncTask<String, Void, JSONObject>
{
	public interface Callback
	{
		void getResult(JSONObject result);
	}

	private final Callback mCallback;

	public GetActivityListTask(Activity activity, Callback callback)
	{
		mCallback = callback;
	}

	@Override
	protected JSONObject doInBackground(String... params)
	{
		JSONObject answer = ApiClient.post("Activity/getActivityList", "type", params[0], "shopCode", params[1],
				"longitude", params[2], "latitude", params[3], "page", params[4]);
		JSONArray activities = answer == null ? null : (JSONArray) answer.get("activityList");
		return activities == null || activities.isEmpty() ? null : answer;
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		mCallback.getResult(result);
	}
}
