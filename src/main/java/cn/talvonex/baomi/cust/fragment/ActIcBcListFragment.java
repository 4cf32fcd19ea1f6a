/*
 * Lists activities page by page in a pull-to-load XListView, fetching each page through
 * GetActivityListTask. onCreateView injects views and runs init, which reads the saved location
 * and wires the listeners, and then requests page 1. Each reply either shows the empty layout or
 * turns activityList JSON into Activitys, which replace or extend the adapter's items depending on
 * mPage. onLoadMore advances mPage after a two-second delay and requests again. mFlagData keeps a
 * second load from starting until the callback returns. Tapping an item opens the detail screen
 * and saves its code in the "enroll" preferences.
 */
package cn.talvonex.baomi.cust.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.base.data.DB;
import cn.talvonex.baomi.base.pojo.Activitys;
import cn.talvonex.baomi.base.pojo.Citys;
import cn.talvonex.baomi.base.pojo.UserToken;
import cn.talvonex.baomi.base.view.XListView;
import cn.talvonex.baomi.cust.R;
import cn.talvonex.baomi.cust.activity.ActIcBcDetailActivity;
import cn.talvonex.baomi.cust.activity.ActMyContentActivity;
import cn.talvonex.baomi.cust.adapter.ActListAdapter;
import cn.talvonex.baomi.cust.model.GetActivityListTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ActIcBcListFragment extends Fragment implements XListView.IXListViewListener {

	public static final String ACTIVITY_CODE = "activityCode";
	private static final String TAG = "ActListFragment";
	XListView mLvOdds;
	/**
	 * This is a 1-based page number sent with each request. Page 1 replaces the adapter's items,
	 * and higher pages append.
	 */
	private int mPage = 1;
	private LinearLayout mLyNodate;
	private ActListAdapter actListAdapter = null;
	/**
	 * onLoadMore clears this and getResult sets it again, so repeated pull gestures before a reply
	 * don't stack requests.
	 */
	private boolean mFlagData = false;
	private Handler mHandler;
	private UserToken mUserToken;
	private String mShopCode, mLongitude, mLatitude;
	private TextView mActAdd;

	public static ActIcBcListFragment newInstance() {
		Bundle args = new Bundle();
		ActIcBcListFragment fragment = new ActIcBcListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_acticbcodds, container, false);
		ViewUtils.inject(this, v);
		init(v);
		// This runs after init because the request uses the coordinates and the list view set up
		// there.
		getActlist();
		return v;
	}

	private void init(View v) {
		Util.addLoginActivity(getActivity());
		mActAdd = (TextView) v.findViewById(R.id.tv_add);
		mActAdd.setVisibility(View.VISIBLE);
		mActAdd.setText(R.string.actadd);
		mActAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActMyContentActivity.class);
				getActivity().startActivity(intent);
			}
		});
		if (mPage == 1) {
			mFlagData = true;
		}
		SharedPreferences preferences = getActivity().getSharedPreferences("citys", Context.MODE_PRIVATE);
		String cityName = preferences.getString("citysname", null);
		Log.d("TAG", "取出DB的定位城市为 ：：：：：：： " + cityName);
		// With no saved city name, coordinates come from the Citys object stored in DB. Otherwise
		// they come from the longitude and latitude strings saved beside the name.
		if (Util.isEmpty(cityName)) {
			Citys citys = DB.getObj("citys", Citys.class);
			mLongitude = String.valueOf(citys.getLongitude());
			mLatitude = String.valueOf(citys.getLatitude());
		}else {
			mLongitude=preferences.getString("longitude", null);
			mLatitude=preferences.getString("latitude", null);
		}
		ImageView ivBack = (ImageView) v.findViewById(R.id.iv_turn_in);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setBackgroundResource(R.drawable.backup);
		TextView tvTitle=(TextView) v.findViewById(R.id.tv_mid_content);
		tvTitle.setText(getResources().getString(R.string.tv_icbc_activity));

		mLyNodate = (LinearLayout) v.findViewById(R.id.ly_nodate);
		mUserToken = DB.getObj("Cust.UserToken", UserToken.class);
		mShopCode = null;

		mLvOdds = (XListView) v.findViewById(R.id.lv_show_allact);
		mLvOdds.setOnItemClickListener(lvListener);
		mLvOdds.setXListViewListener(this);
		mLvOdds.setPullLoadEnable(true);
		// onLoadMore uses this to delay the next page, and onDestroy drops its pending callbacks.
		mHandler = new Handler();
	}

	public void getActlist() {
		String type = "3";
		// Arguments reach the task in order: type "3", a null shop code, longitude, latitude and
		// the page, with the last three as strings.
		new GetActivityListTask(getActivity(), new GetActivityListTask.Callback() {

			@SuppressWarnings("unchecked")
			@Override
			public void getResult(JSONObject result) {
				// The reply can arrive after the fragment is detached, when getActivity and
				// getResources are unusable, so all view updates are skipped.
				if (!isAdded()) {
					return;
				}
				mFlagData = true;
				// A null result on page 1 shows the empty layout. On later pages the loaded list
				// stays visible and only loading more is turned off.
				if (result == null) {
					mLvOdds.setPullLoadEnable(false);
					if (mPage > 1) {
						mLyNodate.setVisibility(View.GONE);
						mLvOdds.setVisibility(View.VISIBLE);
					} else {
						mLyNodate.setVisibility(View.VISIBLE);
						mLvOdds.setVisibility(View.GONE);
					}
				} else {
					mLyNodate.setVisibility(View.GONE);
					mLvOdds.setVisibility(View.VISIBLE);
					mLvOdds.setPullLoadEnable(true);
					// 总条数
					int totalCount = Integer.parseInt(result.get("totalCount").toString());
					// 总页数
					int totalpage;
					// Pages hold 10 items, so the count is rounded up: 25 items give 25/10 + 1 = 3
					// pages, and 30 give exactly 3.
					if (totalCount % 10 == 0) {
						totalpage = totalCount / 10;
					} else {
						totalpage = totalCount / 10 + 1;
					}
					// 当前第几页
					int page = Integer.parseInt(result.get("page").toString());
					// 这次获取页的条数
					int count = Integer.parseInt(result.get("count").toString());
					// On the last page loading more is disabled. The no-more toast appears only
					// when there was more than one page.
					if (page == totalpage) {
						// 如果page=1，就不吐丝没有更多
						if (page > 1) {
							Util.getContentValidate(getActivity(), getResources().getString(R.string.no_more));
						}
						mLvOdds.setPullLoadEnable(false);
					}
					// A page shorter than 10 items also ends loading, even when page differs from
					// totalpage.
					if (count < 10) {
						mLvOdds.setPullLoadEnable(false);
					}

					List<Activitys> actList = new ArrayList<Activitys>();
					JSONArray array = (JSONArray) result.get("activityList");

					for (int i = 0; i < array.size(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						Activitys activitys = Util.json2Obj(object.toString(), Activitys.class);
						actList.add(activitys);
					}

					// The first successful reply creates and attaches the adapter.
					if (actListAdapter == null) {
						actListAdapter = new ActListAdapter(getActivity(), actList);
						mLvOdds.setAdapter(actListAdapter);
					} else {
						if (mPage == 1) {
							actListAdapter.setItems(actList);
						} else {
							actListAdapter.addItems(actList);
						}
					}
				}
			}

		}).execute(type, mShopCode, String.valueOf(mLongitude), String.valueOf(mLatitude), String.valueOf(mPage));
	}

	@OnClick(R.id.iv_turn_in)
	private void actlistClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		// Drops any delayed load still queued, so getActlist can't run after the fragment is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}



	// 点击活动列表的回调
	AdapterView.OnItemClickListener lvListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The detail screen gets typeflag "0" along with the item's code, name and text.
			String typeflag="0";
			Activitys activitys = (Activitys) mLvOdds.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), ActIcBcDetailActivity.class);
			intent.putExtra("activityCode", activitys.getActivityCode());
			intent.putExtra("activityName", activitys.getActivityName());
			intent.putExtra("typeflag", typeflag);
			intent.putExtra("activity_content", activitys.getTxtContent());

			getActivity().startActivity(intent);

			// After the detail screen starts, the tapped item's code is saved under "enrollkey".
			// commit writes it before returning.
			SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("enroll", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("enrollkey", activitys.getActivityCode());
			editor.commit();
			
		}
	};

	@Override
	public void onLoadMore() {
		// Pulls are ignored while a request is pending.
		if (mFlagData) {
			mFlagData = false;
			// 异步实现延迟加载
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The page advances before the request, so getActlist sends the next page
					// number and getResult appends its items.
					mPage++;
					// 取得往后10条
					getActlist();
					// 执行完了，停止加载
					mLvOdds.stopLoadMore();
				}
			}, 2000);
		}
	}
}
