package cn.talvonex.baomi.cust.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvonex.baomi.base.Util;
import cn.talvonex.baomi.base.pojo.UserToken;
import cn.talvonex.baomi.base.utils.ProgressDialogUtil;
import cn.talvonex.baomi.cust.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ActThemeDetailFragment extends Fragment {
	private static final String TAG = ActThemeDetailFragment.class.getSimpleName();

	public static final String TYPE = "type";
	public static final String ACTIVITY_CODE = "activityCode";
	private ImageView mIvShare;
	private String mType,mTokeCode,mUserCode,mActivityCode;
	private UserToken mUserToken;
	private ProgressDialogUtil progressDialogUtil;
	/* 网页视图 */
	private WebView webview;
	
	public static ActThemeDetailFragment newInstance() {
		Bundle args = new Bundle();
		ActThemeDetailFragment fragment = new ActThemeDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_theme_actdetail, container, false);
		ViewUtils.inject(this, view);
		Util.addActivity(getActivity());
		Util.addLoginActivity(getActivity());
		init(view);
		return view;
	}

	private void init(View view) {
		// 获取activty的type
		mType = getActivity().getIntent().getStringExtra(TYPE);
		TextView tvcontent = (TextView) view.findViewById(R.id.tv_mid_content);
		ImageView ivShare = (ImageView) view.findViewById(R.id.iv_share_all);
		ivShare.setVisibility(View.GONE);
		ivShare.setOnClickListener(shareListener);

		ImageView ivBack = (ImageView) view.findViewById(R.id.iv_turn_in);
		webview = (WebView) view.findViewById(R.id.wb_actdetail);
		webview.getSettings().setJavaScriptEnabled(true);
		// Type "1" shows the experience title and loads the type/2 page. Type "2" shows the theme
		// title and loads the type/1 page.
		if ("1".equals(mType)) {
			ivShare.setVisibility(View.GONE);
			tvcontent.setText(getResources().getString(R.string.experience_home));
			webview.loadUrl("http://app.example/Api/Browser/cGetActByTheme/type/2");
		} else if ("2".equals(mType)) {
			tvcontent.setText(getResources().getString(R.string.tv_theme_activity));
			webview.loadUrl("http://app.example/Api/Browser/cGetActByTheme/type/1");
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			// 在待加载的url前执行
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("urlaaaa", "url is " + url);
				if (url != null && url.startsWith("hq://")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					getActivity().finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.i("url", "url is " + failingUrl);
				if (failingUrl != null && failingUrl.startsWith("hq://")) {
					Uri uri = Uri.parse(failingUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(intent);
					getActivity().finish();
				}
			}
		});
	}

	/**
	 * ViewUtils.inject in onCreateView binds this to the back icon, which closes the host
	 * activity.
	 */
	@OnClick(R.id.iv_turn_in)
	public void btnActAddDetailBackClick(View view) {
		getActivity().finish();
	}

	/**
	 * 分享按钮的监听
	 */

	android.view.View.OnClickListener shareListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
}
