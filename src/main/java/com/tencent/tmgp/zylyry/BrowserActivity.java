/*
 * Hosts a full-screen WebView page and connects it to HC.getInstance(). onCreate loads the yyb.js
 * asset, configures the WebView, and installs the page client and the "ysdk" JavaScript bridge. It
 * then passes HC a callback object that answers the page by evaluating YYB.* JavaScript functions.
 * Login, payment and role calls from the page arrive through JsInterface and are forwarded to HC,
 * and the page URL arrives through queryH5Success. Each lifecycle event is passed to HC after the
 * superclass call.
 */
package com.tencent.tmgp.zylyry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.v.SwitchBall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BrowserActivity extends Activity {

	protected String TAG=BrowserActivity.class.getSimpleName();
	private WebView mWebView;
	/**
	 * Holds the yyb.js text; if reading fails it stays empty, and each page start retries the
	 * read.
	 */
	private String mJs="";
	/**
	 * Set by queryH5Success and reloaded on the refresh-window request; it is null until that
	 * callback runs.
	 */
	private String mUrl;
	private Handler mZfbHandler;
	private Handler mWxHandler;
	private ImageView mBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_browser);
		// initView must come before setListener, which attaches the client and bridge to the
		// WebView found there.
		initData();
		initView();
		setListener();
		HC.getInstance().init(this, 
				new AppModel("YOUR_APP_ID", "YOUR_APP_KEY", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE), 
				SwitchBall.LEFT, 0.6F, 
				new HCCallback() {

					@Override
					public void switchAccount() {
						mWebView.loadUrl("javascript:YYB.yybSwitchAccount()");
						HC.getInstance().hideBallMenu();
					}

					@Override
					public void queryH5Success(String data) {
						mUrl=data;
						mWebView.loadUrl(mUrl);
					}

					@Override
					public void queryH5Failure() {

					}

					@Override
					public void paySuccess() {
						mWebView.loadUrl("javascript:YYB.yybPaySuccess()");
					}

					@Override
					public void payFailure(String errormsg) {
						mWebView.loadUrl("javascript:YYB.yybPayCancel()");
					}

					@Override
					public void payCancel() {
						mWebView.loadUrl("javascript:YYB.yybPayCancel()");
					}

					@Override
					public void loginSuccess(HashMap<String, String> resMaps) {
						//登录成功，返回的数据：openId|时间戳|签名sign。
						String sign = resMaps.get("sign");// 得到返回用户的sign，校验参数是否合法用,
						String openid = resMaps.get("openid");// 得到返回用户的openid
						String timestamp = resMaps.get("timestamp");
						// The values are pasted into a JavaScript object literal; openid abc,
						// timestamp 123 and sign s give
						// YYB.yybLoginCallback({"errcode":0,"errmsg":"","data":{"openid":"abc","timestamp":"123","sign":"s"}}).
						String res = "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"openid\":\"" + openid + "\",\"timestamp\":\"" + timestamp + "\",\"sign\":\"" + sign + "\"}}";
						mWebView.loadUrl("javascript:YYB.yybLoginCallback(" + res + ")");
						HC.getInstance().showBallMenu(BrowserActivity.this, 104);
					}

					
					@Override
					public void loginFailure(String errormsg) {}

					@Override
					public void exit() {

						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
		});

		HC.getInstance().onCreate(this, getIntent());
		
		
	}

	private void setListener() {

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				boolean processed=true;
				if(url.startsWith("http")||url.startsWith("https")){
					if(url.endsWith(".apk")){
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);

					}else{
						processed= super.shouldOverrideUrlLoading(view, url);
					}
				}else if(uri.getScheme().equals(HCConfigInfo.AGREEMENT_SCHEME)){//处理kwsdk://开头的请求
					if(uri.getHost().equals(HCConfigInfo.AGREEMENT_REFRESH_WINDOW)){
						view.loadUrl(mUrl);
					}
				}else {//处理其他scheme的url
					Intent intent;
					try {
						// Other schemes are parsed as intent URIs. Adding CATEGORY_BROWSABLE and
						// clearing the component and selector means the page cannot name a target
						// class. A parse failure or a missing handler is only logged.
						intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivityIfNeeded(intent, -1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}


				return processed;
			}

			// Runs at every page start, so the script is injected again after each navigation.
			public void onPageStarted (WebView view, String url, Bitmap favicon) {
				if(TextUtils.isEmpty(mJs))
					loadJs();
				view.loadUrl("javascript:"+mJs);
			}
	        
	        public void onPageFinished(WebView view, String url){  
	        	HCUtils.cancelProgress();  
            }

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load.
				handler.cancel();
			}
		});

        // Bridge methods run on a WebView background thread, so login posts its HC call to the UI
        // thread; the payment and role handlers call HC directly from that thread.
        mWebView.addJavascriptInterface(new JsInterface(new JsInterface.JsCallBack(){

        	public void login() {
        		runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						HC.getInstance().login(BrowserActivity.this);
					}
				});
        		
			}

			// Expects JSON such as {"amount":"6","extras":"x","role":{...}}. The extras value is
			// sent under the key callback. Nothing is sent unless amount and extras are non-empty
			// and the role parses, and malformed JSON is only logged.
			public void pay(String data) {
				
				String amount = "";
				String callback = "";
				RoleModel model = null;
				try {
					JSONObject object = new JSONObject(data);
					if(object.has("amount")){
						amount = object.getString("amount");
					}
					if(object.has("extras")){
						callback = object.getString("extras");
					}
					
					if(object.has("role")){
						model = JSON.parseObject(object.getString("role"), RoleModel.class);
					}
					
					if(!TextUtils.isEmpty(amount) 
							&& !TextUtils.isEmpty(callback) 
							&& null != model){
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("amount", amount);
						hashMap.put("callback", callback);
						HC.getInstance().pay(BrowserActivity.this, model, hashMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void roleLogin(String role) {
				RoleModel model = JSON.parseObject(role, RoleModel.class);
				
				if(null != model){
					HC.getInstance().loginRole(BrowserActivity.this, model);
				}
			}

			@Override
			public void roleCreate(String role) {
				RoleModel model = JSON.parseObject(role, RoleModel.class);
				
				if(null != model){
					HC.getInstance().createRole(BrowserActivity.this, model);
				}
			}

			@Override
			public void roleUpgrade(String role) {
				RoleModel model = JSON.parseObject(role, RoleModel.class);
				
				if(null != model){
					HC.getInstance().upgradeRole(BrowserActivity.this, model);
				}
			}
            
        }), "ysdk");
	}

	private void initData() {
		loadJs();
	}

	private void initView() {
		mBackground = ((ImageView)findViewById(R.id.hc_background));
		mWebView=(WebView)findViewById(R.id.hc_browser);
		// Hides the background image 2000 ms later, on the handler of the thread running onCreate.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mBackground.setVisibility(View.GONE);
			}
		}, 2000);
		
	        // 开启DOM storage API功能
	        mWebView.getSettings().setDomStorageEnabled(true); 
	
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			String ua=mWebView.getSettings().getUserAgentString();
			// Keeps the WebView's default user agent and appends a fixed suffix.
			mWebView.getSettings().setUserAgentString(ua+"; KuaiGames-"+"15");
			// The setter exists from API 17 on; with false, page media may play without a tap.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			}
			KeyBoardListener.getInstance(this, mWebView, new KeyBoardListener.OnChangeHeightListener() {
				
				@Override
				public void onShow(int usableHeightNow) {
					
				}
				
				@Override
				public void onHidden() {
				}
			}).init();
	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; it goes to HC.exit, and only the exit callback
		// above finishes and ends the process.
		HC.getInstance().exit(this);
	};

	@Override
	protected void onStart() {
		super.onStart();
		HC.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HC.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HC.getInstance().onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HC.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HC.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HC.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HC.getInstance().onDestroy(this);
		if(mWebView!=null) mWebView.destroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HC.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	private void loadJs(){
		try {
        	  // Reads the whole asset into memory in 1024-byte chunks and decodes it with the
        	  // platform default charset.
        	  InputStream in = getResources().getAssets().open("yyb.js");
        	  byte[] buff = new byte[1024];
        	  int numread;
        	  // 定义一个字节数组流，用于读取字符串缓存。
        	  ByteArrayOutputStream fromFile = new ByteArrayOutputStream();
        	  while((numread = in.read(buff)) > 0)
        	  {
        	  fromFile.write(buff, 0, numread);
        	  }
        	  in.close();
        	  mJs=fromFile.toString();
         } catch (IOException e) {
              e.printStackTrace();
        }
	}

}
