/*
 * Checks the followed-card and common-card detail screens, which share a tv_add follow button and
 * take the shop and card codes as extras. The followed screen starts with the cancel label and
 * needs the alert dialog's positive button to unfollow; the common screen starts with the follow
 * label, and a click on it follows at once. The tests cover the card fields shown, a refused or
 * unanswered follow request, and leaving the screen while requests are pending. The unfollow
 * helper clicks, confirms and settles in that order, since the dialog only exists after the click.
 */
package cn.talvonex.baomi.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import cn.talvonex.baomi.cust.activity.MCardDetailActivity;
import cn.talvonex.baomi.cust.activity.MCommonDetailActivity;
import cn.talvonex.baomi.cust.activity.ShopDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The followed and the common card detail, and their follow button. */
public class CardDetailTest extends ScreenTest {

	private static TextView focus(Activity activity) {
		return activity.findViewById(R.id.tv_add);
	}

	/**
	 * The click only opens the confirmation dialog; the positive button sends the request, and
	 * settle lets its answer arrive.
	 */
	private static void unfollow(Activity activity) throws Exception {
		click(activity, R.id.tv_add);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.settle();
	}

	/**
	 * Returns the resource id the card-style layout's background drawable was created from, so it
	 * can be compared with R.drawable ids.
	 */
	private static int cardStyle(Activity activity) {
		return shadowOf(activity.findViewById(R.id.ly_detai_card_style).getBackground()).getCreatedFromResId();
	}

	@Test
	public void followedCardShowsTheCardAndUnfollowsThenFollows() throws Exception {
		login("U1");
		MCardDetailActivity activity = open(MCardDetailActivity.class, null, "mShopCode", "S1", "userCardCode", "C1");
		assertEquals(string(R.string.tv_carddetail_card), text(activity, R.id.tv_mid_content));
		assertEquals("味道小馆", text(activity, R.id.tv_detail_shopname));
		assertEquals("金卡", text(activity, R.id.tv_detail_cardname));
		// Card C1 at S1 is shown with the set_goalcard background.
		assertEquals(R.drawable.set_goalcard, cardStyle(activity));
		assertEquals("消费满100元享折扣", text(activity, R.id.tv_focus_discountRequire));
		assertEquals("120", text(activity, R.id.tv_points));
		assertEquals("9.5折", text(activity, R.id.tv_focus_mydiscount));
		assertEquals("NO.00012345", text(activity, R.id.tv_detail_cardno));
		// The label goes cancel, then follow after a confirmed unfollow, then cancel again after a
		// plain click that needs no confirmation.
		assertEquals(string(R.string.focus_cancele), focus(activity).getText());
		unfollow(activity);
		assertEquals(string(R.string.focus_imm), focus(activity).getText());
		click(activity, R.id.tv_add);
		assertEquals(string(R.string.focus_cancele), focus(activity).getText());

		click(activity, R.id.ly_shopdetail);
		assertEquals(ShopDetailActivity.class.getName(), started().getComponent().getClassName());
		click(activity, R.id.iv_turn_in);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void commonCardStartsUnfollowedAndFollowsThenUnfollows() throws Exception {
		login("U1");
		// The common screen reads the same extra names as the followed one.
		MCommonDetailActivity activity = open(MCommonDetailActivity.class, null, "mShopCode", "S2", "userCardCode", "C2");
		assertEquals("银卡", text(activity, R.id.tv_detail_cardname));
		assertEquals(R.drawable.set_silvercard, cardStyle(activity));
		assertEquals("消费满50元享折扣", text(activity, R.id.tv_common_discountRequire));
		// A common card starts unfollowed, so the first click follows without a dialog and a later
		// one needs the confirmation.
		assertEquals(string(R.string.focus_imm), focus(activity).getText());
		click(activity, R.id.tv_add);
		assertEquals(string(R.string.focus_cancele), focus(activity).getText());
		unfollow(activity);
		assertEquals(string(R.string.focus_imm), focus(activity).getText());

		click(activity, R.id.ly_shopdetail);
		// The shop code given as mShopCode is passed on to the shop detail screen under shopCode.
		assertEquals("S2", started().getStringExtra("shopCode"));
	}

	@Test
	public void anotherAnswerOrNoAnswerKeepsTheLabelAndEnablesTheButton() throws Exception {
		login("U1");
		// No card of this user's at S9: the server answers 20000.
		MCardDetailActivity focused = open(MCardDetailActivity.class, null, "mShopCode", "S9", "userCardCode", "C1");
		// Whatever the refusal, the label stays as it was and the button must end enabled.
		unfollow(focused);
		assertEquals(string(R.string.focus_cancele), focus(focused).getText());
		assertTrue(focus(focused).isEnabled());
		MCommonDetailActivity common = open(MCommonDetailActivity.class, null, "mShopCode", "S9", "userCardCode", "C2");
		click(common, R.id.tv_add);
		assertEquals(string(R.string.focus_imm), focus(common).getText());
		assertTrue(focus(common).isEnabled());

		// Both screens stay open while the server is stopped, so their next requests go to a port
		// where nothing answers and must end the same way as the refusal.
		noAnswer();
		unfollow(focused);
		assertEquals(string(R.string.focus_cancele), focus(focused).getText());
		assertTrue(focus(focused).isEnabled());
		click(common, R.id.tv_add);
		assertEquals(string(R.string.focus_imm), focus(common).getText());
		assertTrue(focus(common).isEnabled());
	}

	@Test
	public void leavingBeforeTheAnswersArriveIsSafe() throws Exception {
		login("U1");
		// The same two rounds run for both screens with card C1 at S1.
		for (Class<? extends Activity> screen : List.of(MCardDetailActivity.class, MCommonDetailActivity.class)) {
			Intent intent = new Intent(app(), screen).putExtra("mShopCode", "S1").putExtra("userCardCode", "C1");
			// Left before the card arrives, then before the answer to a follow or a confirmed unfollow.
			Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
			Launch.settle();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			Launch.settle();
			controller.get().findViewById(R.id.tv_add).performClick();
			// Only the followed screen asks for confirmation, so only there the dialog's positive
			// button is pressed to send the unfollow.
			if (screen == MCardDetailActivity.class) {
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			controller.pause().stop().destroy();
			Launch.settle();
		}
	}
}
