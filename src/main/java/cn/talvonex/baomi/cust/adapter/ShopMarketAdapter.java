/*
 * Shows a fixed list of ImageViews as ViewPager pages. When a URL array is given, tapping a page
 * opens the large photo screen with that page's URL. Both are read by the same position, so a
 * non-null shoppics must be at least as long as images.
 */
package cn.talvonex.baomi.cust.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.cust.activity.BigPhotoActivity;

import java.util.ArrayList;

public class ShopMarketAdapter extends PagerAdapter {

	public static final int INTENT_REQ_UPP_INFO = 1;
	private static final String TAG = ShopMarketAdapter.class.getSimpleName();

	private Activity activity;
	private ArrayList<ImageView> images;
	private String[] shoppics;

	public ShopMarketAdapter(Activity activity, ArrayList<ImageView> images, String[] shoppics) {
		this.activity = activity;
		this.images = images;
		this.shoppics = shoppics;
	}
	
	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same ImageView that instantiateItem added, so it can be added again when the
		// page comes back.
		container.removeView(images.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(images.get(position));
		if (shoppics != null) {
			images.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A blank URL makes the tap do nothing.
					if(!Util.isEmpty(shoppics[position])){
						Intent intent = new Intent(activity, BigPhotoActivity.class);
						intent.putExtra("imageUrl", shoppics[position]);
						activity.startActivityForResult(intent, INTENT_REQ_UPP_INFO);
					}
				}
			});
		}
		return images.get(position);
	}

}
