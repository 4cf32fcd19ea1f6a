/*
 * Screen whose only content is a new RegulationsFragment, handed to the SingleFragmentActivity
 * base through createFragment.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Fragment;

import cn.talvonex.baomi.base.SingleFragmentActivity;
import cn.talvonex.baomi.cust.fragment.RegulationsFragment;

public class RegulationsActivity extends SingleFragmentActivity
{
	private static final String TAG = RegulationsActivity.class.getSimpleName();
	@Override
	protected Fragment createFragment()
	{
		return RegulationsFragment.newInstance();
	}

}
