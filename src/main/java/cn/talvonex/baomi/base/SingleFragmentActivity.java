package cn.talvonex.baomi.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import cn.talvonex.baomi.cust.R;

/**
 * An activity that shows the one fragment its subclass creates.
 */
public abstract class SingleFragmentActivity extends Activity
{

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		FragmentManager fm = getFragmentManager();
		// On re-creation the fragment manager has restored it already.
		if (fm.findFragmentById(R.id.fragment_container) == null)
		{
			fm.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
		}
	}
}
