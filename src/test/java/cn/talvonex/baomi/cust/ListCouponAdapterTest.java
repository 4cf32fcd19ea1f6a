/*
 * Exercises ListCouponAdapter rows: shop name, validity dates, distance label, price and type
 * texts per coupon type, the draw button's label and enabled state taken from isMyReceived and
 * countMyReceived, and the grab request with its outcomes. The coupon helper builds a BatchCoupon
 * for batch B5 at S1 from fixed JSON with the given fields appended, and row adds it to the shared
 * list and binds a fresh adapter in a fresh host. Because the adapter works on that same list,
 * tests read the coupon back from it after a grab to see what the adapter changed, and clear it
 * before each new row so the new coupon sits at position 0.
 */
package cn.talvonex.baomi.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import cn.talvonex.baomi.base.data.DB;
import cn.talvonex.baomi.base.pojo.BatchCoupon;
import cn.talvonex.baomi.cust.activity.LoginActivity;
import cn.talvonex.baomi.cust.activity.ShopDetailActivity;
import cn.talvonex.baomi.cust.adapter.ListCouponAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Coupon rows, their draw label and the grab. */
public class ListCouponAdapterTest extends ScreenTest {
	/**
	 * Shared with every adapter built by row, so it must be cleared between rows of a loop.
	 */
	private final List<BatchCoupon> coupons = new ArrayList<BatchCoupon>();
	private ListCouponAdapter adapter;

	/** A coupon of batch B5 at S1, with the given fields ("name":"value", ...) in place of its own. */
	private BatchCoupon coupon(String fields) {
		// An empty fields string adds nothing, leaving no trailing comma after the distance.
		return new Gson().fromJson("{\"batchCouponCode\":\"B5\",\"shopCode\":\"S1\",\"shopName\":\"味道小馆\",\"couponType\":\"6\","
				+ "\"availablePrice\":\"0\",\"function\":\"到店体验\",\"startUsingTime\":\"2026-01-01\",\"expireTime\":\"2099-12-31\","
				+ "\"distance\":\"1500\"" + (fields.isEmpty() ? "" : "," + fields) + "}", BatchCoupon.class);
	}

	/** The first row of a list of the coupons with this one added, in an activity. */
	private View row(String fields) throws Exception {
		// Each row gets its own plain Activity as host, so earlier rows are not reused.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		coupons.add(coupon(fields));
		adapter = new ListCouponAdapter(host, coupons);
		return firstRow(host, adapter);
	}

	/**
	 * Clicking ly_draw starts the grab; settle lets the answer come back before the test checks
	 * the row.
	 */
	private static void draw(View row) throws Exception {
		row.findViewById(R.id.ly_draw).performClick();
		Launch.settle();
	}

	@Test
	public void rowShowsTheCouponOpensTheShopAndGrabs() throws Exception {
		login("U1");
		// Distance 1500 shows as "1 Km", and couponType 3 with thresholds 100 and 20 gives the
		// spend-and-deduct text.
		View row = row("\"batchCouponCode\":\"B5\",\"couponType\":\"3\",\"availablePrice\":\"100\",\"insteadPrice\":\"20\"");
		assertEquals("味道小馆", text(row, R.id.tv_couponname));
		assertEquals("2026.01.01 - 2099.12.31", text(row, R.id.tv_validatedate));
		assertEquals("1 Km", text(row, R.id.tv_distance));
		assertEquals("满100元立减20元", text(row, R.id.tv_availablePrice));
		assertEquals("抢", text(row, R.id.tv_couponedraw));
		row.performClick();
		assertEquals("S1", started().getStringExtra("shopCode"));

		// A successful grab relabels the button, sets isMyReceived to "1" on the listed coupon and
		// stores true under grabCoupon in DB.
		draw(row);
		assertEquals("已抢", text(row, R.id.tv_couponedraw));
		assertEquals("1", coupons.get(0).getIsMyReceived());
		assertTrue(DB.getBoolean("grabCoupon"));
	}

	@Test
	public void platformCouponOpensNoShop() throws Exception {
		// A coupon whose shop name is the huiquan_plat string opens no shop on a row click.
		row("\"shopName\":\"" + string(R.string.huiquan_plat) + "\"").performClick();
		assertNull(started());
	}

