/*
 * Shows one ActIcBcDetailFragment, made with an empty argument bundle, inside
 * SingleFragmentActivity's fragment container.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Fragment;

import cn.talvonex.baomi.base.SingleFragmentActivity;
import cn.talvonex.baomi.cust.fragment.ActIcBcDetailFragment;

public class ActIcBcDetailActivity extends SingleFragmentActivity
{

	@Override
	protected Fragment createFragment()
	{
		return ActIcBcDetailFragment.newInstance();
	}

}
