/*
 * Feeds a fixed list of ImageViews to a pager, one page per view, adding a page's view to the
 * container when the page is created and removing it when the page is destroyed. If actCode is
 * given, each page's click opens ActThemeDetailActivity for the code at the same index.
 */
package cn.talvonex.baomi.cust.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.cust.activity.ActThemeDetailActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MarketingAdapter extends PagerAdapter {
	private static final String TAG = MarketingAdapter.class.getSimpleName();
	private Context context;
	private ArrayList<ImageView> mImages;
	/**
	 * Indexed by page position, so when not null it needs an entry for each image.
	 */
	private String[] actCode;

	public MarketingAdapter(Context context, ArrayList<ImageView> images, String[] actCode) {
		this.context = context;
		mImages = images;
		this.actCode = actCode;
	}

	/**
	 * Only the images are replaced; actCode stays, so its entries must still line up with the new
	 * list.
	 */
	public void setItems(ArrayList<ImageView> images) {
		this.mImages = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, final int position, Object object) {
		// The same ImageView is added again when its page returns, and a view can have only one
		// parent, so it must be removed here. The page object is that view, even after setItems.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The view must not already have a parent, which destroyItem ensures for pages leaving the
		// pager.
		container.addView(mImages.get(position));
		if (actCode != null) {
			// 给滚动背景设置监听事件
			mImages.get(position).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty code skips navigation, but the click is still logged.
					if (!Util.isEmpty(actCode[position])) {
						String type = "home_activity";
						Intent intent = new Intent(context, ActThemeDetailActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("activityCode", actCode[position]);
						Log.d(TAG,"actCode[position]="+actCode[position]);
						context.startActivity(intent);
					}
					MobclickAgent.onEvent(context, "home_activity_image");
				}
			});
		}
		// The view itself is the page key, which isViewFromObject matches by identity.
		return mImages.get(position);
	}
}