	@Test
	public void eachTypeHasItsTextsAndBackground() throws Exception {
		// Columns: couponType, extra fields, price text, insteadPrice text, type label and draw
		// background id; the id is kept as a string so each row fits the table and is parsed back
		// for the check. Types 5 and 6 show their type label in the insteadPrice slot and leave
		// tv_coupontypess empty.
		String[][] types = {
				{ "1", "\"insteadPrice\":\"9.9\"", "到店体验", "9.9", string(R.string.n_buy), "" + R.drawable.n_buy },
				{ "4", "\"availablePrice\":\"50\",\"discountPercent\":\"8.8\"", "满50元打8.8折", "8.8", string(R.string.full_send), "" + R.drawable.full_send },
				{ "5", "\"function\":\"实物\",\"availablePrice\":\"\"", "实物", string(R.string.real_coupon), "", "" + R.drawable.real_coupon },
				{ "6", "\"function\":\"体验\"", "体验", string(R.string.experience), "", "" + R.drawable.experience_coupon },
				{ "3", "\"availablePrice\":\"100\",\"insteadPrice\":\"20\"", "满100元立减20元", "20", string(R.string.coupon_deduct), "" + R.drawable.full_send } };
		for (String[] type : types) {
			coupons.clear();
			View row = row("\"couponType\":\"" + type[0] + "\"," + type[1]);
			assertEquals(type[2], text(row, R.id.tv_availablePrice));
			assertEquals(type[3], text(row, R.id.tv_insteadPrice));
			assertEquals(type[4], text(row, R.id.tv_coupontypess));
			assertEquals(Integer.parseInt(type[5]), shadowOf(row.findViewById(R.id.ly_draw).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void datesWithoutLimitOrUnreadable() throws Exception {
		// Empty start and expire times give no_limit_time, while unreadable ones give an empty
		// date and the rest of the row is still bound.
		assertEquals(string(R.string.no_limit_time), text(row("\"startUsingTime\":\"\",\"expireTime\":\"\""), R.id.tv_validatedate));
		coupons.clear();
		View row = row("\"startUsingTime\":\"soon\",\"expireTime\":\"later\"");
		assertEquals("", text(row, R.id.tv_validatedate));
		assertEquals("味道小馆", text(row, R.id.tv_couponname));
	}

	@Test
	public void drawLabelFollowsTheReceivedFlags() throws Exception {
		// Columns: isMyReceived, countMyReceived, expected label, whether ly_draw is enabled. With
		// isMyReceived "1", counts of 2 or 0 show the received label disabled, but -1 shows the
		// grab label enabled; an unknown flag "x" gives an empty label that stays enabled.
		String[][] flags = { { "1", "2", "已抢", "false" }, { "1", "0", "已抢", "false" }, { "1", "-1", "抢", "true" },
				{ "0", "0", "抢", "true" }, { "抢光", "0", "抢光", "false" }, { "x", "0", "", "true" } };
		for (String[] flag : flags) {
			coupons.clear();
			View row = row("\"isMyReceived\":\"" + flag[0] + "\",\"countMyReceived\":\"" + flag[1] + "\"");
			assertEquals(flag[2], text(row, R.id.tv_couponedraw));
			assertEquals(Boolean.parseBoolean(flag[3]), row.findViewById(R.id.ly_draw).isEnabled());
		}
		coupons.clear();
		// With neither flag present the row offers the grab label.
		assertEquals("抢", text(row(""), R.id.tv_couponedraw));
	}

	@Test
	public void eachGrabAnswerHasItsOutcome() throws Exception {
		login("U1");
		// batch: none left, expired, the user's limit reached, unknown
		String[][] answers = { { "B3", "toast_drawlimit", "抢光", "抢光" }, { "B4", "toast_drawexpired", "抢", "1" },
				{ "B1", "toast_drawlimit", "已抢", "1" }, { "B9", "toast_grabCouponfail", "抢", null } };
		for (String[] answer : answers) {
			coupons.clear();
			View row = row("\"batchCouponCode\":\"" + answer[0] + "\"");
			draw(row);
			// The toast's string name is turned into its resource id at run time so the table can
			// hold names.
			assertEquals(string(app().getResources().getIdentifier(answer[1], "string", app().getPackageName())),
					ShadowToast.getTextOfLatestToast());
			assertEquals(answer[2], text(row, R.id.tv_couponedraw));
			assertEquals(answer[3], coupons.get(0).getIsMyReceived());
			assertEquals("0", coupons.get(0).getCountMyReceived());
		}
		coupons.clear();
		// The row is built before the server is stopped, then the old toasts are cleared, so the
		// failure toast can only come from this grab.
		View row = row("");
		noAnswer();
		ShadowToast.reset();
		draw(row);
		assertEquals(string(R.string.toast_grabCouponfail), ShadowToast.getTextOfLatestToast());
		// After an unanswered grab the draw button is enabled again.
		assertTrue(row.findViewById(R.id.ly_draw).isEnabled());
	}

	@Test
	public void drawLoggedOutAsksForLogin() throws Exception {
		// A grab without a stored user opens the login screen instead.
		draw(row(""));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void distanceLabelsAtTheirEdges() throws Exception {
		// Exactly 1000 still shows metres, 1001 switches to whole kilometres, "1,500." is read as
		// 1500 and shows "1 Km", 100999 gives "100 Km" and 101000 gives ">100 Km".
		String[][] distances = { { "1000", "1000 M" }, { "1001", "1 Km" }, { "1,500.", "1 Km" }, { "100999", "100 Km" },
				{ "101000", ">100 Km" } };
		for (String[] distance : distances) {
			coupons.clear();
			assertEquals(distance[1], text(row("\"distance\":\"" + distance[0] + "\""), R.id.tv_distance));
		}
		// The last adapter built shares the coupons list, so replacing position 0 changes what it
		// binds; an empty or unparsable distance makes getView return null.
		for (String unusable : new String[] { "", "far" }) {
			coupons.set(0, coupon("\"distance\":\"" + unusable + "\""));
			assertNull(adapter.getView(0, null, null));
		}
	}
}
