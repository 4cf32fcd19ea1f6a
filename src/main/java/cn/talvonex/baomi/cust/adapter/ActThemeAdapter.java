package cn.talvonex.baomi.cust.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.base.adapter.CommenViewHolder;
import cn.talvonex.baomi.base.adapter.CommonListViewAdapter;
import cn.talvonex.baomi.base.pojo.Activitys;
import cn.talvonex.baomi.cust.R;

import java.util.List;

/**
 * Same distance rules as ActListAdapter, bound to item_theme, but separators are not removed and
 * the KM value is a whole number.
 */
public class ActThemeAdapter extends CommonListViewAdapter<Activitys> {

	private static final String TAG = "ActThemeAdapter";
	private List<Activitys> mActivitys;
	public ActThemeAdapter(Activity activity, List<Activitys> datas) {
		super(activity, datas);
	}

	public void setItems(List<Activitys> activitys) {
		super.setItems(activitys);
	}

	public void addItems(List<Activitys> activitys) {
		super.addItems(activitys);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CommenViewHolder holder = CommenViewHolder.get(mActivity, convertView,
				parent, R.layout.item_theme, position);

		Activitys activitys = (Activitys) getItem(position);

		ImageView ivShopLogo = (ImageView) holder
				.getView(R.id.iv_theme_shopLogo);
		ImageView ivActLogo = (ImageView) holder.getView(R.id.iv_theme_actLogo);
		Util.showImage(mActivity, activitys.getActivityLogo(), ivActLogo);
		Util.showImage(mActivity, activitys.getShopLogo(), ivShopLogo);
		((TextView) holder.getView(R.id.tv_theme_content)).setText(activitys.getTxtContent());
		// An empty distance counts as "0", and a decimal one is read as a double. Integer division
		// truncates the KM value: 2500 gives "2KM", while 999 stays "999M".
		String meters = Util.isEmpty(activitys.getDistance()) ? "0" : activitys.getDistance();
		if (Double.parseDouble(meters) >= 100000) {
			((TextView) holder.getView(R.id.tv_theme_distance)).setText(mActivity.getResources().getString(R.string.distance));
		} else if (Double.parseDouble(meters) >= 1000) {
			Integer distance =  (int) Double.parseDouble(meters) / 1000;
			((TextView) holder.getView(R.id.tv_theme_distance)).setText(distance + "KM");
		} else {
			((TextView) holder.getView(R.id.tv_theme_distance)).setText(meters + "M");    

		}
		((TextView) holder.getView(R.id.tv_theme_shopname)).setText(activitys.getShopName());
		return holder.getConvertView();
	}

}
