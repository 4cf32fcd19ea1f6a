package cn.talvonex.baomi.cust;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test runs against its own API server on the seed data, with a location stored. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = Launch.startServer(Launch.SEED);
		Launch.store(server, null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Points the app at a port where nothing answers. */
	protected void noAnswer() {
		server.stop();
		System.setProperty("baomi.api", server.url());
	}

	protected void login(String userCode) {
		Launch.store(server, userCode);
	}

	/** Opens the screen with data (null for none) and string extras given as name, value, ... */
	protected static <T extends Activity> T open(Class<T> screen, String data, String... extras) throws Exception {
		Intent intent = new Intent(app(), screen);
		if (data != null) {
			intent.setData(Uri.parse(data));
		}
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Launch.settle();
		return activity;
	}

	protected static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Launch.settle();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The first row of the adapter in a list that fills the host. */
	protected static View firstRow(Activity host, BaseAdapter adapter) throws Exception {
		ListView list = new ListView(host);
		list.setAdapter(adapter);
		host.setContentView(list);
		Launch.settle();
		return list.getChildAt(0);
	}

	protected static String string(int id) {
		return app().getString(id);
	}

	protected static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
