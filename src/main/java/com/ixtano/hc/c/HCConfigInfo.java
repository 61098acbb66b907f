/*
 * Holds shared constants for the SDK: server endpoints built by appending paths to SERVER_URL,
 * preference file and key names, action tokens, activity request and result codes, and SDK type
 * codes. Nearly everything is static final, so values are fixed when the class loads.
 * GAME_BASE_URL and GAME_URL are mutable statics.
 */
package com.ixtano.hc.c;

public class HCConfigInfo {

	// 后台接口与本地接口
	public static final String SERVER_URL = "https://api.gamesdk.example/v1/";
	/**
	 * Fully qualified class names kept as strings; SDK is the package prefix both share.
	 */
	public static final String XPSDK = "com.ixtano.tsdk.xpsdk.XPSDK";
	public static final String YSDK = "com.ixtano.tsdk.ysdk.YSDK";
	public static final String SDK = "com.ixtano.tsdk";
	/**
	 * Not final, but GAME_URL is computed from it once when the class initialises, so changing it
	 * later leaves GAME_URL with the old base.
	 */
	public static String GAME_BASE_URL = "https://h5.gamesdk.example";

	
	// 检查升级
	public static final String UPGRADE_URL = SERVER_URL + "app/upgrade";

	// 账号注册
	public static final String REGISTERACCOUNT_URL = SERVER_URL + "user/register";

	// 手机注册
	public static final String REGISTERPHONE_URL = SERVER_URL + "user/phone_register";

	// 发送验证码
	public static final String SENDVERIFYCODE_URL = SERVER_URL + "user/send_verifycode";

	// 用户登入
	public static final String LOGIN_URL = SERVER_URL + "user/login";

	// 激活设备
	public static final String ACTIVATE_URL = SERVER_URL + "device/activate";

	// 获取订单号
	public static final String QUERY_ORDER_URL = SERVER_URL + "h5pay/query_order";

	// 应用配置
	public static final String APPCONFIG_URL = SERVER_URL + "app/config";

	// 渠道查询
	public static final String QUERY_CHANNEL = SERVER_URL + "device/query_channel";

	// 查询登录方式地址（QQ,微信）
	// 第三方登录接口
	public static final String QUERY_LOGIN_WAY = SERVER_URL;

	// 实名认证接口
	public static final String BINDIDENTITY_URL = SERVER_URL + "user/identity";

	// 账号升级接口
	public static final String ROLEUPGRADE_URL = SERVER_URL + "user/role_upgrade";

	// 用户绑定手机号接口
	public static final String BINDPHONE_URL = SERVER_URL + "user/bind_phone";

	// 游戏角色创建上报接口
	public static final String CREATEROLE_URL = SERVER_URL + "user/create_role";

	// 游戏角色登录上报接口
	public static final String LOGINROLE_URL = SERVER_URL + "user/role_login";

	// 加密版本
	public static final String SDK_ENCRYPT_VERSION = "v1";
	// 服务端版本
	public static final String SDK_SERVER_VERSION = "v1";
	// SP
	public static final String SDK_SP_NAME = "hc_info";
	// 渠道号
	public static final String SP_CHANNEL = "hc_channel";
	// 激活
	public static final String SP_ISACTIVATE = "hc_activate";
	// 不再提醒
	public static final String SP_NOTREMIND_BINDPHONE = "hc_notremind_bindphone";
	/**
	 * Has its own key, so the bind-phone and change-username reminders are silenced independently.
	 */
	public static final String SP_NOTREMIND_CHANGEUSERNAME = "hc_notremind_changeusername";
	// 支付成功数据
	public static final String SP_PAYSUCCESS_DATA = "hc_paysuccess_data";

	// 随机账号前缀
	public static final String RANDNAMEPREFIX = "h";

	/**
	 * Action tokens. AGREEMENT_CLOSE_WINDOW is a prefix of the four pay tokens, so a startsWith
	 * test cannot tell them apart; compare whole strings.
	 */
	public static final String AGREEMENT_SCHEME = "kwsdk";
	public static final String AGREEMENT_REFRESH_WINDOW = "refresh_window";
	public static final String AGREEMENT_CLOSE_WINDOW = "close_window";
	public static final String AGREEMENT_SWITCH_ACCOUNT = "switch_account";
	public static final String AGREEMENT_PAY_FAILED = "close_window_pay_failed";
	public static final String AGREEMENT_PAY_SUCCESS = "close_window_pay_success";
	public static final String AGREEMENT_PAY_CONFIRM = "close_window_pay_confirm";
	public static final String AGREEMENT_PAY_CANCEL = "close_window_pay_cancel";
	
	public static final String AGREEMENT_PAY_WAY_ALIPAY = "alipay";
	public static final String AGREEMENT_PAY_WAY_WECHAT = "wxpay";

	public static final String AGREEMENT_JUMP_URL = "jump_url";

	public static final String YLMODE = "00";

	public static final int TYPE_XPSDK = 3300;
	public static final int TYPE_YSDK = 3301;

	/**
	 * GAME_BASE_URL with /play.php appended, fixed at class initialisation.
	 */
	public static String GAME_URL = GAME_BASE_URL + "/play.php";

	// 设备唯一标识
	public final static String SDK_ID_FILENAME = "android_id";
	public final static String SDK_DEVICE_ID = "monkey";
	public final static String SDK_NEW_PATH = "android/data/com.ixtano.hc";

	public final static String SDK_LOCATION_CODE = "15";
	public final static String SDK_FOLDER_LOCATION = "sysgem";
	public final static String SDK_FILENAME = "qq_acc.info";

	// 支付Flag
	public final static int SDK_PAY_FLAG = 1;

	/**
	 * The image and web codes differ only in their last digit. Each result code is its request
	 * code plus 10000: 14001 pairs with 24001.
	 */
	public final static int REQUESTCODE_IMAGENOTIFY = 14001;
	public final static int REQUESTCODE_WEBNOTIFY = 14002;

	public final static int RESULTCODE_IMAGENOTIFY = 24001;
	public final static int RESULTCODE_WEBNOTIFY = 24002;

	public final static int WX_PAY = 90094001;

	/**
	 * Compared by identity, so reordering matters only to code that relies on ordinal().
	 */
	public static enum USERCALLBACK_TYPE {
		USERCALLBACK_BIND_IDENTITY, 
		USERCALLBACK_BIND_PHONE, 
		USERCALLBACK_UPGRADEUSER, 
		USERCALLBACK_ANNOUNCEMENT
	}

}
