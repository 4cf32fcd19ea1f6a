package cn.talvonex.baomi.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a "load more" footer: a tap on it asks the listener for more rows.
 */
public class XListView extends ListView
{
	private static final String FOOTER_IDLE = "查看更多";
	private static final String FOOTER_LOADING = "正在加载...";

	public interface IXListViewListener
	{
		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final TextView mFooter;

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mFooter = new TextView(context);
		mFooter.setPadding(0, 30, 0, 30);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setText(FOOTER_IDLE);
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mFooter.setText(FOOTER_LOADING);
					mListener.onLoadMore();
				}
			}
		});
		// Not selectable, so a tap on it never reaches the OnItemClickListener.
		addFooterView(mFooter, null, false);
	}

	public void setXListViewListener(IXListViewListener listener)
	{
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable)
	{
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopLoadMore()
	{
		mFooter.setText(FOOTER_IDLE);
	}
}
