/*
 * Opens each of three host activities without data and checks that its fragment_container holds an
 * instance of the paired fragment class. The pairs live in an Object array, so each class is cast
 * back and the host narrowed with asSubclass, as open takes Activity subclasses only.
 */
package cn.talvonex.baomi.cust;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.talvonex.baomi.cust.activity.ActIcBcListDiscountActivity;
import cn.talvonex.baomi.cust.activity.MyHomeAdviceActivity;
import cn.talvonex.baomi.cust.activity.RegulationsActivity;
import cn.talvonex.baomi.cust.fragment.ActIcBcListDiscountFragment;
import cn.talvonex.baomi.cust.fragment.MyHomeAdviceFragment;
import cn.talvonex.baomi.cust.fragment.RegulationsFragment;

import org.junit.Test;

/** The fragment hosts. */
public class FragmentHostsTest extends ScreenTest {

	@Test
	public void eachHostShowsItsFragment() throws Exception {
		Object[][] hosts = { { ActIcBcListDiscountActivity.class, ActIcBcListDiscountFragment.class },
				{ MyHomeAdviceActivity.class, MyHomeAdviceFragment.class }, { RegulationsActivity.class, RegulationsFragment.class } };
		for (Object[] host : hosts) {
			Activity activity = open(((Class<?>) host[0]).asSubclass(Activity.class), null);
			assertTrue(((Class<?>) host[1]).isInstance(activity.getFragmentManager().findFragmentById(R.id.fragment_container)));
		}
	}
}
