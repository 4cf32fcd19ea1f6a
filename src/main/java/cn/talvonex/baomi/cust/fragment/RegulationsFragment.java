/*
 * newInstance gives a fragment with an empty argument bundle, so getArguments is never null; it
 * adds nothing else.
 */
package cn.talvonex.baomi.cust.fragment;

import android.app.Fragment;
import android.os.Bundle;

public class RegulationsFragment extends Fragment
{

	public static RegulationsFragment newInstance()
	{
		Bundle args = new Bundle();
		RegulationsFragment fragment = new RegulationsFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
