/*
 * Covers the theme-activity and activity-list rows with their distance labels, the time-limit
 * rows, and two ViewPager adapters for banners and shop photos. A single plain Activity per test
 * instance hosts every view; items parses JSON into pojos, activity builds an Activitys with a
 * fixed text and shop and the given distance, and pager attaches an adapter to a ViewPager shown
 * as the host's content. The two pager tests pass image lists built by images together with a
 * parallel array of codes or URLs, where an empty entry means its page opens nothing.
 */
package cn.talvonex.baomi.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.talvonex.baomi.base.pojo.Activitys;
import cn.talvonex.baomi.base.pojo.TimeLimitItem;
import cn.talvonex.baomi.cust.activity.ActThemeDetailActivity;
import cn.talvonex.baomi.cust.activity.BigPhotoActivity;
import cn.talvonex.baomi.cust.adapter.ActListAdapter;
import cn.talvonex.baomi.cust.adapter.ActThemeAdapter;
import cn.talvonex.baomi.cust.adapter.ExperienceMuseumAdapter;
import cn.talvonex.baomi.cust.adapter.MarketingAdapter;
import cn.talvonex.baomi.cust.adapter.ShopMarketAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Theme activity and time-limit rows, and the banner and shop photo pagers. */
public class RowAdaptersTest extends ScreenTest {
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	private static <T> List<T> items(Class<T> type, String... json) {
		List<T> items = new ArrayList<T>();
		for (String item : json) {
			items.add(new Gson().fromJson(item, type));
		}
		return items;
	}

	/**
	 * The distance goes into the JSON raw, so an empty string reaches the adapter as given.
	 */
	private static Activitys activity(String distance) {
		return new Gson().fromJson("{\"txtContent\":\"下午茶\",\"shopName\":\"鲜果坊\",\"distance\":\"" + distance + "\"}", Activitys.class);
	}

	/**
	 * The pager is made the host's content so that its pages are instantiated and added before the
	 * test inspects them.
	 */
	private ViewPager pager(PagerAdapter adapter) throws Exception {
		ViewPager pager = new ViewPager(host);
		pager.setAdapter(adapter);
		host.setContentView(pager);
		Launch.settle();
		return pager;
	}

	private ArrayList<ImageView> images() {
		ArrayList<ImageView> images = new ArrayList<ImageView>();
		images.add(new ImageView(host));
		images.add(new ImageView(host));
		return images;
	}

	@Test
	public void themeRowsShowTheActivity() throws Exception {
		List<Activitys> themes = new ArrayList<Activitys>(List.of(activity("2500")));
		View row = firstRow(host, new ActThemeAdapter(host, themes));
		assertEquals("下午茶", text(row, R.id.tv_theme_content));
		assertEquals("鲜果坊", text(row, R.id.tv_theme_shopname));
		// The theme adapter shows whole kilometres, so 2500 becomes "2KM".
		assertEquals("2KM", text(row, R.id.tv_theme_distance));
	}

	@Test
	public void distanceLabelsAtTheirEdges() {
		// Rows are made straight through getView with no parent. Theme labels: empty gives "0M",
		// 999 stays metres, 1000 gives "1KM", 2500.5 and 99999 truncate to 2 and 99 km, and 100000
		// shows the distance string.
		String[][] theme = { { "", "0M" }, { "999", "999M" }, { "1000", "1KM" }, { "2500.5", "2KM" }, { "99999", "99KM" },
				{ "100000", string(R.string.distance) } };
		for (String[] distance : theme) {
			View row = new ActThemeAdapter(host, List.of(activity(distance[0]))).getView(0, null, null);
			assertEquals(distance[1], text(row, R.id.tv_theme_distance));
		}
		// The list adapter keeps one decimal, so 2500 becomes "2.5KM"; "1,000" is read as 1000 and
		// gives "1.0KM".
		String[][] list = { { "", "0M" }, { "999", "999M" }, { "1,000", "1.0KM" }, { "2500", "2.5KM" },
				{ "100000", string(R.string.distance) } };
		for (String[] distance : list) {
			View row = new ActListAdapter(host, List.of(activity(distance[0]))).getView(0, null, null);
			assertEquals(distance[1], text(row, R.id.tv_distance));
		}
	}

	@Test
	public void timeLimitRowsShowMoreOnTheCheckbox() throws Exception {
		View row = firstRow(host, new ExperienceMuseumAdapter(host, items(TimeLimitItem.class,
				"{\"batchCouponCode\":\"B1\",\"shopName\":\"味道小馆\",\"expireTime\":\"2099-12-31\"}")));
		assertEquals("B1", text(row, R.id.tv_timeLimitCode));
		assertEquals("味道小馆", text(row, R.id.tv_timelimit_memlogo));
		assertEquals("2099-12-31", text(row, R.id.tv_timelimit_term));
		// Each click on the checkbox toggles the extra ly_timelimit_show section, visible then
		// gone.
		CheckBox more = row.findViewById(R.id.iv_timelimit_click);
		more.performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.ly_timelimit_show).getVisibility());
		more.performClick();
		assertEquals(View.GONE, row.findViewById(R.id.ly_timelimit_show).getVisibility());
	}

	@Test
	public void bannerPageWithACodeOpensItsActivity() throws Exception {
		ArrayList<ImageView> images = images();
		// Codes match images by position: A13 for the first page, empty for the second, whose
		// click starts nothing.
		ViewPager pager = pager(new MarketingAdapter(host, images, new String[] { "A13", "" }));
		// The first banner image is added to the pager itself.
		assertSame(pager, images.get(0).getParent());
		images.get(1).performClick();
		assertNull(started());
		images.get(0).performClick();
		Intent theme = started();
		assertEquals(ActThemeDetailActivity.class.getName(), theme.getComponent().getClassName());
		assertEquals("home_activity", theme.getStringExtra("type"));
		assertEquals("A13", theme.getStringExtra("activityCode"));

		// New banners, then a swipe: the old first page leaves the pager.
		ArrayList<ImageView> renewed = images();
		renewed.add(new ImageView(host));
		((MarketingAdapter) pager.getAdapter()).setItems(renewed);
		pager.setCurrentItem(2, false);
		assertNull(images.get(0).getParent());
	}

	@Test
	public void shopPhotoOpensTheBigPhotoForResult() throws Exception {
		ArrayList<ImageView> images = images();
		// The first photo has an empty URL and starts nothing; the second opens BigPhotoActivity
		// for result with request code 1 and its URL as imageUrl.
		pager(new ShopMarketAdapter(host, images, new String[] { "", "http://img.example/s1.png" }));
		images.get(0).performClick();
		assertNull(shadowOf(host).getNextStartedActivityForResult());
		images.get(1).performClick();
		ShadowActivity.IntentForResult photo = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1, photo.requestCode);
		assertEquals(BigPhotoActivity.class.getName(), photo.intent.getComponent().getClassName());
		assertEquals("http://img.example/s1.png", photo.intent.getStringExtra("imageUrl"));
	}
}
