/*
 * Screen whose only content is a new MyHomeAdviceFragment, handed to the SingleFragmentActivity
 * base through createFragment.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Fragment;

import cn.talvonex.baomi.base.SingleFragmentActivity;
import cn.talvonex.baomi.cust.fragment.MyHomeAdviceFragment;

public class MyHomeAdviceActivity extends SingleFragmentActivity
{

	@Override
	protected Fragment createFragment()
	{
		return MyHomeAdviceFragment.newInstance();
	}

}
