/*
 * newInstance gives a fragment with an empty argument bundle, so getArguments is never null; the
 * class adds nothing else to Fragment.
 */
package cn.talvonex.baomi.cust.fragment;

import android.app.Fragment;
import android.os.Bundle;

public class ActIcBcDetailFragment extends Fragment
{

	public static ActIcBcDetailFragment newInstance()
	{
		Bundle args = new Bundle();
		ActIcBcDetailFragment fragment = new ActIcBcDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
