/*
 * Binds BatchCoupon records to item_shopcoupon rows: logo, shop name, validity dates, distance, a
 * price block chosen by coupon type, and a draw button whose label and enabled state come from the
 * coupon's received flag and count. A draw tap runs GrabCouponTask with the stored user token and
 * writes the outcome back into the coupon in mDatas. Because that state lives in the data list,
 * the next bind of the row shows the grabbed or exhausted state again, and notifyDataSetChanged
 * rebinds when the button's row has moved to another coupon.
 */
package cn.talvonex.baomi.cust.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.base.adapter.CommenViewHolder;
import cn.talvonex.baomi.base.adapter.CommonListViewAdapter;
import cn.talvonex.baomi.base.data.DB;
import cn.talvonex.baomi.base.pojo.BatchCoupon;
import cn.talvonex.baomi.base.pojo.UserToken;
import cn.talvonex.baomi.base.utils.LoginUtil;
import cn.talvonex.baomi.cust.R;
import cn.talvonex.baomi.cust.activity.LoginActivity;
import cn.talvonex.baomi.cust.activity.ShopDetailActivity;
import cn.talvonex.baomi.cust.model.GrabCouponTask;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONObject;

public class ListCouponAdapter extends CommonListViewAdapter<BatchCoupon> {
	private static final String TAG = "ListCouponAdapter";
	/**
	 * Read once when the adapter is built; the draw click uses this value, not the stored one at
	 * click time.
	 */
	private boolean loginFlag = DB.getBoolean("cust.login");
	private int drawCouponNbr = 0;
	/**
	 * These three labels are shown on the draw button, and GRAD_OVER is also stored as an
	 * isMyReceived value after a grab reports the batch used up.
	 */
	private static final String GRAD_RECIVE = "抢";
	private static final String GRAD_OVER = "抢光";
	private static final String GRAD_LIMIT = "已抢";
	/**
	 * Received count of the coupon being bound, overwritten on each bind that carries the IS_DRAW
	 * flag.
	 */
	int mCouponNbr = 0;
	/**
	 * isMyReceived values for already received and not yet received.
	 */
	private static final String IS_DRAW = "1";
	private static final String NO_DRAW = "0";
	
