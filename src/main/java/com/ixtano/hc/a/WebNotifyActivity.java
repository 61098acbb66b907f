/*
 * Shows an announcement web page described by an AnnouncementModel passed as a parcelable extra.
 * The WebView is sized from the model's dp width and height. The page URL is built from the
 * model's url plus HCUtils' common parameters, app id and access token. The WebViewClient loads
 * every link inside the WebView, except the refresh link, which reloads mUrl, and .apk paths,
 * which go to the system viewer. The model's can_close value decides whether the close button and
 * the back key can leave the screen.
 */
package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

@SuppressLint("NewApi")
public class WebNotifyActivity extends BaseActivity {

	private ImageButton mIbClose;
	private WebView mWvContent;

	private AnnouncementModel mAnnouncementModel;
	private String mUrl;
	private boolean mCanClose;

	@Override
	public void initExecute() {

	}

	@Override
	public void initData(final Bundle savedInstanceState) {

		final Intent intent = getIntent();
		mAnnouncementModel = (AnnouncementModel) intent.getExtras().getParcelable("announcement_model");

	}

	@Override
	public void initView() {
		setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_web"));
		mIbClose = (ImageButton) findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close"));
		mWvContent = (WebView) findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_wv_content"));
		// The dp strings are parsed with parseInt, so a null or non-numeric width or height throws
		// a NumberFormatException.
		final int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
		final int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
		final ViewGroup.LayoutParams params = mWvContent.getLayoutParams();
		params.width = width;
		params.height = height;
		// Empty or "1" allows closing. Any other value keeps the close button hidden and blocks
		// the back key.
		mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
		if (mCanClose) {
			mIbClose.setVisibility(View.VISIBLE);
			mIbClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The result code tells the caller this screen was closed with the close
					// button.
					setResult(HCConfigInfo.RESULTCODE_WEBNOTIFY);
					finish();
				}
			});

		}
		// The common parameters from HCUtils are extended with the app id and access token. Unlike
		// the signed browser screen, no signature is added.
		final HashMap<String, String> paramsMap = HCUtils.getCommonParams(this);
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("accesstoken", HCUtils.getAccesstoken());
		final SORequestParams requestParams = new SORequestParams(mAnnouncementModel.getUrl(), paramsMap);
		// The URL is rebuilt as requestParams.getUrl() plus "?" and the encoded parameters. It is
		// kept in mUrl for the refresh link.
		mUrl = requestParams.getUrl() + "?" + requestParams.getParamsStr();
		// 直接访问用不加缓存
		mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWvContent.getSettings().setJavaScriptEnabled(true);
		// DOM storage is off for announcement pages, while the browser and payment screens turn it
		// on.
		mWvContent.getSettings().setDomStorageEnabled(false);
		// 关闭缩放工具
		mWvContent.getSettings().setBuiltInZoomControls(false);
		// 此处设置访问的user-Agent
		String ua = mWvContent.getSettings().getUserAgentString();
		mWvContent.getSettings().setUserAgentString(
				ua + "; KuaiGames-" + "15");
		mWvContent.requestFocus();
		mWvContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
			mWvContent.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		mWvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				final Uri uri = Uri.parse(url);
				// The .apk check uses the path, so a query after the file name still counts.
				// Example: a path ending "game.apk" with "?v=2" after it is sent to the system
				// viewer.
				final String path = uri.getPath();
				// The refresh link must match this exact string. Any other form falls through to
				// the final branch.
				if (url.equals("kwsdk://refresh_window")) {
					view.loadUrl(mUrl);
				} else if (path != null && path.endsWith(".apk")) {
					// APK下载
					final Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					final Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				} else {
					// Every other link, including schemes other than http, is loaded in this
					// WebView. The method always returns true because it does the loading itself.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
				// Stores the failing URL, not the page shown before, so the refresh link retries
				// the request that failed.
				mUrl = failingUrl;
				view.loadUrl("file:///android_asset/error.html");
			}
		});
		mWvContent.setWebChromeClient(new WebChromeClient());
		mWvContent.loadUrl(mUrl);
	}

	@Override
	public void initListener() {

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The back key leaves the screen only when can_close allows it.
		if (mCanClose) {
			super.onBackPressed();
		}
	}

}
