/*
 * Binds each Bonus to a row inflated from item_pay_bonus showing its value followed by 元, so a
 * value of 5 shows 5元. A row click goes to an AdapterView.OnItemClickListener with a null parent,
 * the row view, its current position and the row's view id as the id; the listener gets the Bonus
 * from the view's tag.
 */
package cn.talvonex.baomi.cust.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvonex.baomi.base.pojo.Bonus;
import cn.talvonex.baomi.cust.R;

import java.util.List;

/**
 * The user's bonuses, a row each; a row's tag is its Bonus.
 */
public class ShopPayBonusAdapter extends RecyclerView.Adapter<ShopPayBonusAdapter.ViewHolder>
{
	private final List<Bonus> mBonusList;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public ShopPayBonusAdapter(List<Bonus> bonusList)
	{
		mBonusList = bonusList;
	}

	public void setOnItemClickLitener(AdapterView.OnItemClickListener listener)
	{
		mOnItemClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_bonus, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position)
	{
		Bonus bonus = mBonusList.get(position);
		holder.tvValue.setText(bonus.getValue() + "元");
		// The tag is how the click listener finds this row's Bonus.
		holder.itemView.setTag(bonus);
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnItemClickListener != null)
				{
					// The position is read at click time, so it follows moves since binding; it is
					// -1 (NO_POSITION) while the row is being removed.
					mOnItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), v.getId());
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		// Uses the caller's list as given; a null list throws here.
		return mBonusList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder
	{
		final TextView tvValue;

		ViewHolder(View itemView)
		{
			super(itemView);
			tvValue = (TextView) itemView.findViewById(R.id.tv_bonus_value);
		}
	}
}
