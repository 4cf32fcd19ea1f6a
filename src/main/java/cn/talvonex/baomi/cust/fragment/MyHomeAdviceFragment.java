/*
 * newInstance gives a fragment with an empty argument bundle, so getArguments is never null; no
 * other behavior is added.
 */
package cn.talvonex.baomi.cust.fragment;

import android.app.Fragment;
import android.os.Bundle;

public class MyHomeAdviceFragment extends Fragment
{

	public static MyHomeAdviceFragment newInstance()
	{
		Bundle args = new Bundle();
		MyHomeAdviceFragment fragment = new MyHomeAdviceFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
