/*
 * Entry point for a link URI that names an action, with at most one key=value parameter. onCreate
 * splits the URI into action, key and value, then branches on the action. It opens the shop
 * detail, registration, home or invite screen, or grabs a coupon. Grabbing a coupon needs a stored
 * login and user token. Each matched branch finishes this screen; no layout is ever set.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.PopupWindow;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.base.data.DB;
import cn.talvonex.baomi.base.pojo.BatchCoupon;
import cn.talvonex.baomi.base.pojo.UserToken;
import cn.talvonex.baomi.base.utils.AppUtils;
import cn.talvonex.baomi.cust.R;
import cn.talvonex.baomi.cust.model.GrabCouponTask;

import net.minidev.json.JSONObject;

public class HqActivity extends Activity
{

	private PopupWindow mPopupWindow;
	private ProgressDialog mProcessDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.setActivity(this);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		String path_params = uri.toString();
		Log.d("TAG", "获取的路径为：：："+path_params);
		String[] parts = path_params.split("://|\\?|=");
		String action = "";
		String key = "";
		String value = "";
		for (int i = 0, len = parts.length; i < len; i++)
		{
			if (i == 1)
			{
				action = parts[i];
			}
			if (i == 2)
			{
				key = parts[i];
			}
			if (i == 3)
			{
				value = parts[i];
			}
		}
		Log.d("TAG", "路径是：："+action);
		System.out.println("action is " + action + " key is " + key + " value is " + value);

		// If the action matches none of the branches below, nothing is started and this activity
		// is not finished.
		if ("gotoShop".equals(action))
		{// 进入wap页面的店铺详情
			Intent shop = new Intent(HqActivity.this, ShopDetailActivity.class);
			shop.putExtra("shopCode", value);
			startActivity(shop);
			this.finish();
		}
		else if ("robCoupon".equals(action))
		{// 领取红包卡券
			if (DB.getBoolean("cust.login"))
			{// 已经登录--抢券
				// finish only schedules the close, so the rest of onCreate still runs and the task
				// is still started.
				HqActivity.this.finish();
				UserToken mUserToken = DB.getObj("Cust.UserToken", UserToken.class);
				// Without a stored UserToken the coupon request is not sent, and no message is
				// shown.
				if (mUserToken != null)
				{
					String mUserCode = mUserToken.getUserCode();
					String mTokeCode = mUserToken.getTokenCode();
					// 抢券对象
					BatchCoupon batchCoupon = new BatchCoupon();
					batchCoupon.setBatchCouponCode(value);
					// The arguments are the batch coupon code taken from the URI value, the user
					// code, the literal "2" and the token code, in that order.
					new GrabCouponTask(this,new GrabCouponTask.Callback()
					{

						@Override
						public void getResult(JSONObject result)
						{
							if (result == null)
							{
								Util.getContentValidate(HqActivity.this, getResources().getString(R.string.coupon_failed));
							}
							else
							{
								// Only response code "50000" shows the success message; other
								// codes show nothing, and a null result shows the failure message.
								if ("50000".equals(
										result.get("code").toString()))
								{

									Util.getContentValidate(HqActivity.this, getResources()
											.getString(R.string.coupon_issucceed));

								}
							}
						}
					}).execute(value, mUserCode, "2", mTokeCode);

				}
			}
			else
			{// 没有登录--跳转到登录

				HqActivity.this.finish();

				Util.getContentValidate(HqActivity.this, "亲，先登录哦!!");
				Intent loginIntent = new Intent(HqActivity.this, LoginActivity.class);
				startActivity(loginIntent);

			}
		}
		else if ("register".equals(action))
		{// 注册新用户
			HqActivity.this.finish();
			Intent registerIntent = new Intent(HqActivity.this, RegisterActivity.class);
			startActivity(registerIntent);
		}
		else if ("getUserCouponInfo".equals(action))
		{// 查看红包详情
			HqActivity.this.finish();
			Intent couponIntent = new Intent(HqActivity.this, HomeActivity.class);
			couponIntent.putExtra("login", "couponlogin");
			startActivity(couponIntent);
		}
		else if ("getUserInviteCode".equals(action))
		{// 分享
			HqActivity.this.finish();
			Intent codeIntent = new Intent(HqActivity.this, MyRecommonedActivity.class);
			startActivity(codeIntent);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AppUtils.setActivity(this);
	}
}
