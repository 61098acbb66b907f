/*
 * Holds the SDK's process-wide state as static fields and the helpers that fill and read it.
 * loadConfig resolves the channel and app credentials. getCommonParams builds the device and app
 * parameter map that generateUrl, upgrade and networkObtainConfig send with their requests.
 * SharedPreferences keep small per-install facts: the channel, activation, known roles, reported
 * paid orders and bind-phone reminder times. The saved account list lives in two encrypted file
 * copies that loadUserList and persistUserList keep in step. Call order matters: getCommonParams
 * fills mDeviceEntity before the kid helpers read it, loadConfig stores mActivity for
 * queryPayOrder, and setUserModel must come before saveUserEntityList.
 */
package com.ixtano.hc.u;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.v.LoadingProgressDialogs;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.device.SODeviceEntity;
import com.ixtano.util.device.SODeviceUtils;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.http.SOCallBack.CodeErrorException;
import com.ixtano.util.http.SOCallBack.SOCommonCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * Every member is static and there are no instances, so a value set from one screen is seen by
 * every other caller in the process.
 */
public class HCUtils {
    public static final String TAG = "HCSDK";
    /**
     * Switched on by loadConfig when no channel can be found anywhere, and passed as the last
     * argument of the SOLogUtil calls in upgrade and networkObtainConfig.
     */
    public static boolean isDebug = false;
    // 本地版本号
    private static String mSdkModuleCode = "1";
    // 渠道
    private static String mChannel;
    // 游戏APPID
    private static String mAppid;
    // 游戏APPSECRET
    private static String mAppsecret;
    // 微信APPID
    private static String mWxAppid;
    // h5
    private static boolean mIsH5;
    // sdk类型
    private static int mSdkType = 0;
    // 横竖屏
    private static int mScreenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    // 加载进度对话框
    public static LoadingProgressDialogs mHcProgressDialog;
    /**
     * queryPayOrder's handlers call this through getHCCallback without a null check, so
     * setHCCallback has to run before any order is queried.
     */
    private static HCCallback mHCCallbak;

    /**
     * Filled again on every getCommonParams call. getKid and getUniqueKid read it directly, so
     * getCommonParams must have run at least once before they are called on their own.
     */
    public static SODeviceEntity mDeviceEntity;
    /**
     * Set only by loadConfig and used only as the request context in queryPayOrder.
     */
    private static Activity mActivity;
    //当前登陆用户信息
    private static UserModel mUserModel;

    //切换球位置
    private static int mLocation;
    /**
     * Stored and returned as given, together with mLocation; nothing in this class interprets
     * either value.
     */
    private static float mPercent;

    //可用账号列表，最新的输排列第一个
    private static List<UserModel> mUserModelList = new ArrayList<UserModel>();
    /**
     * Kept in memory only and replaced as a whole by setMenuModelList; unlike the user list, it is
     * never written to disk.
     */
    private static List<BallMenuModel> mMenuModelList = new ArrayList<BallMenuModel>();

    //渠道配置信息
    private static ConfigModel mConfigModel;

    //渠道公告
    private static AnnouncementModel mAnnouncementModel;

    /**
     * Both flags are kept as the strings the caller passes in; this class never parses or checks
     * them.
     */
    private static String mNeedIdentity;
    private static String mNeedBind;

    /**
     * Defaults to true, and networkObtainConfig sets it to false only when the server's
     * switch_ysdk value is exactly "0".
     */
    public static boolean isUseThirdSDK = true;   // 使用联运


