package cn.talvonex.baomi.cust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import cn.talvonex.baomi.cust.activity.ActThemeDetailActivity;
import cn.talvonex.baomi.cust.activity.HqActivity;
import cn.talvonex.baomi.cust.activity.MyHomeSetAboutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The about page and the theme page. */
public class WebPagesTest extends ScreenTest {

	/**
	 * Gives null when the WebView has loaded nothing yet, which the offline test relies on.
	 */
	private static String loaded(Activity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}

	@Test
	public void aboutPageLoadsBehindASpinner() throws Exception {
		MyHomeSetAboutActivity activity = open(MyHomeSetAboutActivity.class, null);
		assertEquals(string(R.string.func_desc_about), text(activity, R.id.tv_mid_content));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The ProgressDialog must still be showing right after launch, while the page loads.
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		assertEquals("http://api.example/Api/Browser/cAbout", loaded(activity, R.id.webView));
		click(activity, R.id.iv_turn_in);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutPageOfflineAsksForANetwork() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen see no connection at all.
		shadowOf(manager).setActiveNetworkInfo(null);
		MyHomeSetAboutActivity activity = open(MyHomeSetAboutActivity.class, null);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		assertNull(loaded(activity, R.id.webView));
		// No dialog was created, so the spinner appears only on the online path.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void themePageLoadsItsTypeAndHandsHqLinksOn() throws Exception {
		// The extras are swapped relative to the URL: type "2" loads type/1 with the
		// tv_theme_activity title, and "1" loads type/2 with experience_home.
		ActThemeDetailActivity activity = open(ActThemeDetailActivity.class, null, "type", "2");
		assertEquals(string(R.string.tv_theme_activity), text(activity, R.id.tv_mid_content));
		assertEquals("http://app.example/Api/Browser/cGetActByTheme/type/1", loaded(activity, R.id.wb_actdetail));
		WebView web = activity.findViewById(R.id.wb_actdetail);
		// Calling the client directly stands in for a tap on a link; an http link loads in the
		// same WebView and leaves the screen open.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/Api/Browser/act/1");
		assertEquals("http://app.example/Api/Browser/act/1", loaded(activity, R.id.wb_actdetail));
		assertFalse(activity.isFinishing());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hq://gotoShop?shopCode=S1");
		assertEquals("http://app.example/Api/Browser/act/1", loaded(activity, R.id.wb_actdetail));
		Intent link = started();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Resolving the intent through the package manager shows that the hq link opens
		// HqActivity, after which the theme page finishes.
		assertEquals(HqActivity.class.getName(), link.resolveActivity(app().getPackageManager()).getClassName());
		assertTrue(activity.isFinishing());

		activity = open(ActThemeDetailActivity.class, null, "type", "1");
		assertEquals(string(R.string.experience_home), text(activity, R.id.tv_mid_content));
		assertEquals("http://app.example/Api/Browser/cGetActByTheme/type/2", loaded(activity, R.id.wb_actdetail));
		click(activity, R.id.iv_turn_in);
		assertTrue(activity.isFinishing());
	}
}
