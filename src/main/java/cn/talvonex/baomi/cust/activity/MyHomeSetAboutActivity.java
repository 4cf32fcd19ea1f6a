/*
 * Shows the About page in a WebView with JavaScript turned on, under a title bar with a back
 * button. When the network is available, init shows a spinner, loads the page and closes the
 * spinner once progress reaches 100. Links are kept inside the WebView. With no network only a
 * prompt is shown and nothing is loaded.
 */
package cn.talvonex.baomi.cust.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.base.utils.AppUtils;
import cn.talvonex.baomi.cust.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyHomeSetAboutActivity extends Activity
{

	private WebView webview;
	private static final String TAG = "MyHomeSetAboutActivity";
	@ViewInject(R.id.iv_turn_in)
	ImageView mIvBackUp;
	@ViewInject(R.id.tv_mid_content)
	TextView mTvdesc;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systerms);
		ViewUtils.inject(this);
		AppUtils.setActivity(this);
		// 初始化控件
		ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setVisibility(View.GONE);
		mTvdesc.setText(R.string.func_desc_about);
		mIvBackUp.setVisibility(View.VISIBLE);
		init();

	}

	private void init()
	{
		webview = (WebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		// The dialog and the page load happen only when the network is open. Otherwise
		// progressDialog stays null, which is why onDestroy checks it.
		boolean networkOpen = Util.isNetworkOpen(MyHomeSetAboutActivity.this);
		if(networkOpen){
		progressDialog = new ProgressDialog(MyHomeSetAboutActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载数据.....");
		progressDialog.setIndeterminate(false);
		progressDialog.show();
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress reports arrive in steps up to 100; the dialog is dismissed only at 100,
				// when the page has fully loaded.
				if (newProgress == 100) {

					progressDialog.dismiss();
				}
			}

		});
		webview.loadUrl("http://api.example/Api/Browser/cAbout");
		webview.setWebViewClient(new HelloWebViewClient());}
		else{
			Util.getContentValidate(MyHomeSetAboutActivity.this, "请连接网络");
		}
	}

	@OnClick({ R.id.iv_turn_in })
	public void backClick(View v){
		finish();
	}


	@Override
	public void onResume() {
		super.onResume();
		AppUtils.setActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed here as well, in case the screen closes before loading finishes,
		// so it is not left attached to a destroyed activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