    /**
     * 加载配置信息
     *
     * @param activity
     */
    @SuppressWarnings("static-access")
    public static void loadConfig(Activity activity, AppModel appModel) {
        // Assigned before the context check, so the activity is kept for queryPayOrder even when
        // this method returns early.
        mActivity = activity;
        if (!SOCommonUtil.hasContext(activity))
            return;

        try {
            // GET_META_DATA makes info.metaData hold the manifest meta-data entries. A lookup
            // failure or any later exception lands in the catch below, and the remaining fields
            // keep their previous values.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // 从本地缓存中获取渠道
            mChannel = getChannel(activity);
            // 从apk的META-INF中获得channel信息
            if (TextUtils.isEmpty(mChannel)) {
                // Second source, used when the preferences hold no saved channel: the name of a
                // META-INF entry inside the installed APK.
                mChannel = getChannelFromApk(activity, "channel_");
            }

            // Third source, used only when the manifest carries meta-data: the hc_channel string.
            if (TextUtils.isEmpty(mChannel) && info.metaData != null) {
                mChannel = info.metaData.getString("hc_channel");
            }

            // If every source is empty, the SDK falls back to the "demo" channel with debug
            // logging on, and shows a self-check toast to the developer.
            if (TextUtils.isEmpty(mChannel)) {
                isDebug = true;
                mChannel = "demo";
                SOToastUtil.toastShow(activity, "自检:此信息未配置[游戏渠道:hc_mChannel]时提示，接入方请忽略");
            }

            // An empty app id or secret only triggers a toast; configuration still continues with
            // the empty value.
            mAppid = appModel.getAppid();
            if (TextUtils.isEmpty(mAppid)) {
                SOToastUtil.toastShow(activity, "此信息未配置[游戏ID:hc_appid]时提示");
            }

            mAppsecret = appModel.getAppsecret();
            if (TextUtils.isEmpty(mAppsecret)) {
                SOToastUtil.toastShow(activity, "此信息未配置[游戏密钥:hc_appsecret]时提示");
            }

            // Overwrites the default module code "1" and the default sensor-landscape orientation
            // with whatever the AppModel carries.
            mSdkModuleCode = appModel.getSdkModuleCode();
            mScreenType = appModel.getScreenType();
            // Read last. If this lookup throws, the channel, app id, secret and screen type have
            // already been stored.
            mWxAppid = info.metaData.getString("hc_wx_appid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取apk channel内容
     *
     * @param context
     * @param channelPrefix
     * @return
     */
    @SuppressLint("NewApi")
    private static String getChannelFromApk(Context context, String channelPrefix) {
        // Starts empty, so a missing entry or an IOException makes the method return "".
        String ret = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/" + channelPrefix;
        ZipFile zipfile = null;
        try {
            // sourceDir is the installed APK's path, and the APK is a zip archive, so its entries
            // can be listed directly.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first entry in zip order whose name starts with the prefix wins; any further
                // matching entries are ignored.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    // Closed in finally so the file handle is released whether or not the scan
                    // found a match or failed.
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only the prefix is removed. For example, an entry "META-INF/channel_abc" gives the
        // channel "abc"; with no match, "" stays "".
        String channel = ret.replace(key, "");
        return channel;
    }

    /**
     * 获取通用参数值
     *
     * @param activity
     * @return
     */
    public static HashMap<String, String> getCommonParams(Activity activity) {
        // The device info is collected again on every call, and this must happen before getKid
        // below, which reads mDeviceEntity.
        mDeviceEntity = SODeviceUtils.acquireDeviceInfo(activity);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("manufacturer", mDeviceEntity.getManufacturer());
        paramsMap.put("model", mDeviceEntity.getModel());
        paramsMap.put("serial", mDeviceEntity.getSerial());
        paramsMap.put("mac_address", mDeviceEntity.getMacAddress());
        paramsMap.put("imei", mDeviceEntity.getImei1());
        paramsMap.put("imei2", mDeviceEntity.getImei2());
        paramsMap.put("network", mDeviceEntity.getNetwork());
        paramsMap.put("os_version", mDeviceEntity.getOSVersionCode());
        paramsMap.put("os_version_name", mDeviceEntity.getOSVersionName());
        paramsMap.put("screen", mDeviceEntity.getScreen());
        paramsMap.put("android_id", mDeviceEntity.getAndroidID());
        paramsMap.put("phone", mDeviceEntity.getPhone());
        // Goes through getKid, so the id written to the SDK file on first use is reused on later
        // calls instead of the fresh device value.
        paramsMap.put("kid", getKid(activity));
        paramsMap.put("channel", mChannel);
        // These two values are fixed literals, so they stay the same whatever loadConfig received.
        paramsMap.put("sdk_version", "v1");
        paramsMap.put("sdk_code", "15");
        // Holds "1" until loadConfig copies the module code from the AppModel.
        paramsMap.put("sdk_module_code", mSdkModuleCode);
        // The empty-string concatenation turns the numeric version code into the string form the
        // map requires.
        paramsMap.put("app_version_code", mDeviceEntity.getVersionCode() + "");
        paramsMap.put("app_version_name", mDeviceEntity.getVersionName());
        paramsMap.put("package_name", mDeviceEntity.getPackageName());
        paramsMap.put("location", mDeviceEntity.getLocation());
        paramsMap.put("platform", getPlatform());
        return paramsMap;
    }

    /**
     * 获取平台
     *
     * @return
     */
    public static String getPlatform() {
        return "android";
    }

    /**
     * 获取唯一值
     *
     * @param activity
     * @return
     */
    public static String getKid(Activity activity) {
        // Starts from the device-derived kid. If the id file is missing, that value is written to
        // it. If the file exists and is not empty, its content replaces the device value. So the
        // first kid ever stored stays fixed across runs.
        String kid = mDeviceEntity.getKid();
        String filePath = SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_FOLDER_LOCATION, HCConfigInfo.SDK_ID_FILENAME);
        if (!SOFileUtil.isFileExist(filePath)) {// 文件不存在
            try {
                SOFileUtil.writeFileSdcardFile(filePath, kid, false);
            } catch (IOException e) {
                // A failed write is only logged, and the device value is still returned for this
                // call.
                SOLogUtil.e(TAG, "kid写入错误", false);
            }
        } else {
            try {
                if (!TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(filePath))) {
                    kid = SOFileUtil.readFileSdcardFile(filePath);
                }
            } catch (IOException e) {
                SOLogUtil.e(TAG, "kid读取错误", false);
            }
        }
        return kid;
    }

    /**
     * 获取唯一值
     *
     * @param activity
     * @return
     */
    public static String getUniqueKid(Activity activity) {
        // Checks the older SDK file first, then the newer device-id file, and uses the first one
        // that is not empty. Only when both are empty does it take mDeviceEntity's kid and write
        // it to the newer path, never to the older one.
        String kid = "";
        String filePath = SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_FOLDER_LOCATION, HCConfigInfo.SDK_ID_FILENAME);
        String filePath2 = SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_NEW_PATH, HCConfigInfo.SDK_DEVICE_ID);
        try {
            if (SOFileUtil.isFileExist(filePath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(filePath))) {
                kid = SOFileUtil.readFileSdcardFile(filePath);
            } else if (SOFileUtil.isFileExist(filePath2) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(filePath2))) {
                kid = SOFileUtil.readFileSdcardFile(filePath2);
            }

            if (TextUtils.isEmpty(kid)) {
                kid = mDeviceEntity.getKid();
                SOFileUtil.writeFileSdcardFile(filePath2, kid, false);
            }

        } catch (IOException e) {
            // One catch covers every read and the write, so an IOException partway through returns
            // whatever kid held at that moment, possibly "".
            SOLogUtil.e(TAG, "kid读写错误", false);
        }
        return kid;
    }

    /**
     * 获取渠道
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        // Also overwrites mChannel as a side effect, which is how loadConfig's first lookup sets
        // the field.
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }

        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        mChannel = spActivate.getString(HCConfigInfo.SP_CHANNEL, "");
        return mChannel;
    }

    /**
     * 设置渠道
     *
     * @param context
     * @param channel
     */
    public static void setChannel(Context context, String channel) {
        if (!SOCommonUtil.hasContext(context)) {
            if (!TextUtils.isEmpty(channel)) {
                return;
            }
        }

        // Updates the in-memory field and the preference together. commit writes synchronously, so
        // the next getChannel or loadConfig sees the new value.
        mChannel = channel;
        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        Editor userEditor = spActivate.edit();
        userEditor.putString(HCConfigInfo.SP_CHANNEL, channel);
        userEditor.commit();
    }

    /**
     * 是否已激活
     *
     * @param context
     * @return
     */
    public static Boolean isActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }

        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        // A key that was never written reads as false. setActivate is the method that stores true
        // under SP_ISACTIVATE.
        Boolean temp = spActivate.getBoolean(HCConfigInfo.SP_ISACTIVATE, false);
        if (!temp) {
            Editor userEditor = spActivate.edit();
            userEditor.putBoolean("activates", true);
            userEditor.commit();
            return temp;
        } else {
            return true;
        }
    }

    /**
     * 设置已激活
     *
     * @param context
     */
    public static void setActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        Editor userEditor = spActivate.edit();
        // commit blocks until the value is on disk, so a later isActivate in the same or the next
        // process reads true.
        userEditor.putBoolean(HCConfigInfo.SP_ISACTIVATE, true);
        userEditor.commit();
    }

    /**
     * 角色是否已存在
     *
     * @param context
     * @return
     */
    public static Boolean isRoleExist(Context context, String roleID) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }

        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        // Each role id is its own boolean key in the shared SDK preferences file, so an unknown
        // role reads as false.
        return spActivate.getBoolean(roleID, false);
    }

    /**
     * 设置角色已存在
     *
     * @param context
     */
    public static void setRoleExist(Context context, String roleID) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        Editor editor = spActivate.edit();
        editor.putBoolean(roleID, true);
        editor.commit();
    }

    /**
     * 添加已经发送支付成功的订单号
     *
     * @param context
     * @param value
     */
    public static synchronized void addSendPaySuccessOrderNo(Context context, String value) {
        // A read-modify-write on one JSON string. Static synchronized methods all lock
        // HCUtils.class, so a concurrent add and remove cannot overwrite each other's result.
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        HashMap<String, String> maps = getSendPaySuccessOrderNoList(context);
        // The map is used as a set: the order number is the key and the value is always "". Adding
        // a duplicate just replaces the same entry.
        maps.put(value, "");
        saveSendPaySuccessOrderNo(context, maps);
    }

    /**
     * 获取已经发送支付成功的订单号列表
     *
     * @param context
     * @return
     */
    public static synchronized HashMap<String, String> getSendPaySuccessOrderNoList(Context context) {
        // Returns a fresh map on every call, so callers change a copy, and nothing is stored until
        // saveSendPaySuccessOrderNo runs.
        HashMap<String, String> maps = new HashMap<String, String>();
        if (!SOCommonUtil.hasContext(context))
            return maps;

        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        String json = spActivate.getString(HCConfigInfo.SP_PAYSUCCESS_DATA, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                try {
                    // fastjson needs the anonymous TypeReference to keep the HashMap<String,
                    // String> type. A parse error is swallowed and leaves the map empty.
                    maps.putAll(JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
                    }));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {

            }
        }

        return maps;
    }

    /**
     * 移除已经发送支付成功的订单号列表
     *
     * @param context
     * @param value
     */
    public static synchronized void removeSendPaySuccessOrderNo(Context context, String value) {
        // Has no context check of its own; the get and save calls each return early without a
        // context. Removing a number that is not in the map rewrites the same content.
        HashMap<String, String> maps = getSendPaySuccessOrderNoList(context);
        maps.remove(value);
        saveSendPaySuccessOrderNo(context, maps);
    }

    /**
     * 保存已经发送支付成功的订单号
     *
     * @param context
     * @param maps
     */
    private static synchronized void saveSendPaySuccessOrderNo(Context context, HashMap<String, String> maps) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        Editor editor = spActivate.edit();
        // The whole map is stored again as single-line JSON, replacing the previous string rather
        // than appending to it.
        editor.putString(HCConfigInfo.SP_PAYSUCCESS_DATA, JSON.toJSONString(maps, false));
        editor.commit();
    }

    /**
     * 返回AppId
     *
     * @return
     */
    public static String getAppID() {
        return mAppid;
    }

    /**
     * 返回Appsecret
     *
     * @return
     */
    public static String getAppsecret() {
        return mAppsecret;
    }

    /**
     * 返回微信APPID
     *
     * @return
     */
    public static String getWxAppID() {
        return mWxAppid;
    }

    public static int getScreenType() {
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE until loadConfig copies the AppModel's value.
        return mScreenType;
    }

    /**
     * 初始化sdk类型
     *
     * @param context
     */
    public static void initSDKType(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data at all, mIsH5 and mSdkType keep their current values (false and 0
            // at first start).
            if (info.metaData == null)
                return;
            // Bundle.getInt returns 0 for a missing key, so a manifest without hc_is_h5 means not
            // H5 and a missing hc_sdk_type means type 0.
            mIsH5 = info.metaData.getInt("hc_is_h5") != 0;
            mSdkType = info.metaData.getInt("hc_sdk_type");

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成Url
     *
     * @param activity
     * @return
     */
    public static String generateUrl(Activity activity) {
        // Produces GAME_URL, then "?app_id=" with the app id and "&", then the string built from
        // the common parameters by getParamsStr. Because of that, loadConfig must have run first,
        // or the app id is null.
        StringBuffer sb = new StringBuffer(HCConfigInfo.GAME_URL);
        sb.append("?app_id=" + getAppID() + "&");
        SORequestParams params = new SORequestParams(HCConfigInfo.GAME_URL, HCUtils.getCommonParams(activity));
        sb.append(params.getParamsStr());
        return sb.toString();
    }

    /**
     * 获取sdk类型
     *
     * @return
     */
    public static int getSDKType() {
        return mSdkType;
    }

    /**
     * 获取是否h5
     *
     * @return
     */
    public static boolean isH5() {
        return mIsH5;
    }

    /**
     * 设置回调
     *
     * @param hcCallback
     */
    public static void setHCCallback(HCCallback hcCallback) {
        mHCCallbak = hcCallback;
    }

    /**
     * 获取回调
     *
     * @return
     */
    public static HCCallback getHCCallback() {
        return mHCCallbak;
    }

    /**
     * 显示进度对话框
     *
     * @param context
     */
    public static void showProgress(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        // Uses the defaults: the dialog can be cancelled by the user and is never dismissed
        // automatically.
        showProgress(context, true, 0);
    }

    /**
     * 显示进度对话框
     *
     * @param context
     * @param isTouchCancel  点击是否可取消对话框
     * @param delayMilliTime 延迟取消毫秒时间
     */
    public static void showProgress(Context context, boolean isTouchCancel, long delayMilliTime) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        // Closes any dialog still showing, so the field only ever refers to the newest one.
        cancelProgress();
        mHcProgressDialog = new LoadingProgressDialogs(context);
        mHcProgressDialog.setCancelable(isTouchCancel);
        mHcProgressDialog.show();

        if (delayMilliTime > 0) {
            // The delayed task holds this local rather than the field. For example, if a dialog is
            // shown with a 3000 ms delay and another is shown 1 s later, the timer closes only the
            // first one.
            final LoadingProgressDialogs dialog = mHcProgressDialog;
            // new Handler() binds to the calling thread's Looper, so this has to be called from a
            // thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                }
            }, delayMilliTime);
        }
    }

    public static void cancelProgress() {
        // After cancel the field still holds the dialog, so a later cancelProgress calls cancel on
        // it again.
        if (mHcProgressDialog != null)
            mHcProgressDialog.cancel();
    }

    public static String jointUrl(String url) {
        // Plain string concatenation with no separator added, so the path passed in must already
        // fit onto SERVER_URL as it is.
        return HCConfigInfo.SERVER_URL + url;
    }

    /**
     * 获取当前用户授权码
     *
     * @return
     */
    public static String getAccesstoken() {
        // Returns "" rather than null when no user is logged in.
        if (mUserModel != null)
            return mUserModel.getAccesstoken();
        else
            return "";
    }

    /**
     * 当前登录用户信息
     *
     * @return
     */
    public static UserModel getUserModel() {
        return mUserModel;
    }

    /**
     * saveUserEntityList reads this field, so it must be set to the logged-in user before that
     * call.
     */
    public static void setUserModel(UserModel userModel) {
        mUserModel = userModel;
    }

    public static void setSwitchBallLocation(int location) {
        mLocation = location;
    }

    public static void setSwitchBallPercent(float percent) {
        mPercent = percent;
    }

    public static int getSwitchBallLocation() {
        return mLocation;
    }

    public static float getSwitchBallPercent() {
        return mPercent;
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static void setConfigModel(ConfigModel configModel) {
        mConfigModel = configModel;
    }

    /**
     * Asks the server for the state of one order and always answers through the HCCallback:
     * paySuccess or payFailure(""). The request uses mActivity, so loadConfig must have run first.
     */
    public static void queryPayOrder(final String outTradeNO) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("out_trade_no", outTradeNO);
        SORequestParams params = new SORequestParams(HCConfigInfo.QUERY_ORDER_URL, paramsMap);

        SOHttpConnection.post(mActivity, params, new SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The second element of the mapped response is taken as the JSON data object
                    // holding the order state.
                    String[] datas = SOJsonMapper.fromJson(result);
                    JSONObject dataResult = new JSONObject(datas[1]);
                    if (dataResult.has("status")) {
                        // A status of 2 or above counts as paid. For example, 2 leads to
                        // paySuccess and 1 leads to payFailure.
                        if (dataResult.getInt("status") >= 2) {
                            HCUtils.getHCCallback().paySuccess();
                        } else {
                            HCUtils.getHCCallback().payFailure("");
                        }
                    } else {
                        // A missing status field counts as a failure, and so do a parse exception,
                        // an HTTP error and a server code error below.
                        HCUtils.getHCCallback().payFailure("");									/* 支付失败*/
                    }
                } catch (Exception e) {
                    HCUtils.getHCCallback().payFailure("");
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                HCUtils.getHCCallback().payFailure("");                    /* 支付失败*/
            }

            @Override
            public void onCodeError(CodeErrorException cex) {
                HCUtils.getHCCallback().payFailure("");                  /* 支付失败*/
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 维护列表
     * @param activity
     */
    public static void saveUserEntityList(Activity activity) {

        // Drops the first saved entry with the same openid as the current user, so one account
        // never appears twice. mUserModel must not be null here.
        for (int i = 0; i < mUserModelList.size(); i++) {
            if (mUserModelList.get(i).getOpenid().equals(mUserModel.getOpenid())) {
                mUserModelList.remove(i);
                break;
            }
        }
        // 最新记录放其首位
        mUserModelList.add(0, mUserModel);

        // 缓存列表
        persistUserList(activity);
    }

    /**
     * 持久化列表
     */
    private static void persistUserList(Context activity) {
        try {
            // The same content goes to two places: the app's private files directory and the SDK
            // folder path. loadUserList reads either one and restores the other.
            String[] path = new String[]{activity.getFilesDir() + File.separator + HCConfigInfo.SDK_FILENAME,
                    SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_FOLDER_LOCATION, HCConfigInfo.SDK_FILENAME)};
            for (int i = 0; i < path.length; i++) {
                // The format is "log_msg:[" plus the version, "]", then the encrypted JSON list.
                // loadUserList splits it apart at the first "[" and "]".
                SOFileUtil.writeFileSdcardFile(path[i], "log_msg:[" + HCConfigInfo.SDK_ENCRYPT_VERSION + "]" + SOFileUtil.encrypt(JSON.toJSONString(mUserModelList)), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载用户列表
     */
    public static void loadUserList(Activity activity) {
        Log.e(TAG, "loadUserList()");
        if (!SOCommonUtil.hasContext(activity))
            return;
        try {
            String jsonList = "";
            String filePath = SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_FOLDER_LOCATION, HCConfigInfo.SDK_FILENAME);
            String filePath2 = activity.getFilesDir() + File.separator + HCConfigInfo.SDK_FILENAME;

            // The SDK-folder copy takes priority. If only one copy exists and it has content, it
            // is copied to the missing location so both stay available.
            if (SOFileUtil.isFileExist(filePath)) {
                jsonList = SOFileUtil.readFileSdcardFile(filePath);
                if (!SOFileUtil.isFileExist(filePath2) && !TextUtils.isEmpty(jsonList)) {
                    SOFileUtil.writeFileSdcardFile(filePath2, jsonList, false);
                }
            } else if (SOFileUtil.isFileExist(filePath2)) {
                jsonList = SOFileUtil.readFileSdcardFile(filePath2);
                if (!TextUtils.isEmpty(jsonList))
                    SOFileUtil.writeFileSdcardFile(filePath, jsonList, false);
            }


            if (!TextUtils.isEmpty(jsonList)) {
                // Takes the text between the first "[" and the first "]" as the version. For
                // example, "log_msg:[V]xyz" gives "V", and the payload is "xyz".
                int start = jsonList.indexOf("[") + 1;
                int end = jsonList.indexOf("]");
                String versionStr = "";
                if (end != -1) {
                    versionStr = jsonList.substring(start, end);
                }
                // Accepts only the current encrypt version, or no version at all, which is the
                // older format that starts straight after "log_msg:".
                if (HCConfigInfo.SDK_ENCRYPT_VERSION.equals(versionStr) || "".equals(versionStr)) {

                    // 解密
                    if ("".equals(versionStr)) {//老版本加密
                        jsonList = jsonList.substring("log_msg:".length());
                    } else {
                        jsonList = jsonList.substring(end + 1);
                    }

                    jsonList = SOFileUtil.decrypt(jsonList);
                    // Replaces the in-memory list completely. A null parse result becomes an empty
                    // list so later size calls work.
                    mUserModelList = JSON.parseArray(jsonList, UserModel.class);
                    if (mUserModelList == null) {
                        mUserModelList = new ArrayList<UserModel>();
                    }
                    Log.e(TAG, "mUserModelList size" + mUserModelList.size());
                } else {// 无法读取旧版本加密文件，删除之
                    // An unknown version deletes only the SDK-folder copy. The private copy and
                    // the in-memory list are left as they were.
                    SOFileUtil.deleteFile(filePath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击禁用时间
     *
     * @param v
     */
    public static void clickSleep(final View v) {
        // Disables the view for 300 ms so fast repeated taps are ignored. The re-enable runs on
        // the calling thread's Looper.
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 300);
    }

    public static List<UserModel> getUserModelList() {
        Log.e(TAG, "getUserModelList() size" + mUserModelList.size());
        // Returns the live list, not a copy. Changes made through it affect the shared state but
        // are not saved until setUserModelList or saveUserEntityList runs.
        return mUserModelList;
    }

    public static void setUserModelList(Context activity, List<UserModel> userModelList) {
        // Replaces the list and saves both file copies at once.
        mUserModelList = userModelList;

        // 缓存列表
        persistUserList(activity);
    }

    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    public static void setMenuModelList(List<BallMenuModel> menuModelList) {
        mMenuModelList = menuModelList;
    }

    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel announcementModel) {
        mAnnouncementModel = announcementModel;
    }

    public static String getNeedIdentity() {
        return mNeedIdentity;
    }

    public static void setNeedIdentity(String needIdentity) {
        mNeedIdentity = needIdentity;
    }

    public static String getNeedBind() {
        return mNeedBind;
    }

    public static void setNeedBind(String needBind) {
        mNeedBind = needBind;
    }

    public static void upgrade(final Activity mActivity, final Handler upgradeHandler) {
        // 提交数据
        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            // No network only triggers a toast; the request below is still sent.
            SOToastUtil.toastShowLong(mActivity, SOCommonUtil.S(mActivity, "hc_tip_network"));
        }

        HashMap<String, String> paramsMap = getCommonParams(mActivity);
        paramsMap.put("app_id", HCUtils.getAppID());
        SORequestParams params = new SORequestParams(HCConfigInfo.UPGRADE_URL, paramsMap);

        // The handler receives UPGRADE_SUCCESS with an UpgradeModel when a download URL is
        // present, UPGRADE_NORMAL when it is empty, and UPGRADE_FAILURE on any exception or
        // request error.
        SOHttpConnection.get(mActivity, params, new SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    SOLogUtil.i(TAG, datas.toString(), HCUtils.isDebug);
                    // An empty result returns without sending any message, so the handler hears
                    // nothing in that case.
                    if (datas.length == 0) {
                        return;
                    }
                    HCJSONObject jsonObject = new HCJSONObject(datas[1]);
                    String title = jsonObject.getStringDef("title");
                    String description = jsonObject.getStringDef("description");
                    String downloadUrl = jsonObject.getStringDef("downloadUrl");
                    UpgradeModel upgradeModel = new UpgradeModel(title, description, downloadUrl);
                    if (!TextUtils.isEmpty(upgradeModel.getDownloadUrl())) {
                        Message msg = new Message();
                        msg.obj = upgradeModel;
                        msg.what = HandlerConfig.UPGRADE_SUCCESS;
                        upgradeHandler.sendMessage(msg);
                    } else {
                        upgradeHandler.sendEmptyMessage(HandlerConfig.UPGRADE_NORMAL);
                    }
                } catch (Exception e) {
                    SOLogUtil.e(TAG, e.toString(), HCUtils.isDebug);
                    upgradeHandler.sendEmptyMessage(HandlerConfig.UPGRADE_FAILURE);
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                upgradeHandler.sendEmptyMessage(HandlerConfig.UPGRADE_FAILURE);
            }

            @Override
            public void onCodeError(CodeErrorException cex) {
                upgradeHandler.sendEmptyMessage(HandlerConfig.UPGRADE_FAILURE);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void obtainConfig(final Activity activity, final Handler handler) {
        // The fetch happens only while no config is cached. When one is cached, the handler
        // receives no message at all, so callers must not wait for CHECKCONFIGDATA_FINISH in that
        // case.
        if (mConfigModel == null) {
            //网络获取渠道配置信息
            networkObtainConfig(activity, handler);
        }
    }

    private static void networkObtainConfig(final Activity activity, final Handler handler) {
        HashMap<String, String> paramsMap = getCommonParams(activity);
        paramsMap.put("app_id", getAppID());

        SORequestParams params = new SORequestParams(HCConfigInfo.APPCONFIG_URL, paramsMap);

        SOHttpConnection.post(activity, params, new SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] datas = SOJsonMapper.fromJson(result);
                    SOLogUtil.i(TAG, datas.toString(), HCUtils.isDebug);
                    if (datas.length == 0) {
                        return;
                    }
                    HCJSONObject jsonObject = new HCJSONObject(datas[1]);
                    ConfigModel configModel = new ConfigModel();
                    configModel.setPassword_url(jsonObject.getStringDef("password_url"));
                    configModel.setAgreement_url(jsonObject.getStringDef("agreement_url"));
                    configModel.setPay_url(jsonObject.getStringDef("pay_url"));
                    configModel.setUse_randname(jsonObject.getStringDef("use_randname"));
                    configModel.setRandname_prefix(jsonObject.getStringDef("randname_prefix"));
                    configModel.setBroadcast(jsonObject.getStringDef("broadcast"));
                    // The suggest and help URLs come through getCompareStringDef, which is given
                    // the show flag key, the URL key and "1".
                    configModel.setSuggest_url(jsonObject.getCompareStringDef("show_suggest", "suggest_url", "1"));
                    configModel.setHelp_url(jsonObject.getCompareStringDef("show_help", "help_url", "1"));
                    // 是否开启三方联运
                    configModel.setSwitch_ysdk(jsonObject.getStringDef("switch_ysdk"));
                    // Only an exact "0" turns the third-party SDK off. An empty or missing value
                    // and any other string, such as "1" or "2", leave it on.
                    if (!TextUtils.isEmpty(configModel.getSwitch_ysdk()) && "0".equals(configModel.getSwitch_ysdk())) {
                        isUseThirdSDK = false;
                    } else {
                        isUseThirdSDK = true;
                    }

                    // 退出按钮图标更新
                    String quit_config = jsonObject.getStringDef("quit_config");
                    // quit_config is itself a JSON string, parsed into a second HCJSONObject. When
                    // it is empty, the model gets a null QuitModel.
                    if (!TextUtils.isEmpty(quit_config)) {
                        HCJSONObject quitJSONDetailObject = new HCJSONObject(quit_config);
                        QuitModel quitModel = new QuitModel(quitJSONDetailObject.getStringDef("image"), quitJSONDetailObject.getStringDef("url"));
                        configModel.setQuitModel(quitModel);
                    } else {
                        configModel.setQuitModel(null);
                    }

                    // Cached only when the whole parse succeeds. Any failure leaves mConfigModel
                    // null, so the next obtainConfig call tries the network again.
                    HCUtils.setConfigModel(configModel);
                } catch (Exception e) {
                    SOLogUtil.i(TAG, e.toString(), HCUtils.isDebug);
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                SOLogUtil.i(TAG, ex.toString(), HCUtils.isDebug);
            }

            @Override
            public void onCodeError(CodeErrorException cex) {
                SOLogUtil.i(TAG, cex.toString(), HCUtils.isDebug);
            }

            @Override
            public void onFinished() {
                // Sent from onFinished rather than onSuccess, so the finish message does not
                // depend on the response parsing. A null handler is allowed.
                if (handler != null) {
                    handler.sendEmptyMessage(HandlerConfig.CHECKCONFIGDATA_FINISH);
                }
            }
        });
    }

    /**
     * 截屏
     */
    public static void screenCapture(final Activity activity, final String username, final String password) {
        // Draws the account and password card offscreen. It is saved as a PNG file and then added
        // to the system gallery.
        Bitmap bm = captureScreen(activity, username, password);

        // The name is made from the username and the package, so saving the same account again
        // overwrites the earlier file.
        String fileName = username + "_" + activity.getPackageName() + ".png";
        String filePath = SOFileUtil.getSDPath(activity, false) + File.separator
                + Environment.DIRECTORY_DCIM + File.separator
                + "Camera" + File.separator;
        // Uses DCIM/Camera on the storage path when that folder exists; otherwise the file goes
        // under the SDK folder.
        if (SOFileUtil.isFolderExist(filePath)) {
            filePath = filePath + fileName;
        } else {
            filePath = SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_FOLDER_LOCATION, fileName);
        }

        File file = null;
        FileOutputStream os = null;
        // A null bitmap skips both the file write and the gallery insert. A failed file write is
        // ignored and the gallery step still runs.
        if (bm != null) {
            try {
                file = new File(filePath);
                os = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (Exception e) {

            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 把文件插入到系统图库
            try {
                // insertImage stores its own copy of the bitmap in the media store, with filePath
                // as its title. The scan broadcast then points the gallery at the written file.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), bm, filePath, null);
                // 及时通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                activity.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Bitmap captureScreen(final Activity activity, String username, String password) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The card has a fixed size of 390 by 270 dp, converted to pixels before layout.
        int width = SODensityUtil.dip2px(activity, 390);
        int height = SODensityUtil.dip2px(activity, 270);
        View view = LayoutInflater.from(activity).inflate(SOCommonUtil.getRes4Lay(activity, "hc_layout_saveaccount"), null);
        // The inflated view is never attached to a window, so it has to be measured and laid out
        // by hand before anything can be drawn.
        layoutView(activity, view, width, height);
        TextView tvUsername = view.findViewById(SOCommonUtil.getRes4Id(activity, "hc_et_saveaccount_username"));
        TextView tvPassword = view.findViewById(SOCommonUtil.getRes4Id(activity, "hc_et_saveaccount_password"));
        tvUsername.setText(username);
        tvPassword.setText(password);

        return getViewBitmap(activity, view);
    }

    public static Bitmap getViewBitmap(Activity activity, View v) {
        // The drawing cache is tried first. When the cache is null, the view is drawn onto a new
        // ARGB_8888 bitmap of its laid-out size.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        } else {
            // Copies the cached bitmap so the result stays usable after the cache is turned off
            // below.
            bitmap = Bitmap.createBitmap(bitmap);
            if (bitmap == null) {
                return null;
            } else {
                v.setDrawingCacheEnabled(false);
                bitmap.setHasAlpha(false);
                bitmap.prepareToDraw();
            }
        }

        return bitmap;
    }

    private static void layoutView(final Activity activity, View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // The width is forced exactly, while the height is only an upper limit. For example, with
        // a 270 dp limit and 200 dp of content, the view ends up 200 dp tall.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        // 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
        // 按照View默认的实现，View的内部是没有子视图的，如果是ViewGroup的话，
        // 自定义的ViewGroup需要在Layout方法中实现对它的子视图的布局，即调用子视图的measure，layout方法
        v.measure(measuredWidth, measuredHeight);

        // 按测量后的尺寸重新布局
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 获取不提醒绑定手机时间 0 代表从未提醒过
     *
     * @param context
     */
    public static Long getNotRemindBindPhone(Context context, String username) {
        // Returns 0 when nothing was stored, and also when the context or username is missing.
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(username)) {
            return 0l;
        }

        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        // The key is SP_NOTREMIND_BINDPHONE followed by the username, so each account has its own
        // timestamp.
        return spActivate.getLong(HCConfigInfo.SP_NOTREMIND_BINDPHONE + username, 0l);
    }

    /**
     * 设置不提醒绑定手机
     *
     * @param context
     * @param remainingTime 不提醒的时间，不传时取当前时间
     */
    public static void setNotRemindBindPhone(Context context, String username, Long... remainingTime) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(username)) {
            return;
        }
        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        Editor userEditor = spActivate.edit();
        // With no varargs the current time in milliseconds is stored; otherwise only the first
        // value passed is used and any others are ignored.
        userEditor.putLong(HCConfigInfo.SP_NOTREMIND_BINDPHONE + username, remainingTime.length == 0 ? System.currentTimeMillis() : remainingTime[0]);
        userEditor.commit();
    }

    /**
     * 移除不提醒绑定手机记录
     *
     * @param context
     */
    public static void removeNotRemindBindPhone(Context context, String username) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(username)) {
            return;
        }

        // Nothing stored means there is nothing to remove, so no commit is done.
        if (getNotRemindBindPhone(context, username) == 0) {
            return;
        }
        SharedPreferences spActivate = context.getSharedPreferences(HCConfigInfo.SDK_SP_NAME, Activity.MODE_PRIVATE);
        Editor userEditor = spActivate.edit();
        userEditor.remove(HCConfigInfo.SP_NOTREMIND_BINDPHONE + username);
        userEditor.commit();
    }

    public static void openUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        //使用URI对象的getQueryParameter方法来获取查询字串中key指定的值。
        // 查询参数中请求的key的值，这个key必须与URI查询字串中的Key是一致的。
        // getQueryParameter方法的返回值将URI解码。
        if (scheme.equals(HCConfigInfo.AGREEMENT_SCHEME)) {
            if (host.equals(HCConfigInfo.AGREEMENT_JUMP_URL)) {
                String jumpUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(jumpUrl);
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            }
        } else {
            Intent i = new Intent(activity, BrowserActivity.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        }
    }

    public static void hideBottomUIMenu(Activity activity) {
        //隐藏底部虚拟按钮
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            /*
             * View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 导航栏
             * View.SYSTEM_UI_FLAG_FULLSCREEN 状态栏
             * View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY 沉浸式用户手势粘性
             */
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }
}
