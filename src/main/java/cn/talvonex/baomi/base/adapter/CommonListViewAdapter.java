/*
 * Base list adapter over the activity and a row list; setItems swaps the list, addItems appends to
 * it, and both redraw the list.
 */
package cn.talvonex.baomi.base.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over mDatas; subclasses write getView.
 */
public abstract class CommonListViewAdapter<T> extends BaseAdapter
{
	protected Activity mActivity;
	protected List<T> mDatas;

	public CommonListViewAdapter(Activity activity, List<T> datas)
	{
		mActivity = activity;
		mDatas = datas;
	}

	public void setItems(List<T> items)
	{
		mDatas = items;
		notifyDataSetChanged();
	}

	public void addItems(List<T> items)
	{
		// Appends into the list it holds, so that list must be non-null and allow adding.
		mDatas.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null list shows as zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions.
		return position;
	}
}
