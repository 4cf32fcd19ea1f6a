package cn.talvonex.baomi.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.talvonex.baomi.cust.activity.HomeActivity;
import cn.talvonex.baomi.cust.activity.HqActivity;
import cn.talvonex.baomi.cust.activity.LoginActivity;
import cn.talvonex.baomi.cust.activity.MyRecommonedActivity;
import cn.talvonex.baomi.cust.activity.RegisterActivity;
import cn.talvonex.baomi.cust.activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The hq:// deep links. */
public class HqActivityTest extends ScreenTest {

	private static Intent follow(String link, Class<?> expected) throws Exception {
		assertTrue(open(HqActivity.class, link).isFinishing());
		Intent next = started();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void eachLinkOpensItsScreen() throws Exception {
		assertEquals("S2", follow("hq://gotoShop?shopCode=S2", ShopDetailActivity.class).getStringExtra("shopCode"));
		follow("hq://register", RegisterActivity.class);
		// The coupon-info link opens the home screen with a login extra of "couponlogin".
		assertEquals("couponlogin", follow("hq://getUserCouponInfo", HomeActivity.class).getStringExtra("login"));
		follow("hq://getUserInviteCode", MyRecommonedActivity.class);
	}

	@Test
	public void robCouponLoggedInGrabsTheBatch() throws Exception {
		login("U1");
		assertTrue(open(HqActivity.class, "hq://robCoupon?batchCouponCode=B5").isFinishing());
		assertEquals(string(R.string.coupon_issucceed), ShadowToast.getTextOfLatestToast());
		// The batch's limit of one a user is now reached.
		ShadowToast.reset();
		open(HqActivity.class, "hq://robCoupon?batchCouponCode=B5");
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void robCouponWithoutAnswerToastsFailure() throws Exception {
		login("U1");
		// With the server stopped the grab ends in the coupon_failed toast.
		noAnswer();
		open(HqActivity.class, "hq://robCoupon?batchCouponCode=B5");
		assertEquals(string(R.string.coupon_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void robCouponLoggedOutAsksForLogin() throws Exception {
		// Without a stored user the grab link opens the login screen and shows the login prompt
		// toast.
		follow("hq://robCoupon?batchCouponCode=B5", LoginActivity.class);
		assertEquals("亲，先登录哦!!", ShadowToast.getTextOfLatestToast());
	}
}
