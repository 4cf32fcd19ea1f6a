/*
 * Inflates a list row once and caches its child views by id in a SparseArray; get hands back the
 * holder kept in the row's tag when the list passes a recycled row, and getView then serves ids
 * from the cache.
 */
package cn.talvonex.baomi.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's views, kept in the row's tag so a recycled row is not looked up again.
 */
public class CommenViewHolder
{
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private CommenViewHolder(Context context, ViewGroup parent, int layoutId)
	{
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads this tag back from a recycled row; without it get would return null.
		mConvertView.setTag(this);
	}

	public static CommenViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
	{
		if (convertView == null)
		{
			return new CommenViewHolder(context, parent, layoutId);
		}
		return (CommenViewHolder) convertView.getTag();
	}

	public View getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mConvertView.findViewById(viewId);
			// A missing id caches null, so later calls for it go to findViewById again.
			mViews.put(viewId, view);
		}
		return view;
	}

	public View getConvertView()
	{
		return mConvertView;
	}
}
