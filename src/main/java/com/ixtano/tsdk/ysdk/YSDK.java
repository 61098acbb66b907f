/*
 * Bridges the BSDK base flow to YSDK login and recharge when HCUtils.isUseThirdSDK is on;
 * otherwise most methods just defer to the base class. Login runs from UseThirdSDKLogin, which
 * shows a QQ/WeChat chooser, through the YSDK callback OnLoginNotify into letUserLogin, which
 * reads the login record and sends its open id and tokens via sendLoginUID. Payment runs from
 * UseThirdSDKPay into ysdkPay and YSDKApi.recharge, and OnPayNotify turns the result into
 * sendPaySuccess, payCancel, payFailure or switchAccount. onCreate must run first, since it
 * registers this object as the YSDK user listener and stores the Activity that later callbacks and
 * dialogs use. The cached record mRet is cleared by switchAccount and loginFailure, both of which
 * also log out of YSDK.
 */
package com.ixtano.tsdk.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.i.BSDK;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class YSDK extends BSDK implements BuglyListener, UserListener, PayListener {
	/**
	 * Activity kept by onCreate; OnLoginNotify, OnPayNotify and OnWakeupNotify use it, since these
	 * callbacks get no Activity argument.
	 */
	private static Activity mActivity = null;
	/**
	 * Shared "logging in" progress dialog, replaced by startWaiting, hidden by stopWaiting and
	 * cancelled in onDestroy.
	 */
	public static ProgressDialog mAutoLoginWaitingDlg;
    /**
     * Set to true once the login chooser has been shown and never set back in this class;
     * letUserLogin only reports a login to the server while it is true, so a login notified before
     * any chooser only caches the record.
     */
    private static boolean isLogin = false;
    /**
     * Last good login record; null means UseThirdSDKLogin must show the chooser, non-null means it
     * re-sends the cached identity at once.
     */
    UserLoginRet mRet;
    
    /**
     * Chooser dialog from the latest UseThirdSDKLogin call; dismissed after a successful login
     * report or when the chosen platform is already logged in.
     */
    private static YSDKLoginDialog ysdkLoginDialog;

	@Override
	public void init(Activity activity, AppModel app) {
	    // Host paths are put in before super.init is called, so they are already in the map while
	    // it runs; the keys are fixed here and the values come from YSDKConfig.
	    if(HCUtils.isUseThirdSDK){
	        app.getHosts().put("send_pay_success", YSDKConfig.SEND_PAY_SUCCESS);
	        app.getHosts().put("send_thid_uid", YSDKConfig.SEND_THIRD_UID);
	        app.getHosts().put("pay_way", YSDKConfig.PAYWAY);
	        app.getHosts().put("activate", YSDKConfig.ACTIVATE);
	        app.getHosts().put("exchange_rate", YSDKConfig.EXCHANGERATE);
	        app.getHosts().put("query_channel", YSDKConfig.QUERY_CHANNEL);
	        app.setSdkModuleCode(YSDKConfig.SDK_MODULE_CODE);
	    }
		super.init(activity, app);
	}

	@Override
	public void splash(Activity activity) {
		super.splash(activity);
	}

	@Override
	public void activate(Activity activity) {
		super.activate(activity);
	}
	
	/**
	 * The null check covers login notifications that arrive before any chooser was created.
	 */
	private static void dismissLoginDialog(){
	    if(ysdkLoginDialog!=null){
	        ysdkLoginDialog.dismiss();
	    }
	}
	
	/**
	 * Called from OnLoginNotify on flag 0; it rereads the login record instead of using the
	 * callback's argument.
	 */
	private void letUserLogin(){
	    Log.d("HCSDK", "letUserLogin before");
	    UserLoginRet ret = new UserLoginRet();
	    YSDKApi.getLoginRecord(ret);
	    // A nonzero ret means no usable record and is reported as a failure with an empty message,
	    // which loginFailure replaces with its default text.
	    if(ret.ret !=0 ){
	        loginFailure("");
	    }else{
	        mRet = ret;
	        if(isLogin){
	            
	            HashMap<String, String> map = new HashMap<String, String>();
	            Log.d("HCSDK", "letUserLogin after");
	            map.put("openid", ret.open_id);
	            map.put("pf", ret.pf);
	            map.put("pfkey", ret.pf_key);
	            // Zone is always sent as "1", as in every other identity map built in this class.
	            map.put("zoneid", "1");
	            // The platform decides which token is sent as openkey: the access token for
	            // WeChat, the pay token for QQ; with platform None neither openkey nor
	            // login_platform is added.
	            ePlatform platform = this.getPlatform();
	            if(ePlatform.WX == platform){
	                map.put("openkey", ret.getAccessToken());
	                map.put("login_platform", "wx");
	            }else if(ePlatform.QQ == platform){
	                map.put("openkey", ret.getPayToken());
	                map.put("login_platform", "qq");
	            }
	            sendLoginUID(mActivity, map);
	            // Closing the chooser only after the report means it stays open when the record
	            // check above fails.
	            dismissLoginDialog();
	        }
	        
	    }
	}
	
	@Override
	public void login(Activity activity) {
		super.login(activity);
	}
	
	@Override
    public void UseThirdSDKLogin(final Activity activity) {
	    Log.d("HCSDK", "login before");
	    // With a cached record the chooser is skipped and the same identity map as in letUserLogin
	    // is rebuilt from mRet and sent, so a repeated login call is answered without a new YSDK
	    // login.
	    if(mRet==null){
	        isLogin = true;
	        YSDKLoginDialog.Bulider builder = new YSDKLoginDialog.Bulider(activity);
	        
	        builder.setQQButtonButton(new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each button checks the current record first: if that platform is already
                    // logged in the chooser just closes; if none is, a YSDK login starts and a
                    // waiting dialog shows until OnLoginNotify; if the other platform holds the
                    // record, the click does nothing.
                    ePlatform platform = getPlatform();
                    if(ePlatform.QQ == platform){
                        dismissLoginDialog();
                    }else if(ePlatform.None == platform){
                        Log.d("HCSDK", "login qq");
                        YSDKApi.login(ePlatform.QQ);
                        startWaiting(activity);
                    }
                }
            });
	        
	        builder.setWechatButton(new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ePlatform platform = getPlatform();
                    if(ePlatform.WX == platform){
                        dismissLoginDialog();
                    }else if(ePlatform.None == platform){
                        Log.d("HCSDK", "login wx");
                        YSDKApi.login(ePlatform.WX);
                        startWaiting(activity);
                    }
                    
                }
            });
	        // Kept in a static field so dismissLoginDialog can close it from the login callback.
	        ysdkLoginDialog = builder.create(activity);
	        ysdkLoginDialog.show();
	    }else{
	        
	        Log.d("HCSDK", "login after");
	        HashMap<String, String> map = new HashMap<String, String>();
            Log.d("HCSDK", "letUserLogin after");
            map.put("openid", mRet.open_id);
            map.put("pf", mRet.pf);
            map.put("pfkey", mRet.pf_key);
            map.put("zoneid", "1");
            ePlatform platform = getPlatform();
            if(ePlatform.WX == platform){
                map.put("openkey", mRet.getAccessToken());
                map.put("login_platform", "wx");
            }else if(ePlatform.QQ == platform){
                map.put("openkey", mRet.getPayToken());
                map.put("login_platform", "qq");
            }
            sendLoginUID(mActivity, map);
            
	    }
    }
	
	/**
	 * Reads a fresh login record on each call, so the result reflects logins and logouts made
	 * since any earlier call.
	 */
	private ePlatform getPlatform(){
	    UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
	    ePlatform platform = ePlatform.None;
        // flag 0 means a valid login record exists
        if (ret.flag == 0) {
            platform = ePlatform.getEnum(ret.platform);
        } 
        return platform;
	}
	

	@Override
	public void pay(Activity activity, RoleModel role, HashMap<String, String> params) {
	    // Adds the same identity fields as the login report to the caller's params map, changing
	    // it in place, before the base pay flow receives it.
	    if(HCUtils.isUseThirdSDK){
	        UserLoginRet ret = new UserLoginRet();
	        YSDKApi.getLoginRecord(ret);
	        params.put("openid", ret.open_id);
	        params.put("pf", ret.pf);
	        params.put("pfkey", ret.pf_key);
	        params.put("zoneid", "1");
	        ePlatform platform = getPlatform();
            if(ePlatform.WX == platform){
                params.put("openkey", ret.getAccessToken());
                params.put("login_platform", "wx");
            }else if(ePlatform.QQ == platform){
                params.put("openkey", ret.getPayToken());
                params.put("login_platform", "qq");
            }
	    }
		super.pay(activity, role, params);
	}

	@Override
    public void UseThirdSDKPay(Activity activity, String keycode) {
        
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // Flag 0 means a valid login record exists, as in getPlatform; without one the account is
        // switched instead of paying.
        if(ret.flag == 0){
            // Packs three space-separated tokens into one string, e.g. keycode "60" gives "1 60
            // 1".
            String payParam = "1 "+keycode+" "+1;
            ysdkPay(activity, payParam);
        }else{
            switchAccount();
        }
    }

    /**
     * Splits valueStr on spaces and reads three tokens: the first two are passed to recharge as
     * its first two arguments and the third decides isCanChange.
     */
    private void ysdkPay(Activity activity,String valueStr){
        String []paraArr = valueStr.split(" ");
        if (paraArr.length > 0 && paraArr[0] != null){
            // isCanChange stays true unless the third token parses to a positive integer. Tracing
            // "1 60 1": token "1" parses to 1 > 0, so isCanChange becomes false; a non-number
            // leaves it true after the exception is printed.
            boolean isCanChange = true;
            if (paraArr[2] != null){
                try{
                    int value = Integer.parseInt(paraArr[2]);
                    if (value > 0){ 
                        isCanChange = false;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The drawable named sample_yuanbao is encoded as PNG at quality 100 and handed to
            // recharge as its resource bytes.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), SOCommonUtil.getRes4Dra(activity, "sample_yuanbao"));
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        	byte[] appResData = baos.toByteArray();
        	
        	String ysdkExt = "ysdkExt";
        	// This object is the PayListener, so the recharge result comes back in OnPayNotify.
        	YSDKApi.recharge(paraArr[0], paraArr[1], isCanChange, appResData, ysdkExt, this);
        }else{
            payFailure("para is bad:"+valueStr);
        }
    }
	
	@Override
	public void createRole(Activity activity, RoleModel role) {
		super.createRole(activity, role);
	}
	 
	@Override
	public void loginRole(Activity activity, RoleModel role) {
		super.loginRole(activity, role);
	}

	@Override
	public void upgradeRole(Activity activity, RoleModel role) {
		super.upgradeRole(activity, role);
	}

	@Override
	public void exit(Activity activity) {
		super.exit(activity);
	}

	@Override
    public void onCreate(Activity activity, Intent intent) {
		super.onCreate(activity, intent);
		if(HCUtils.isUseThirdSDK){
    		Log.d("HCSDK", "YSDK onCreate");
    		// A second, different Activity only passes its intent to YSDK and finishes while the
    		// first one lives; YSDKApi.onCreate and the listeners stay bound to the first Activity.
    		if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && !mActivity.equals(activity))
            {
    			Log.d("HCSDK", "YSDK onCreate finish");
                YSDKApi.handleIntent(activity.getIntent());
                activity.finish();
            }
            else
            {
                YSDKApi.onCreate(activity);
                YSDKApi.handleIntent(activity.getIntent());
                // The stored Activity is what the duplicate check above compares later Activities
                // against.
                mActivity = activity;
                YSDKApi.setUserListener(this);
                YSDKApi.setBuglyListener(this);  
            }
    	}
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		// Each lifecycle forward runs after the base class and only when the third-party SDK is
		// on.
		if(HCUtils.isUseThirdSDK){
			YSDKApi.onRestart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		if(HCUtils.isUseThirdSDK){
			YSDKApi.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		if(HCUtils.isUseThirdSDK){
			YSDKApi.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		if(HCUtils.isUseThirdSDK){
			YSDKApi.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		if(HCUtils.isUseThirdSDK){
			YSDKApi.onDestroy(activity);
			// Cancels the waiting dialog along with the Activity teardown, if startWaiting ever
			// created one.
			if(mAutoLoginWaitingDlg != null){
				mAutoLoginWaitingDlg.cancel();
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(HCUtils.isUseThirdSDK){
			// Each new intent goes to YSDKApi.handleIntent, as the launching intent does in
			// onCreate.
			YSDKApi.handleIntent(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(HCUtils.isUseThirdSDK){
			YSDKApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public HCCallback getCallback() {
		return super.getCallback();
	}

	@Override
	public void sendPaySuccess(Activity activity, HashMap<String, String> params) {
		super.sendPaySuccess(activity, params);
	}

	@Override
	public void sendLoginUID(Activity activity, HashMap<String, String> params) {
		super.sendLoginUID(activity, params);
	}
	
	/**
	 * Called by OnWakeupNotify on flag 3303 to let the user pick between the local account and the
	 * launching one. switchUser(false) backs the local-account button and switchUser(true) the
	 * other; a false result from either falls back to switchAccount.
	 */
	public void showDiffLogin(Activity activity)
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("异账号提示");
		builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
		builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener ()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                if(!YSDKApi.switchUser(false))
                {
                    switchAccount();
                }
            }
        });
		builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener ()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                if(!YSDKApi.switchUser(true))
                {
                    switchAccount();
                }
            }
        });
		builder.show();
    }

	@Override
    public void OnLoginNotify(UserLoginRet ret) {
	    Log.d("HCSDK", "OnLoginNotify" + this.toString());
        // The waiting dialog is hidden for every flag, success or not.
        stopWaiting(mActivity);
        switch(ret.flag)
        {
            // Only flag 0 leads to a login report; each listed code becomes loginFailure with its
            // own message, and any other flag switches account.
            case 0:
                this.letUserLogin();
                break;
            case 1001:
                loginFailure("eFlag Code:1001用户取消授权，请重试");
                break;
            case 1002:
                loginFailure("eFlag Code:1002QQ登录失败，请重试");
                break;
            case 1003:
                loginFailure("eFlag Code:1003QQ登录异常，请重试");
                break;
            case 1004:
                loginFailure("eFlag Code:1004手机未安装手Q，请安装后重试");
                break;
            case 1005:
                loginFailure("eFlag Code:1005手机手Q版本太低，请升级后重试");
                break;
            case 2000:
                loginFailure("eFlag Code:2000手机未安装微信，请安装后重试");
                break;
            case 2001:
                loginFailure("eFlag Code:2001手机微信版本太低，请升级后重试");
                break;
            case 2002:
                loginFailure("eFlag Code:2002用户取消授权，请重试");
                break;
            case 2003:
                loginFailure("eFlag Code:2003用户拒绝了授权，请重试");
                break;
            case 2004:
                loginFailure("eFlag Code:2004微信登录失败，请重试");
                break;
            case 3100:
                loginFailure("eFlag Code:3100您尚未登录或者之前的登录已过期，请重试");
                break;
            case 3101:
                loginFailure("eFlag Code:3101您的账号没有进行实名认证，请实名认证后重试");
                break;
            default:
            	switchAccount();
                break;
        }
    }
    
    @Override
    public void OnRelationNotify(UserRelationRet ret) {
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
    	// Flag 3302 is ignored, 3303 shows the account choice dialog, and every other flag, 3301
    	// included, switches account.
    	if(3302 != ret.flag){
    		if(ret.flag == 3303){
        		showDiffLogin(mActivity);
        	}else if(ret.flag == 3301){
        		switchAccount();
        	}else{
        		switchAccount();
        	}
    	}
    	
    }
    
    @Override
    public byte[] OnCrashExtDataNotify() {
        // No extra binary data is attached to crash reports.
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Date nowTime = new Date(); 
        // The timestamp uses the pattern yyyy-MM-dd hh:mm:ss, where hh is the 12-hour field.
        SimpleDateFormat time=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        return "new Upload extra crashing message for bugly on " + time.format(nowTime);
    }
    
    /**
     * Runs on the UI thread: dismisses the dialog still showing, then shows a new one.
     */
    protected void startWaiting(final Activity activity)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopWaiting(activity);
                mAutoLoginWaitingDlg = new ProgressDialog(activity);
                mAutoLoginWaitingDlg.setTitle("登录中...");
                mAutoLoginWaitingDlg.show();
            }
        });
    }
    
    /**
     * Posts to the UI thread and only dismisses a dialog that is showing; the field is not
     * cleared, so startWaiting and onDestroy still see the old dialog.
     */
    public void stopWaiting(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()){
                    mAutoLoginWaitingDlg.dismiss();
                }
            }
        });
    }

	@Override
	public void loginSuccess() {
		super.loginSuccess();
	}

	@Override
	public void loginFailure(String errmsg) {
	    if(HCUtils.isUseThirdSDK){
	        // Clearing mRet and logging out makes the next UseThirdSDKLogin show the chooser
	        // again.
	        mRet = null;
	        YSDKApi.logout();
	    }
	    hideBall();
		// An empty or null message becomes "UserLogin error", since TextUtils.isEmpty covers both.
		super.loginFailure(TextUtils.isEmpty(errmsg) ? "UserLogin error" : errmsg);
	}

	@Override
	public void paySuccess() {
		super.paySuccess();
	}

	@Override
	public void payFailure(String errormsg) {
		super.payFailure(errormsg);
	}

	@Override
	public void payCancel() {
		super.payCancel();
	}

	@Override
	public void switchAccount() {
	    if(HCUtils.isUseThirdSDK){
	        // Same reset as in loginFailure, done before the base switch so the next login starts
	        // without a cached record.
	        mRet = null;
	        YSDKApi.logout();
	    }
		super.switchAccount();
	}

	@Override
	public void exit() {
		super.exit();
	}

	@Override
	public void logout() {
		super.logout();
	}
	
	@Override
    public void OnPayNotify(PayRet payRet) {
        Log.d("HCSDK", "payRet.ret " + payRet.ret + ",payRet.flag " + payRet.flag);
        // ret 0 means payState picks the outcome; a nonzero ret is mapped from flag instead.
        if(payRet.ret == 0)
        {
            switch(payRet.payState)
            {
                // payState 0 has no break and falls into case -1, so both send sendPaySuccess;
                // payState values other than 0, -1, 1 and 2 do nothing.
                case 0:
                    
                case -1:
                    UserLoginRet ret = new UserLoginRet();
                    YSDKApi.getLoginRecord(ret);
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("openid", ret.open_id);
                    paramsMap.put("pf", ret.pf);
                    paramsMap.put("pfkey", ret.pf_key);
                    paramsMap.put("zoneid", "1");
                    ePlatform platform = getPlatform();
                    if(ePlatform.WX == platform){
                        paramsMap.put("openkey", ret.getAccessToken());
                        paramsMap.put("login_platform", "wx");
                    }else if(ePlatform.QQ == platform){
                        paramsMap.put("openkey", ret.getPayToken());
                        paramsMap.put("login_platform", "qq");
                    }
                    // The amount is realSaveNum as text, e.g. 60 becomes "60", added to the same
                    // identity fields as the login report.
                    paramsMap.put("amount", payRet.realSaveNum+"");
                    sendPaySuccess(mActivity, paramsMap);
                    break;
                case 1:   //用户取消支付
                    payCancel();
                    break;
                case 2:    //支付出现异常
                    payFailure("支付异常："+payRet.toString());
                    break;
                default:
                    break;
            }
        }
        else
        {
            // Flag 3100 switches account; every other nonzero-ret flag ends in payFailure, with
            // 4001 and 4002 getting their own message text.
            switch(payRet.flag)
            {
                case 3100:
                    switchAccount();
                    break;
                case 4001:
                    payFailure("用户取消支付："+payRet.toString());
                    break;
                case 4002: //支付参数错误
                    payFailure("支付失败，参数错误："+payRet.toString());
                    break;
                default:
                    payFailure("支付异常："+payRet.toString());
                    break;
            }
        }
    }
	
	
	
}
