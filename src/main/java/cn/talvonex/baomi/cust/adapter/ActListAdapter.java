/*
 * Binds Activitys records to item_myodds list rows: activity and shop logos, content text, shop
 * name and a distance label. getView cleans the distance string, then picks one of three labels by
 * its numeric value.
 */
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

public class ActListAdapter extends CommonListViewAdapter<Activitys> {

	private static final String TAG = "ActListAdapter";
	private List<Activitys> mActivitys;
	private String mDistance;

	public ActListAdapter(Activity activity, List<Activitys> datas) {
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
				parent, R.layout.item_myodds, position);
		Activitys activitys = (Activitys) getItem(position);
		ImageView ivShopLogo = (ImageView) holder.getView(R.id.iv_shopLogo);
		ImageView ivActLogo = (ImageView) holder.getView(R.id.iv_actLogo);
		Util.showImage(mActivity, activitys.getActivityLogo(), ivActLogo);
		Util.showImage(mActivity, activitys.getShopLogo(), ivShopLogo);
		((TextView) holder.getView(R.id.tv_content)).setText(activitys.getTxtContent());
		
		// strip dots and commas from the distance string
		if (Util.isEmpty(activitys.getDistance())) {
			// An empty distance becomes 0, which falls to the metre branch and shows 0M.
			mDistance = "0";
		}else {
			
			mDistance = activitys.getDistance().replace(".", "").replace(",", "");
			
		}
		// mDistance is written before every read, so it carries nothing from one row to the next.
		// From 100000 up the label is the R.string.distance text instead of a number.
		if (Double.parseDouble(mDistance) >= 100000) {
			((TextView) holder.getView(R.id.tv_distance)).setText(mActivity.getResources().getString(R.string.distance));
		} else if (Double.parseDouble(mDistance) >= 1000) {
			// Division on a Double keeps the fraction, so 2500 gives 2.5 and the label 2.5KM, and
			// 99999 gives 99.999KM.
			Double sdistance =  Double.parseDouble(mDistance) / 1000;
			((TextView) holder.getView(R.id.tv_distance)).setText(sdistance + "KM");
		} else {
			((TextView) holder.getView(R.id.tv_distance)).setText(mDistance + "M");    

		}
		((TextView) holder.getView(R.id.tv_act_name)).setText(activitys.getShopName());
		return holder.getConvertView();
	}
}
