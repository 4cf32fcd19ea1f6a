/*
 * Screen whose only content is a new ActIcBcListFragment, handed to the SingleFragmentActivity
 * base through createFragment.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Fragment;

import cn.talvonex.baomi.base.SingleFragmentActivity;
import cn.talvonex.baomi.cust.fragment.ActIcBcListFragment;

public class ActIcBcListActivity extends SingleFragmentActivity
{

	@Override
	protected Fragment createFragment()
	{
		return ActIcBcListFragment.newInstance();
	}

}
