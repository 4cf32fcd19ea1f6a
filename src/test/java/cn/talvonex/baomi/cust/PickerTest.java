/*
 * Checks the bonus and coupon pickers opened from the pay screen with a shop code and a consume
 * amount. Each lists the items usable for that amount, and tapping a row finishes the picker with
 * a result intent carrying that item's code and value, under result code 201 for bonuses and 101
 * for coupons. The rows helper joins the text of every RecyclerView child, each ending with a
 * semicolon, so a whole list is compared as one string.
 */
package cn.talvonex.baomi.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.talvonex.baomi.cust.activity.BonusListActivity;
import cn.talvonex.baomi.cust.activity.CouponsListActivity;

import java.util.List;

import org.junit.Test;

/** The bonus and coupon pickers of the pay screen. */
public class PickerTest extends ScreenTest {

	/**
	 * Every child is cast to TextView, so each row is expected to be a single TextView.
	 */
	private static String rows(Activity activity) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.append(((TextView) list.getChildAt(i)).getText()).append(';');
		}
		return texts.toString();
	}

	/**
	 * The tap must finish the picker with the given result code; the returned intent is the one
	 * set as its result.
	 */
	private static Intent tapRow(Activity activity, int row, int resultCode) {
		((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(resultCode, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	@Test
	public void bonusPickerListsUsableBonusesAndReturnsTheTappedOne() throws Exception {
		login("U1");
		BonusListActivity activity = open(BonusListActivity.class, null, "shop_code", "S1", "consume_amount", "120");
		assertEquals("5元;2元;", rows(activity));
		// The second bonus row shows "2元" and returns code UB5 with price "2".
		Intent result = tapRow(activity, 1, 201);
		assertEquals("UB5", result.getStringExtra("bonus_code"));
		assertEquals("2", result.getStringExtra("bonus_price"));
	}

	@Test
	public void couponPickerListsUsableCouponsAndReturnsTheTappedOne() throws Exception {
		login("U1");
		CouponsListActivity activity = open(CouponsListActivity.class, null, "shop_code", "S1", "consume_amount", "120");
		assertEquals("20元;8.8折;", rows(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.ly_nodate).getVisibility());
		// The second coupon row shows "8.8折" and returns code UC2 with "8.8" under coupon_ddt.
		Intent result = tapRow(activity, 1, 101);
		assertEquals("UC2", result.getStringExtra("coupons_code"));
		assertEquals("8.8", result.getStringExtra("coupon_ddt"));
	}

	@Test
	public void couponPickerBelowEveryThresholdShowsNoData() throws Exception {
		login("U1");
		// At an amount of 30 no coupon is usable, so the no-data layout replaces the list.
		CouponsListActivity activity = open(CouponsListActivity.class, null, "shop_code", "S1", "consume_amount", "30");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_nodate).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
	}

	@Test
	public void backupClosesBothPickers() throws Exception {
		login("U1");
		// Both pickers close on the backup view.
		for (Class<? extends Activity> picker : List.of(BonusListActivity.class, CouponsListActivity.class)) {
			Activity activity = open(picker, null, "shop_code", "S1", "consume_amount", "120");
			click(activity, R.id.backup);
			assertTrue(activity.isFinishing());
		}
	}
}
