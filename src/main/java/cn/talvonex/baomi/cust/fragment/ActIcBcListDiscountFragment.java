/*
 * newInstance returns a fragment carrying an empty argument bundle, so getArguments is not null;
 * nothing else is added to Fragment.
 */
package cn.talvonex.baomi.cust.fragment;

import android.app.Fragment;
import android.os.Bundle;

public class ActIcBcListDiscountFragment extends Fragment
{

	public static ActIcBcListDiscountFragment newInstance()
	{
		Bundle args = new Bundle();
		ActIcBcListDiscountFragment fragment = new ActIcBcListDiscountFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
