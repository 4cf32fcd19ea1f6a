/*
 * Binds TimeLimitItem records to fragment_timelimit_item rows showing the batch coupon code, shop
 * name and expiry time, plus a checkbox that shows or hides an extra block inside the same row.
 */
package cn.talvonex.baomi.cust.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvonex.baomi.base.adapter.CommenViewHolder;
import cn.talvonex.baomi.base.adapter.CommonListViewAdapter;
import cn.talvonex.baomi.base.pojo.TimeLimitItem;
import cn.talvonex.baomi.base.pojo.UserToken;
import cn.talvonex.baomi.cust.R;

import java.util.List;

public class ExperienceMuseumAdapter extends CommonListViewAdapter<TimeLimitItem> {
	private UserToken mUserToken;
	private String mUserCode;
	private String mTokenCode;
	
	public ExperienceMuseumAdapter(Activity activity, List<TimeLimitItem> datas) {
		super(activity, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommenViewHolder holder = CommenViewHolder.get(mActivity, convertView, parent, R.layout.fragment_timelimit_item, position);
		// getItem returns Object, hence the cast; the item must be a TimeLimitItem from the list
		// given to the constructor.
		TimeLimitItem item = (TimeLimitItem) getItem(position);
		((TextView) holder.getView(R.id.tv_timeLimitCode)).setText(item.getBatchCouponCode());
		((TextView) holder.getView(R.id.tv_timelimit_memlogo)).setText(item.getShopName());
		((TextView) holder.getView(R.id.tv_timelimit_term)).setText(item.getExpireTime());
		CheckBox chMoreShow = (CheckBox)holder.getView(R.id.iv_timelimit_click);
		// Final so the listener below can capture the block of the row being bound.
		final LinearLayout moreContent = (LinearLayout)holder.getView(R.id.ly_timelimit_show);
		// The listener is replaced on every bind, so a recycled checkbox toggles the
		// ly_timelimit_show of the row it now shows. GONE rather than INVISIBLE lets the collapsed
		// block take no space. Each bind starts the row collapsed.
		chMoreShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					moreContent.setVisibility(View.VISIBLE);
				}else {
					moreContent.setVisibility(View.GONE);
				} 
			}
		});
		// This runs after the listener is set, so a recycled checkbox that was left checked fires
		// the new listener and hides this row's block, while one that is already unchecked fires
		// nothing and the block keeps its current visibility.
		chMoreShow.setChecked(false);

		return holder.getConvertView();
	}

	
}