	public ListCouponAdapter(Activity activity, List<BatchCoupon> datas) {
		super(activity, datas);
		// getView reads items from mDatas by position, and the grab callback updates those items
		// in place, so later binds see the result.
		this.mDatas = datas;
		if (mDatas != null) {
			Log.i(TAG, "datas.size: " + mDatas.size());
		}

	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommenViewHolder holder = CommenViewHolder.get(mActivity, convertView, parent, R.layout.item_shopcoupon, position);
		final BatchCoupon batchCoupon = mDatas.get(position);
		ImageView showImageView = (ImageView) holder.getView(R.id.iv_couponpic);
		final RelativeLayout lyCouponDraw = (RelativeLayout) holder.getView(R.id.ly_draw);
		final TextView tvPrice = (TextView)holder.getView(R.id.tv_insteadPrice);
		final TextView tvCouponDraw = (TextView) holder.getView(R.id.tv_couponedraw);
		// The tag names the coupon this button was last bound to; the grab callback compares it to
		// spot a row reused for another coupon.
		lyCouponDraw.setTag(batchCoupon);
		TextView tvSymbol = (TextView) holder.getView(R.id.tv_symbol);
		TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
		TextView tvCouponType = (TextView) holder.getView(R.id.tv_coupontypess);
		TextView tvType = (TextView) holder.getView(R.id.tv_coupontypeaa);
		Util.showImage(mActivity, batchCoupon.getLogoUrl(), showImageView);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date startDate = null;
		Date endDate = null;
		// Dates come as yyyy-MM-dd, and their dashes become dots to match sdf. A parse failure
		// leaves the dates null, and tv_validatedate is then not set.
		if ((Util.isEmpty(batchCoupon.getStartUsingTime()))
				&& (Util.isEmpty(batchCoupon.getExpireTime()))) {
			((TextView)  holder.getView(R.id.tv_validatedate)).setText(
					getString(R.string.no_limit_time));
		} else {

			String startDatestr = batchCoupon.getStartUsingTime().replaceAll(
					"-", ".");
			String endDatestr = batchCoupon.getExpireTime()
					.replaceAll("-", ".");
			Log.d(TAG, "endDatestr=" + endDatestr);
			try {
				startDate = sdf.parse(startDatestr);//转化为Date类
				endDate = sdf.parse(endDatestr);
				Log.d(TAG, "startDate=" + startDate);
			} catch (ParseException e) {
				e.printStackTrace();
				
			}	
		}

		String drawWay = "";
		// "1" with a count of zero or more shows 已抢 and disables the button, while a negative
		// count keeps it open. "0" or no flag shows 抢. 抢光 is shown as is and disables it. Any
		// other value leaves the label empty.
		if (!Util.isEmpty(batchCoupon.getIsMyReceived())) {
			if (IS_DRAW.equals(batchCoupon.getIsMyReceived())) {
				mCouponNbr = Integer.parseInt(batchCoupon
						.getCountMyReceived());
				if (mCouponNbr > 0) {
					drawWay = GRAD_LIMIT;
					lyCouponDraw.setEnabled(false);
				}else if (mCouponNbr == 0) {
					drawWay = GRAD_LIMIT;
					lyCouponDraw.setEnabled(false);
				}else {
					lyCouponDraw.setEnabled(true);
					drawWay = GRAD_RECIVE;
				}
			}else if(NO_DRAW.equals(batchCoupon.getIsMyReceived())) {
				drawWay = GRAD_RECIVE;
				lyCouponDraw.setEnabled(true);
			}else if(GRAD_OVER.equals(batchCoupon.getIsMyReceived())){
				drawWay = GRAD_OVER;
				lyCouponDraw.setEnabled(false);
			}
		}else {
			drawWay = GRAD_RECIVE;
			lyCouponDraw.setEnabled(true);
		}
		tvCouponDraw.setText(drawWay);
		TextView tvDistance = (TextView) holder.getView(R.id.tv_distance);
		// items without a distance are not rendered
		if (Util.isEmpty(batchCoupon.getDistance())) {
			return null;
		}
		// Both separators are removed before parsing: "1,234" becomes 1234, which is over 1000,
		// and integer division shows "1 Km". Exactly 1000 stays "1000 M"; 100999 gives 100 Km,
		// while 101000 gives 101 and so ">100 Km".
		String s  = batchCoupon.getDistance().replace(",", "").replace(".", "");
		String distanceText;
		try{
			int distance = Integer.parseInt(s);
			if (distance > 1000) {
				int dist = distance / 1000;
				if (dist > 100) {
					distanceText = ">100 Km";
				} else {
					distanceText = String.valueOf(dist) + " Km";
				}
			} else {
				distanceText = String.valueOf(distance) + " M";
			}
		}catch(Exception e){
			// A distance that is still not an integer after stripping, or overflows int, returns
			// early the same way as an empty one, before prices and listeners are set.
			return null;
		}
		tvDistance.setText(distanceText);
		String canMoney = "";
		String insteadPrice = "";
		String couponType = "";
		// Real and experience coupons may come without an available price.
		if (!Util.isEmpty(batchCoupon.getAvailablePrice())) {
			Double.parseDouble(batchCoupon.getAvailablePrice());
		}
		// Each branch sets the button background, the condition text, the large price text and its
		// size, and which of the symbol, money and type views show. For example, type "3" with
		// available price 100 and instead price 20 reads 满100元立减20元 with 20 as the price. A type
		// outside 1, 3, 4, 5 and 6 leaves all three texts empty and keeps the visibility and
		// background the recycled row had.
		if ("3".equals(batchCoupon.getCouponType())) {
			lyCouponDraw.setBackgroundResource(R.drawable.full_send);
			canMoney = "满"+batchCoupon.getAvailablePrice()+"元立减"+batchCoupon.getInsteadPrice()+"元";
			couponType = getString(R.string.coupon_deduct);
			tvPrice.setTextSize(24);
			tvSymbol.setVisibility(View.GONE);
			tvType.setVisibility(View.GONE);
			tvMoney.setVisibility(View.VISIBLE);
			insteadPrice = batchCoupon.getInsteadPrice();
			tvCouponType.setVisibility(View.VISIBLE);
		}else if ("4".equals(batchCoupon.getCouponType())) {
			lyCouponDraw.setBackgroundResource(R.drawable.full_send);
			canMoney = "满"+batchCoupon.getAvailablePrice()+"元打"+batchCoupon.getDiscountPercent()+"折";
			tvPrice.setTextSize(24);
			couponType = getString(R.string.full_send);
			tvSymbol.setVisibility(View.GONE);
			tvType.setVisibility(View.GONE);
			tvMoney.setVisibility(View.VISIBLE);
			tvCouponType.setVisibility(View.VISIBLE);
			insteadPrice = batchCoupon.getDiscountPercent();
		}else if("1".equals(batchCoupon.getCouponType())){
				lyCouponDraw.setBackgroundResource(R.drawable.n_buy);
				canMoney = batchCoupon.getFunction();
				insteadPrice = batchCoupon.getInsteadPrice();
				tvPrice.setTextSize(24);
				couponType = getString(R.string.n_buy);
				tvSymbol.setVisibility(View.GONE);
				tvType.setVisibility(View.GONE);
				tvMoney.setVisibility(View.VISIBLE);
				tvCouponType.setVisibility(View.VISIBLE);
		}else if("5".equals(batchCoupon.getCouponType())||"6".equals(batchCoupon.getCouponType())){
			canMoney = batchCoupon.getFunction();
			tvSymbol.setVisibility(View.GONE);
			tvMoney.setVisibility(View.GONE);
			tvType.setVisibility(View.INVISIBLE);
			if ("5".equals(batchCoupon.getCouponType())) {
				lyCouponDraw.setBackgroundResource(R.drawable.real_coupon);
				insteadPrice = getString(R.string.real_coupon);
				tvPrice.setTextSize(16);
				tvCouponType.setVisibility(View.GONE);
			}else {
				lyCouponDraw.setBackgroundResource(R.drawable.experience_coupon);
				insteadPrice = getString(R.string.experience);
				tvPrice.setTextSize(16);
				tvCouponType.setVisibility(View.GONE);
			}
		}	
		((TextView) holder.getView(R.id.tv_couponname)).setText(batchCoupon.getShopName());
		((TextView) holder.getView(R.id.tv_availablePrice)).setText(canMoney);
		// Set only when both dates parsed; otherwise the text set above, or the recycled row's,
		// stays.
		if (startDate != null && endDate != null) {
			((TextView) holder.getView(R.id.tv_validatedate)).setText(sdf.format(startDate)+" - "+sdf.format(endDate));
		}
		tvPrice.setText(insteadPrice);
		tvCouponType.setText(couponType);
		View itemView = holder.getConvertView();
		// A row click opens the shop detail screen with the shop code, or an empty code if there
		// is none, and logs a home_shoplogo event; rows whose shop name equals
		// R.string.huiquan_plat do nothing.
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String  shopName= getString(R.string.huiquan_plat);
				if (!batchCoupon.getShopName().equals(shopName)) {
					Intent intent = new Intent(mActivity, ShopDetailActivity.class);
					String ShopCode = "";
					if (!Util.isEmpty(batchCoupon.getShopCode())) {
						ShopCode = batchCoupon.getShopCode();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					 map.put("shopcode", ShopCode);
					 map.put("shopName", batchCoupon.getShopName());
					 MobclickAgent.onEvent(mActivity, "home_shoplogo", map);
					intent.putExtra("shopCode", ShopCode);
					mActivity.startActivity(intent);				
				}
			}
		});
		lyCouponDraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					final String batchCouponCode = batchCoupon.getBatchCouponCode();
					// Without the login flag the click goes to the login screen and no request is
					// sent.
					if (loginFlag) {
						UserToken userToken = DB.getObj("Cust.UserToken", UserToken.class);
						String userCode = userToken.getUserCode();
						String tokenCode = userToken.getTokenCode();
						// GrabCouponTask receives its parameters in this order: batch code, user
						// code, the fixed "2", token code.
						String [] params = {batchCouponCode, userCode, "2", tokenCode};
						HashMap<String, String> map = new HashMap<String, String>();
						 map.put("batchCouponCode", batchCouponCode);
						 map.put("shopName", batchCoupon.getShopName());
						 map.put("couponType", batchCoupon.getCouponType());
						 MobclickAgent.onEvent(mActivity, "home_getcoupon", map);
						// Disabled while the request runs so repeated taps send no second grab;
						// the callback enables it again before handling the result.
						lyCouponDraw.setEnabled(false);
						new GrabCouponTask(mActivity, new GrabCouponTask.Callback() {
							
							@Override
							public void getResult(JSONObject result) {
								
								lyCouponDraw.setEnabled(true);
								if (result == null) {
									Util.getContentValidate(mActivity, mActivity.getResources().getString(R.string.toast_grabCouponfail));
								}else {
									// Each known code updates the button text or clickable state
									// now and stores a matching isMyReceived and count in the
									// item, so a rebind shows the same state: after 50000 the item
									// has flag "1" and count "1", which binds as 已抢 and disabled.
									// An unknown code changes nothing but re-enables the button.
									int resultCode = Integer.parseInt(result.get("code").toString());
									if (resultCode == 80221) {
										getPromptBox(R.string.toast_drawlimit);
										tvCouponDraw.setText(GRAD_OVER);
										lyCouponDraw.setClickable(false);
										// position was captured at bind time, so this updates the
										// clicked coupon even if the row view now shows another
										// one.
										mDatas.get(position).setIsMyReceived(GRAD_OVER);
										mDatas.get(position).setCountMyReceived("0");
									} else if(80220 == resultCode) {
										getPromptBox(R.string.toast_drawexpired);
										lyCouponDraw.setClickable(false);
										mDatas.get(position).setIsMyReceived(IS_DRAW);
										mDatas.get(position).setCountMyReceived("0");
									}else if (80222 == resultCode) {//超过越上限
										lyCouponDraw.setClickable(false);
										getPromptBox(R.string.toast_drawlimit);
										tvCouponDraw.setText(GRAD_LIMIT);
										mDatas.get(position).setIsMyReceived(IS_DRAW);
										mDatas.get(position).setCountMyReceived("0");
									}else if (50000 == resultCode) {
										tvCouponDraw.setText(GRAD_LIMIT);
										mDatas.get(position).setIsMyReceived(IS_DRAW);
										mDatas.get(position).setCountMyReceived("1");
										lyCouponDraw.setClickable(false);
										DB.saveBoolean("grabCoupon", true);
									}else if (20000 == resultCode) {
										getPromptBox(R.string.toast_grabCouponfail);
										mDatas.get(position).setCountMyReceived("0");
									}
								}
								// A row that shows another coupon by now is bound again from its own data.
								if (lyCouponDraw.getTag() != batchCoupon) {
									notifyDataSetChanged();
								}
							}
						}).execute(params);
					}else {
						LoginUtil.login(mActivity,LoginActivity.class);
					} 
				}
		});
		return itemView;
	}
	/**
	 * Shows a string resource by id through Util.getContentValidate.
	 */
	private void getPromptBox(int prompt) {
		Util.getContentValidate(mActivity, mActivity.getResources().getString(prompt));
	}
	private String getString(int stringid) {
		return mActivity.getResources().getString(stringid);
	}
}
