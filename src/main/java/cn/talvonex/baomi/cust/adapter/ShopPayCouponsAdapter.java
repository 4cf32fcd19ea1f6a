/*
 * Binds each Coupon to a row inflated from item_pay_coupon and forwards row clicks to an
 * AdapterView.OnItemClickListener with a null parent, the row view, its current position and the
 * row's view id. The listener gets the Coupon from the view's tag. The caller's list is used as
 * given, so changes to it need the usual notify calls.
 */
package cn.talvonex.baomi.cust.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.base.pojo.Coupon;
import cn.talvonex.baomi.cust.R;

import java.util.List;

/**
 * The user's coupons, a row each showing its price, or its discount when it has no price; a row's
 * tag is its Coupon.
 */
public class ShopPayCouponsAdapter extends RecyclerView.Adapter<ShopPayCouponsAdapter.ViewHolder>
{
	private final Context mContext;
	private final List<Coupon> mCouponList;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public ShopPayCouponsAdapter(Context context, List<Coupon> couponList)
	{
		mContext = context;
		mCouponList = couponList;
	}

	public void setOnItemClickLitener(AdapterView.OnItemClickListener listener)
	{
		mOnItemClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflates with the context from the constructor, not the parent's.
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pay_coupon, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position)
	{
		Coupon coupon = mCouponList.get(position);
		// With insteadPrice "10" this shows 10元; with insteadPrice null or empty and
		// discountPercent "8.5" it shows 8.5折; a null discountPercent then shows null折.
		holder.tvPrice.setText(Util.isEmpty(coupon.getInsteadPrice())
				? coupon.getDiscountPercent() + "折" : coupon.getInsteadPrice() + "元");
		holder.itemView.setTag(coupon);
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnItemClickListener != null)
				{
					// The position is read at click time, so it stays current after moves; it is
					// -1 (NO_POSITION) during removal.
					mOnItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), v.getId());
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return mCouponList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder
	{
		final TextView tvPrice;

		ViewHolder(View itemView)
		{
			super(itemView);
			tvPrice = (TextView) itemView.findViewById(R.id.tv_coupon_price);
		}
	}
}
