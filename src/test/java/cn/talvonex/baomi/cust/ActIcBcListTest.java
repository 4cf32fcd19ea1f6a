/*
 * Drives the ICBC activity list screen against the test API server: the first page, loading more
 * through the footer row, opening an activity from a row, and the cases of a short, an empty and
 * an abandoned load. The helpers find the list and its footer, and serveActivities replaces the
 * shared server with one seeded from a generated file, so it has to run before the screen is
 * opened. Every count subtracts one because the adapter's last position is the load-more footer,
 * not an activity.
 */
package cn.talvonex.baomi.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.talvonex.baomi.base.view.XListView;
import cn.talvonex.baomi.cust.activity.ActIcBcDetailActivity;
import cn.talvonex.baomi.cust.activity.ActIcBcListActivity;
import cn.talvonex.baomi.cust.activity.ActMyContentActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The ICBC activity list and its paging. */
public class ActIcBcListTest extends ScreenTest {

	private static XListView list(ActIcBcListActivity activity) {
		return activity.findViewById(R.id.lv_show_allact);
	}

	/**
	 * Asks the adapter for the view at its last position, the footer, so its visibility reflects
	 * the adapter's current state rather than an on-screen child.
	 */
	private static View footer(XListView list) {
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** Serves data with one shop and this many activities of type 3. */
	private void serveActivities(int count) throws Exception {
		// Commas go before every object but the first, so a count of 0 gives an empty array and 3
		// gives activities X0, X1 and X2, all of type 3 at shop S1.
		StringBuilder activities = new StringBuilder();
		for (int i = 0; i < count; i++) {
			activities.append(i == 0 ? "" : ",").append("{\"activityCode\":\"X").append(i)
					.append("\",\"type\":\"3\",\"shopCode\":\"S1\",\"txtContent\":\"t\"}");
		}
		// A temporary file holds the seed and is deleted when the JVM exits.
		File seed = File.createTempFile("seed", ".json");
		seed.deleteOnExit();
		Files.writeString(seed.toPath(), "{\"shops\":[{\"shopCode\":\"S1\",\"shopName\":\"店\",\"longitude\":121,\"latitude\":31}],"
				+ "\"activities\":[" + activities + "]}");
		// The server started by ScreenTest's setup is stopped first and the field reassigned, so
		// the @After stop reaches the new server.
		server.stop();
		server = Launch.startServer(seed.getPath());
	}

	@Test
	public void listsPagesOfActivitiesAndOpensThem() throws Exception {
		ActIcBcListActivity activity = open(ActIcBcListActivity.class, null);
		XListView list = list(activity);
		assertEquals(string(R.string.tv_icbc_activity), text(activity, R.id.tv_mid_content));
		// The first page holds ten activities, the footer excluded.
		assertEquals(10, list.getCount() - 1);
		View second = list.getChildAt(1);
		assertEquals("工行卡支付享新店开业", text(second, R.id.tv_content));
		assertEquals("鲜果坊", text(second, R.id.tv_act_name));
		assertEquals("1.463KM", text(second, R.id.tv_distance));

		// The footer click asks for the next page; idling the main looper for two seconds runs
		// work posted with a delay before Launch.settle is called.
		footer(list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Launch.settle();
		// The second page adds two, twelve in all, fewer than a full page, so the screen toasts
		// no_more and hides the footer.
		assertEquals(12, list.getCount() - 1);
		assertEquals(string(R.string.no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, footer(list).getVisibility());

		// Position 0 is the first activity; its code, name, a typeflag of "0" and its content
		// travel as extras, and its code is also kept under enrollkey in the "enroll" preferences.
		shadowOf(list).performItemClick(0);
		Intent detail = started();
		assertEquals(ActIcBcDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("A01", detail.getStringExtra("activityCode"));
		assertEquals("周末满减", detail.getStringExtra("activityName"));
		assertEquals("0", detail.getStringExtra("typeflag"));
		assertEquals("工行卡支付享周末满减", detail.getStringExtra("activity_content"));
		assertEquals("A01", app().getSharedPreferences("enroll", Context.MODE_PRIVATE).getString("enrollkey", null));

		click(activity, R.id.tv_add);
		assertEquals(ActMyContentActivity.class.getName(), started().getComponent().getClassName());
		click(activity, R.id.iv_turn_in);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingWhileMoreIsLoadingIsSafe() throws Exception {
		// Built through a controller rather than open, so the same instance can be paused and
		// destroyed later.
		ActivityController<ActIcBcListActivity> controller = Robolectric.buildActivity(ActIcBcListActivity.class).setup();
		Launch.settle();
		footer(list(controller.get())).performClick();
		// The screen is destroyed while the next page is still pending; the test passes if the
		// delayed and background work that follows throws nothing.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Launch.settle();
	}

	@Test
	public void aShortFirstPageEndsTheListWithoutSayingSo() throws Exception {
		// Three activities are fewer than a page, so the footer is hidden at once, yet unlike the
		// second-page case no toast is shown.
		serveActivities(3);
		XListView list = list(open(ActIcBcListActivity.class, null));
		assertEquals(3, list.getCount() - 1);
		assertEquals(View.GONE, footer(list).getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void anEmptyFirstPageShowsNoData() throws Exception {
		// With no activities the no-data layout is shown and the list itself is gone.
		serveActivities(0);
		ActIcBcListActivity activity = open(ActIcBcListActivity.class, null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_nodate).getVisibility());
		assertEquals(View.GONE, list(activity).getVisibility());
	}
}
