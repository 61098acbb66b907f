/*
 * Shows a payment page in a WebView, using the page URL and order number passed in the intent
 * extras. initData reads the extras and initView loads mUrl, so initData has to run first. The
 * WebViewClient catches links. Links on HCConfigInfo.AGREEMENT_SCHEME close or reload the page.
 * Other links that don't start with http go to outside apps, and .apk links go to the system
 * viewer. When the activity is destroyed, it hides the progress indicator, destroys the WebView
 * and passes the order number to HCUtils.queryPayOrder.
 */
package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

@SuppressLint("NewApi")
public class BPActivity extends BaseActivity {

	private int mHcWvId_browser;
	private WebView mHcWv_browser;

	/**
	 * Starts as the "url" extra. onReceivedError overwrites it with view.getUrl(), so a later
	 * refresh link reloads that page and not the error page.
	 */
	private String mUrl;
	/**
	 * Read from the "out_trade_no" extra and used only in onDestroy, where it is passed to
	 * HCUtils.queryPayOrder.
	 */
	private String mOutTradeNO;

	private String mAmount;
	private String mRemainder;
	private String mRoleId;
	private String mRoleName;
	private String mRoleLevel;
	private String mServerId;
	private String mServerName;
	private String mVipLevel;
	private String mCpCallback;

	@Override
	public void initExecute() {

	}

	@Override
	public void initData(final Bundle savedInstanceState) {

		final Intent intent = getIntent();
		final Bundle bundle = intent.getExtras();
		mUrl = bundle.getString("url");
		mOutTradeNO = bundle.getString("out_trade_no");
		// The orientation comes from HCUtils.getScreenType, so this screen follows the orientation
		// chosen there.
		setRequestedOrientation(HCUtils.getScreenType());
	}

	@Override
	public void initView() {
		setContentView(SOCommonUtil.getRes4Lay(this, "hc_browser"));
		mHcWvId_browser = SOCommonUtil.getRes4Id(this, "wv_browser");
		mHcWv_browser = (WebView) findViewById(mHcWvId_browser);
		// 直接访问用不加缓存
		mHcWv_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mHcWv_browser.getSettings().setJavaScriptEnabled(true);
		mHcWv_browser.getSettings().setDomStorageEnabled(true);
		// 关闭缩放工具
		mHcWv_browser.getSettings().setBuiltInZoomControls(false);
		// 此处设置访问的user-Agent
		String ua = mHcWv_browser.getSettings().getUserAgentString();
		// Keeps the WebView's default user-agent and adds a fixed suffix, so every request from
		// this page carries both.
		mHcWv_browser.getSettings().setUserAgentString(
				ua + "; KuaiGames-" + "15");
		mHcWv_browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mHcWv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mHcWv_browser.requestFocus();
		mHcWv_browser.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// These setters exist from API 16 on. Turning both off stops pages loaded from file URLs,
		// such as the bundled error page, from reading other file URLs or other origins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mHcWv_browser.getSettings().setAllowUniversalAccessFromFileURLs(false);
			mHcWv_browser.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		mHcWv_browser.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// true means the WebView does not load the link itself. Only the plain http(s)
				// branch that isn't an .apk replaces it with the default result.
				boolean ret = true;
				final Uri uri = Uri.parse(url);
				// try to handle non-http(s) urls by starting an activity that
				// can handle it.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					// On the custom scheme, the host picks the action. Close and all four payment
					// results just finish, which leads to onDestroy and the order query. Refresh
					// reloads mUrl. An unknown host does nothing, and the link is still not
					// loaded.
					if (uri.getScheme().equals(HCConfigInfo.AGREEMENT_SCHEME)) {
						if (uri.getHost().equals(HCConfigInfo.AGREEMENT_CLOSE_WINDOW)) {
							finish();
						} else if (uri.getHost().equals(HCConfigInfo.AGREEMENT_REFRESH_WINDOW)) {
							view.loadUrl(mUrl);
						} else if (uri.getHost().equals(HCConfigInfo.AGREEMENT_PAY_SUCCESS)) {
							finish();
						} else if (uri.getHost().equals(HCConfigInfo.AGREEMENT_PAY_FAILED)) {
							finish();
						} else if (uri.getHost().equals(HCConfigInfo.AGREEMENT_PAY_CONFIRM)) {
							finish();
						} else if (uri.getHost().equals(HCConfigInfo.AGREEMENT_PAY_CANCEL)) {
							finish();
						}
					} else {
						try {
							// The link is parsed as an intent URI. Adding BROWSABLE and clearing
							// the component and selector limits it to apps that register browsable
							// intent filters, and no named component can be targeted. Request code
							// -1 asks for no result.
							final Intent intent = Intent.parseUri(url,
									Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							startActivityIfNeeded(intent, -1);
						} catch (final ActivityNotFoundException e) {
							if (url.startsWith("alipay")) {
								SOToastUtil.toastShow(BPActivity.this,
										SOCommonUtil.S(BPActivity.this, "ask_alipay_install"));
							} else if (url.startsWith("weixin")) {
								SOToastUtil.toastShow(BPActivity.this,
										SOCommonUtil.S(BPActivity.this, "ask_wechat_install"));
							}
						} catch (final Exception e) {

						}
					}
				} else {
					// A URL ending in .apk goes to the system ACTION_VIEW handler. ret stays true,
					// so the WebView never loads the file.
					if (url.endsWith(".apk")) {
						// APK下载
						final Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						final Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						BPActivity.this.startActivity(intent);
					} else {
						// The default WebViewClient returns false, so ordinary http(s) pages load
						// inside this WebView.
						ret = super.shouldOverrideUrlLoading(view, url);
					}
				}
				return ret;
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
				// Saves the current URL before switching to the bundled error page, so the refresh
				// link can retry it.
				mUrl = view.getUrl();
				view.loadUrl("file:///android_asset/error.html");
			}

			@Override
			public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
				// The progress indicator is shown on every page start and hidden in
				// onPageFinished.
				HCUtils.showProgress(BPActivity.this);
			}

			/** 当一个页面加载完成时回调这个函数 */
			@Override
			public void onPageFinished(final WebView view, final String url) {
				HCUtils.cancelProgress();
			}

			/** 当Ssl证书验证错误时，回调这个函数，通过handler.cancel();拒绝证书 */
			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
				// Cancelling the handler stops a page with a certificate error from loading.
				handler.cancel();
			}

		});
		mHcWv_browser.loadUrl(mUrl);
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onDestroy() {
		// Hides the progress indicator in case a page was still loading when the screen closed.
		HCUtils.cancelProgress();
		if (mHcWv_browser != null) {
			mHcWv_browser.destroy();
		}
		// The order is queried on every exit, whether through a payment-result link, the close
		// link or the back key.
		HCUtils.queryPayOrder(mOutTradeNO);
		super.onDestroy();
	}

}
