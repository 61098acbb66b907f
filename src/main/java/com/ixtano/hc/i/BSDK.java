/*
 * Drives a game SDK's startup, login, payment, role reporting and floating ball, and leaves
 * third-party login and payment to subclasses. Startup runs init and then an upgrade check. Only
 * when that check reports nothing to do does nextInit fetch config, resolve the channel or queue
 * activation, and start one background worker. Activation, role events and payment confirmations
 * are not sent directly: they go into a static queue that the worker drains with timed retries.
 * Results reach the host game through the HCCallback from getCallback. The Handlers keep every
 * multi-step flow on the thread that created this object, so that thread must have a Looper.
 */
package com.ixtano.hc.i;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.RequestModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.AsyncImageLoader;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCUserDialogUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.HandlerConfig;
import com.ixtano.hc.v.HintRadioButton;
import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.hc.v.SwitchBall;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class BSDK implements ISDK
{

	/**
	 * Captured in init and used by every later flow, including the handlers and the worker's
	 * pay-confirmation cleanup; anything called before init sees null here.
	 */
	private Activity mActivity;

	/**
	 * Endpoint map from the AppModel, read by key ("query_channel", "activate", "pay_way",
	 * "send_thid_uid", "send_pay_success") whenever a URL is built through HCUtils.jointUrl.
	 */
	private HashMap<String, String> mHosts;

	/** ============================== 初始化部分 ============================== **/

	@Override
	public void init(final Activity activity, AppModel appModel)
	{
		mActivity = activity;

		mHosts = appModel.getHosts();

		// Ball position and ratio are read once here. Config and saved accounts then load before
		// the upgrade check, and the rest of startup waits in upgradeHandler for that check's
		// reply.
		mLocation = HCUtils.getSwitchBallLocation();
		mPercent = HCUtils.getSwitchBallPercent();

		// 加载配置
		HCUtils.loadConfig(activity, appModel);

		// 加载账户
		HCUtils.loadUserList(mActivity);

		// 检测版本更新
		upgrade();

	}

	/**
	 * Hands upgradeHandler to HCUtils.upgrade, which replies with one of three message codes;
	 * everything after the check depends on that reply.
	 */
	private void upgrade()
	{
		HCUtils.upgrade(mActivity, upgradeHandler);
	}

	/**
	 * A found update shows the upgrade dialog. A failed check shows a dialog that receives this
	 * same handler, so the check can be started again. Only UPGRADE_NORMAL reaches nextInit, so
	 * config, channel lookup, activation and the worker start only after a normal result.
	 */
	private Handler upgradeHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == HandlerConfig.UPGRADE_SUCCESS)
			{
				UpgradeModel upgradeEntity = (UpgradeModel) msg.obj;
				Dialog alertDialog = HCCommonDialogUtils.createUpgradeDialog(
						mActivity, upgradeEntity);
				alertDialog.show();
			} else if (msg.what == HandlerConfig.UPGRADE_FAILURE)
			{
				// 检测更新
				Dialog alertDialog = HCCommonDialogUtils
						.createCheckUpgradeDialog(mActivity, upgradeHandler);
				alertDialog.show();
			} else if (msg.what == HandlerConfig.UPGRADE_NORMAL)
			{
				nextInit();
			}
		};
	};

	// 检测更新完成后继续初始化
	private void nextInit()
	{
		// Config is fetched before the branch because isH5 is read right after it. Activation only
		// adds to the queue, so its request waits until the worker started on the last line runs.
		HCUtils.obtainConfig(mActivity, null);
		if (HCUtils.isH5())
		{
			queryChannel();
		} else
		{
			activate(mActivity);
		}
		runRequestThread(mActivity);
	}

	/**
	 * Empty hook; no splash work happens here.
	 */
	@Override
	public void splash(Activity activity)
	{
	}

	/**
	 * 判断渠道号和屏蔽是否需要h5.根据接口是否能够请求到数据来判断是否开启屏蔽，并且将获取到的渠道号和需要直走的h5游戏地址进行存储
	 */
	@Override
	public void queryChannel()
	{
		// Posts START instead of calling the task directly, so every attempt and every retry runs
		// on the handler's thread.
		queryChannelHandler.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_START);
	}

	/**
	 * Number of channel lookups made so far; reset only on success.
	 */
	private int queryChannelCount = 0;

	// 获取网络判断屏蔽参数
	private Handler queryChannelHandler = new Handler()
	{
		// START runs one attempt. SUCCESS resets the counter and passes the URL from
		// HCUtils.generateUrl to queryH5Success. FAILURE calls queryH5Failure. Every error path in
		// queryChannelTask posts START again, which forms the retry loop.
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == HCHandler.HANDLER_QUERYCHANNEL_START)
			{
				queryChannelTask();
			} else if (msg.what == HCHandler.HANDLER_QUERYCHANNEL_SUCCESS)
			{
				queryChannelCount = 0;
				getCallback().queryH5Success(HCUtils.generateUrl(mActivity));
			} else if (msg.what == HCHandler.HANDLER_QUERYCHANNEL_FAILURE)
			{
				getCallback().queryH5Failure();
			}
		}
	};

	/**
	 * Trace with constant failure: starts 1 to 3 raise the count to 1, 2 and 3, and each sends a
	 * request. The fourth START finds 3 and posts FAILURE instead of sending.
	 */
	private void queryChannelTask()
	{
		if (queryChannelCount == 3)
		{
			queryChannelHandler
					.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_FAILURE);
		} else
		{
			queryChannelCount++;
			HashMap<String, String> paramsMap = HCUtils
					.getCommonParams(mActivity);
			paramsMap.put("app_id", HCUtils.getAppID());
			// In third-party mode the endpoint comes from the "query_channel" host; otherwise a
			// fixed address is used.
			SORequestParams params = new SORequestParams(
					HCUtils.isUseThirdSDK ? HCUtils.jointUrl(mHosts
							.get("query_channel")) : "https://api.sdk-host.example/v1/device/query_channel",
					paramsMap);

			SOHttpConnection.post(mActivity, params,
					new SOCallBack.SOCommonCallBack<String>()
					{

						@Override
						public void onSuccess(String result)
						{
							try
							{
								// SOJsonMapper.fromJson splits the reply into an array, and its
								// second element is parsed as the data object. A missing element,
								// bad JSON or a server error thrown here all go to the catch and
								// use up an attempt.
								String[] datas = SOJsonMapper.fromJson(result);
								JSONObject dataResult = new JSONObject(datas[1]);
								// 保存渠道号
								HCUtils.setChannel(mActivity,
										dataResult.optString("channel"));
								// The base and GAME_URL (the base with "/play.php" appended) are
								// replaced together before SUCCESS is posted.
								HCConfigInfo.GAME_BASE_URL = dataResult
										.optString("h5base");
								HCConfigInfo.GAME_URL = HCConfigInfo.GAME_BASE_URL + "/play.php";
								queryChannelHandler
										.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_SUCCESS);
							} catch (Exception e)
							{
								// Server-reported errors show their own message in a long toast,
								// and other failures show the generic server-error text; both then
								// post START.
								if (e instanceof SOServertReturnErrorException)
								{
									Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG)
											.show();
								} else
								{
									SOToastUtil
											.toastShow(
													mActivity,
													SOCommonUtil
															.S(mActivity,
																	"hc_tip_server_error"));
								}
								e.printStackTrace();
								queryChannelHandler
										.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_START);
							}
						}

						@Override
						public void onFinished()
						{
						}

						@Override
						public void onHttpError(Throwable ex,
								boolean isOnCallback)
						{
							// Network failures and bad status codes retry like parse errors and
							// also toast, so a lookup that fails every time can show up to three
							// toasts before FAILURE.
							queryChannelHandler
									.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_START);
							SOToastUtil
									.toastShow(
											mActivity,
											SOCommonUtil
													.S(mActivity,
															"hc_tip_server_error"));
						}

						@Override
						public void onCodeError(SOCallBack.CodeErrorException cex)
						{
							queryChannelHandler
									.sendEmptyMessage(HCHandler.HANDLER_QUERYCHANNEL_START);
							SOToastUtil
									.toastShow(
											mActivity,
											SOCommonUtil
													.S(mActivity,
															"hc_tip_server_error"));
						}

					});
		}
	}

	/**
	 * 激活接口上报
	 */
	@Override
	public void activate(Activity activity)
	{
		// Returns at once after HCUtils records activation, which the worker does after a
		// successful activate reply.
		if (HCUtils.isActivate(activity))
		{
			return;
		}
		// Without a network only a toast is shown and nothing is queued, so activation is tried
		// again only on a later call.
		if (!SONetworkUtil.isNetworkAvailable(activity))
		{
			SOToastUtil.toastShow(activity,
					SOCommonUtil.S(activity, "hc_tip_network"));
		} else
		{
			HashMap<String, String> paramsMap = HCUtils
					.getCommonParams(activity);
			paramsMap.put("app_id", HCUtils.getAppID());

			// Queued with count 0 and the current time, so the worker sends it as soon as it
			// reaches the head; this timestamp is the base for every later retry interval.
			RequestModel re = new RequestModel(
					HCUtils.isUseThirdSDK ? HCUtils.jointUrl(mHosts
							.get("activate")) : "https://api.sdk-host.example/v1/device/activate",
					paramsMap, THREAD_NAME_ACTIVATE,
					System.currentTimeMillis(), 0);
			mRequestModels.add(re);
		}
	}

	/**
	 * ============================== 登录部分 ==============================
	 **/

	@Override
	public void login(Activity activity)
	{
		// Third-party mode hands login to the subclass. Otherwise the built-in dialog is shown,
		// and it reports through loginHandler.
		if (HCUtils.isUseThirdSDK)
		{
			UseThirdSDKLogin(activity);
		} else
		{
			loginDoSelf(activity);
		}
	}

	// 执行login登录接口
	protected void loginDoSelf(Activity activity)
	{
		
		// Kept in loginDialog so loginHandler can dismiss it; a failed login dismisses it and
		// calls this method again, which replaces the field with a new dialog.
		loginDialog = HCUserDialogUtils.createLoginDialog(activity,
				loginHandler, true);
		loginDialog.show();
	}

	/**
	 * The open built-in login dialog, or null after a successful login.
	 */
	private HCLoginDialog loginDialog;

	/**
	 * ============================== 支付部分 ==============================
	 **/

	private String mOutTradeNo;
	/**
	 * mOutTradeNo above holds the order number from the most recent pay reply, and sendPaySuccess
	 * stores that value; mCoinAmount is the coin amount from that reply, passed on to
	 * UseThirdSDKPay.
	 */
	private String mCoinAmount;

	/**
	 * Writes common params, role fields and the timestamp into the caller's own map. "amount" must
	 * parse as an integer: "6" gives 6, while a missing value or "6.00" throws before any request
	 * is made.
	 */
	@Override
	public void pay(final Activity activity, RoleModel roleEntity,
			HashMap<String, String> paramsMap)
	{
		final int amount = Integer.parseInt(paramsMap.get("amount"));

		paramsMap.putAll(HCUtils.getCommonParams(activity));
		
		// Whole seconds as an int, for example 1,234,567 ms gives "1234"; the same string goes
		// into the params and into the signature.
		final String timestamp = String.valueOf((int) (System.currentTimeMillis() / 1000));

		// 设置服务器id
		paramsMap.put("server_id", roleEntity.getServerid());
		// 设置服务器名称
		paramsMap.put("server_name", roleEntity.getServername());
		// 设置角色ID
		paramsMap.put("role_id", roleEntity.getRoleid());
		// 设置角色名称
		paramsMap.put("role_name", roleEntity.getRolename());
		// 等级
		paramsMap.put("role_level", roleEntity.getRolelevel());
		// Vip等级
		paramsMap.put("vip_level", roleEntity.getViplevel());
		// 剩余代币信息
		paramsMap.put("remainder", roleEntity.getRemainder());
		paramsMap.put("timestamp", timestamp);
		// 接入第三方
		if (HCUtils.isUseThirdSDK)
		{
			// 设置应用id(en)
			paramsMap.put("app_id", HCUtils.getAppID());
			// openid must already be in the caller's map; if it is missing, the literal text
			// "null" is signed in its place.
			String openid = paramsMap.get("openid");
			paramsMap.put("thirdsdk", String.valueOf(HCUtils.getSDKType()));
			// MD5 of "openid=<openid>&amount=<amount>&app_id=<app
			// id>&timestamp=<timestamp>|||appsecret=<secret>". Changing the field order or the
			// separators gives a different digest.
			String sign = SOStringUtil.Md5("openid=" + openid + "&amount="
					+ amount + "&app_id=" + HCUtils.getAppID() + "&timestamp=" + timestamp + "|||"
					+ "appsecret=" + HCUtils.getAppsecret());
			paramsMap.put("sign", sign);
			// In third-party mode a GET to the "pay_way" host decides how the payment continues.
			SORequestParams params = new SORequestParams(HCUtils.jointUrl(mHosts.get("pay_way")),
					paramsMap);

			SOHttpConnection.get(activity, params,
					new SOCallBack.SOCommonCallBack<String>()
					{

						@Override
						public void onSuccess(String result)
						{
							Log.d("HCSDK", "new_pay:" + result);
							// Any exception while parsing the reply is caught and dropped, so a
							// malformed reply ends the flow with no toast and no callback.
							try
							{
								// An empty or "null" data element stops with a server-error toast;
								// the host is not told.
								String[] datas = SOJsonMapper.fromJson(result);
								if (datas.length != 0)
								{
									if (TextUtils.isEmpty(datas[1])
											|| "null".equals(datas[1]))
									{

										SOToastUtil
												.toastShow(
														activity,
														SOCommonUtil
																.S(activity,
																		"hc_tip_server_error"));
										return;
									}

									JSONObject jsonObject = new JSONObject(datas[1]);

									// Two reply shapes. "out_trade_no" together with "coin_amount"
									// passes the coin amount to the subclass's UseThirdSDKPay.
									// "url" opens BPActivity with the URL and the order number. If
									// "out_trade_no" comes without "coin_amount", only the order
									// number is recorded.
									if (jsonObject.has("out_trade_no"))
									{
										mOutTradeNo = jsonObject.getString("out_trade_no");

										if (jsonObject.has("coin_amount"))
										{
											mCoinAmount = jsonObject.getString("coin_amount");
											UseThirdSDKPay(activity, String.valueOf(mCoinAmount));
										}
									}else if(jsonObject.has("url")){
										
										String url = jsonObject.getString("url");
										// Cleared first so that a URL reply without
										// "_out_trade_no" does not carry over the previous order
										// number.
										mOutTradeNo = "";
										if(jsonObject.has("_out_trade_no")){
											mOutTradeNo = jsonObject.getString("_out_trade_no");
										}
										final Intent intent = new Intent(activity,BPActivity.class);
										intent.putExtra("out_trade_no", mOutTradeNo);
										intent.putExtra("url", url);
										activity.startActivity(intent);
										
										
									}

								}
							} catch (Exception e)
							{
							}

						}

						@Override
						public void onFinished()
						{
						}

						@Override
						public void onHttpError(Throwable ex, boolean isOnCallback)
						{
							// HTTP and status errors only log and toast; payFailure is not called
							// from here.
							Log.d("HCSDK", "pay:" + ex.getMessage());

							SOToastUtil
									.toastShow(
											activity,
											SOCommonUtil.S(activity,
													"hc_tip_server_error"));
						}

						@Override
						public void onCodeError(SOCallBack.CodeErrorException cex)
						{
							Log.d("HCSDK", "pay:" + cex.getMessage());
							SOToastUtil
									.toastShow(
											activity,
											SOCommonUtil.S(activity,
													"hc_tip_server_error"));
						}

					});
		} else
		{

			// Built-in mode sends no request here; BrowserActivity receives the configured pay URL
			// and the filled map as extras.
			Intent i = new Intent(activity, BrowserActivity.class);
			i.putExtra("url", HCUtils.getConfigModel().getPay_url());
			i.putExtra("paramsMap", paramsMap);
			activity.startActivity(i);
		}

	}

	// 第三方 支付互联
	public abstract void UseThirdSDKLogin(Activity activity);

	/**
	 * Subclass hook that receives the coin amount string from the pay reply; UseThirdSDKLogin
	 * above it is the matching login hook called by login.
	 */
	public abstract void UseThirdSDKPay(Activity activity, String coinAmount);

	/**
	 * ============================== 告诉我方登录成功部分 ==============================
	 **/

	private HashMap<String, String> mThirdMaps;
	/**
	 * mThirdMaps keeps the caller's login map after the report, because handlderPaySuccessOrder
	 * copies it into each pay confirmation. The counter here follows the same three-attempt scheme
	 * as queryChannelCount.
	 */
	private int sendLoginUIDCount = 0;

	/**
	 * Resets the counter on every call, so each login gets three fresh attempts. The caller's map
	 * is kept by reference and later gets common params and app_id added to it.
	 */
	@Override
	public void sendLoginUID(Activity activity, HashMap<String, String> paramsMap)
	{
		sendLoginUIDCount = 0;
		mThirdMaps = paramsMap;
		sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_START);
	}

	private Handler sendLoginUIDHandler = new Handler()
	{
		// SUCCESS resets the counter, tells the host login succeeded, shows the ball and queues
		// any stored pay confirmations. FAILURE calls loginFailure with an empty message.
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == HCHandler.HANDLER_SENDLOGINUID_START)
			{
				sendLoginUID();
			} else if (msg.what == HCHandler.HANDLER_SENDLOGINUID_SUCCESS)
			{
				sendLoginUIDCount = 0;
				loginSuccess();
				showBall();
				handlderPaySuccessOrder();
			} else if (msg.what == HCHandler.HANDLER_SENDLOGINUID_FAILURE)
			{
				loginFailure("");
			}
		}
	};

	/**
	 * The fourth START finds the count at 3 and posts FAILURE instead of sending again.
	 */
	private void sendLoginUID()
	{
		if (sendLoginUIDCount == 3)
		{
			sendLoginUIDHandler
					.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_FAILURE);
		} else
		{
			sendLoginUIDCount++;
			// Merged into the shared map on every attempt, so retries overwrite the same keys
			// instead of adding new ones.
			mThirdMaps.putAll(HCUtils.getCommonParams(mActivity));
			mThirdMaps.put("app_id", HCUtils.getAppID());
			SORequestParams params = new SORequestParams(HCUtils.jointUrl(mHosts.get("send_thid_uid")),
					mThirdMaps);
			SOHttpConnection.get(mActivity, params,
					new SOCallBack.SOCommonCallBack<String>()
					{

						@Override
						public void onSuccess(String result)
						{
							try
							{
								// An empty array, or an empty or "null" data element, counts as a
								// failed attempt. Otherwise "userentity" is parsed into a
								// UserModel, stored as the current user and saved with the account
								// list before SUCCESS. A missing key throws and also retries.
								String[] datas = SOJsonMapper.fromJson(result);
								if (datas.length == 0)
								{
									sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_START);
								} else if (TextUtils.isEmpty(datas[1])
										|| "null".equals(datas[1]))
								{
									sendLoginUIDHandler.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_START);
								} else
								{
									JSONObject jsonObject = new JSONObject(datas[1]);
									String userentity = jsonObject.getString("userentity");
									UserModel userModel = JSON.parseObject(
											userentity, UserModel.class);
									HCUtils.setUserModel(userModel);
									HCUtils.saveUserEntityList(mActivity);
									sendLoginUIDHandler
											.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_SUCCESS);
								}
							} catch (Exception e)
							{
								e.printStackTrace();
								sendLoginUIDHandler
										.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_START);
							}
						}

						@Override
						public void onFinished()
						{
						}

						@Override
						public void onHttpError(Throwable ex, boolean isOnCallback)
						{
							Log.d("HCSDK", "sendLoginUID:" + ex.getMessage());
							sendLoginUIDHandler
									.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_START);
							SOToastUtil
									.toastShow(
											mActivity,
											SOCommonUtil.S(mActivity,
													"hc_tip_server_error"));
						}

						@Override
						public void onCodeError(SOCallBack.CodeErrorException cex)
						{
							Log.d("HCSDK", "sendLoginUID:" + cex.getMessage());
							sendLoginUIDHandler
									.sendEmptyMessage(HCHandler.HANDLER_SENDLOGINUID_START);
							SOToastUtil
									.toastShow(
											mActivity,
											SOCommonUtil.S(mActivity,
													"hc_tip_server_error"));
						}

					});
		}
	}

	/**
	 * ============================== 用户角色信息上报 ==============================
	 **/

	private String THREAD_NAME_ACTIVATE = "activate";
	/**
	 * Tags stored in each RequestModel; the worker compares them by value after a 200 reply, and
	 * only the activate and pay-success tags trigger extra work.
	 */
	private String THREAD_NAME_CREATEROLE = "createrole";
	private String THREAD_NAME_LOGINROLE = "loginrole";
	private String THREAD_NAME_UPGRADEROLE = "upgraderole";
	private String THREAD_NAME_SENDPAYSUCCESS = "sendpaysuccess";

	/**
	 * Static, so entries outlive any one instance. Producers on the main thread append to it, and
	 * the worker thread reads and removes entries from the head.
	 */
	private static List<RequestModel> mRequestModels = Collections.synchronizedList(new ArrayList<RequestModel>());

	@Override
	public void createRole(Activity activity, RoleModel roleEntity)
	{
		// Checks run in this order. With no logged-in user, a toast is shown. If any role field is
		// empty, a toast appears in debug mode only. If the same event is already recorded, it is
		// skipped silently. Otherwise the report is queued.
		if (HCUtils.getUserModel() == null)
		{
			SOToastUtil
					.toastShow(activity,
							SOCommonUtil.S(activity, "hc_tip_user_not_login"));
		} else if (verifyRole(roleEntity))
		{
			if (HCUtils.isDebug)
			{
				SOToastUtil
						.toastShowLong(activity,
								"createRole() RoleEntity parameter is not complete");
			}
		} else if (verificationOrSet(activity, "createRole", roleEntity))
		{

		} else
		{
			HashMap<String, String> paramsMap = HCUtils
					.getCommonParams(activity);
			paramsMap.put("app_id", HCUtils.getAppID());
			paramsMap.put("accesstoken", HCUtils.getAccesstoken());
			paramsMap.put("server_id", roleEntity.getServerid());
			paramsMap.put("server_name", roleEntity.getServername());
			paramsMap.put("role_id", roleEntity.getRoleid());
			paramsMap.put("role_name", roleEntity.getRolename());
			paramsMap.put("role_level", roleEntity.getRolelevel());
			paramsMap.put("vip_level", roleEntity.getViplevel());
			paramsMap.put("remainder", roleEntity.getRemainder());

			// Role reports carry the access token and always go to fixed endpoints, even in
			// third-party mode.
			RequestModel re = new RequestModel(
					"https://api.sdk-host.example/v1/user/create_role", paramsMap, THREAD_NAME_CREATEROLE,
					System.currentTimeMillis(), 0);
			mRequestModels.add(re);
		}
	}

	@Override
	public void loginRole(Activity activity, RoleModel roleEntity)
	{
		// No verificationOrSet check here, so every call with a logged-in user and a complete role
		// queues a report.
		if (HCUtils.getUserModel() == null)
		{
			SOToastUtil
					.toastShow(activity,
							SOCommonUtil.S(activity, "hc_tip_user_not_login"));
		} else if (verifyRole(roleEntity))
		{
			if (HCUtils.isDebug)
			{
				SOToastUtil
						.toastShowLong(activity,
								"loginRole() RoleEntity parameter is not complete");
			}
		} else
		{
			HashMap<String, String> paramsMap = HCUtils
					.getCommonParams(activity);
			paramsMap.put("app_id", HCUtils.getAppID());
			paramsMap.put("accesstoken", HCUtils.getAccesstoken());
			paramsMap.put("server_id", roleEntity.getServerid());
			paramsMap.put("server_name", roleEntity.getServername());
			paramsMap.put("role_id", roleEntity.getRoleid());
			paramsMap.put("role_name", roleEntity.getRolename());
			paramsMap.put("role_level", roleEntity.getRolelevel());
			paramsMap.put("vip_level", roleEntity.getViplevel());
			paramsMap.put("remainder", roleEntity.getRemainder());

			RequestModel re = new RequestModel(
					"https://api.sdk-host.example/v1/user/role_login", paramsMap, THREAD_NAME_LOGINROLE,
					System.currentTimeMillis(), 0);
			mRequestModels.add(re);
		}
	}

	@Override
	public void upgradeRole(Activity activity, RoleModel roleEntity)
	{
		// The dedupe key includes the level, so each new level is reported once and a repeated
		// level is skipped.
		if (HCUtils.getUserModel() == null)
		{
			SOToastUtil
					.toastShow(activity,
							SOCommonUtil.S(activity, "hc_tip_user_not_login"));
		} else if (verifyRole(roleEntity))
		{
			if (HCUtils.isDebug)
			{
				SOToastUtil
						.toastShowLong(activity,
								"upgradeRole() RoleEntity parameter is not complete");
			}
		} else if (verificationOrSet(activity, "upgradeRole", roleEntity))
		{

		} else
		{
			HashMap<String, String> paramsMap = HCUtils
					.getCommonParams(activity);
			paramsMap.put("app_id", HCUtils.getAppID());
			paramsMap.put("accesstoken", HCUtils.getAccesstoken());
			paramsMap.put("server_id", roleEntity.getServerid());
			paramsMap.put("server_name", roleEntity.getServername());
			paramsMap.put("role_id", roleEntity.getRoleid());
			paramsMap.put("role_name", roleEntity.getRolename());
			paramsMap.put("role_level", roleEntity.getRolelevel());
			paramsMap.put("vip_level", roleEntity.getViplevel());
			paramsMap.put("remainder", roleEntity.getRemainder());

			RequestModel re = new RequestModel(
					"https://api.sdk-host.example/v1/user/role_upgrade", paramsMap,
					THREAD_NAME_UPGRADEROLE, System.currentTimeMillis(), 0);
			mRequestModels.add(re);
		}
	}

	/**
	 * Returns true when the event is already recorded, which tells the caller to skip it; the
	 * first sighting records the key and returns false. For example, createRole on server "12",
	 * role "888", level "5" gives "createRole:12:888:5", and the same role at level "6" forms a
	 * new key.
	 */
	private Boolean verificationOrSet(Activity activity, String methodName,
			RoleModel roleEntity)
	{
		Boolean canNext = false;
		String str = methodName + ":" + roleEntity.getServerid() + ":"
				+ roleEntity.getRoleid() + ":" + roleEntity.getRolelevel();
		if (!HCUtils.isRoleExist(activity, str))
		{
			HCUtils.setRoleExist(activity, str);
		} else
		{
			canNext = true;
		}
		return canNext;
	}

	/**
	 * Returns true when the role is incomplete, that is when any of the seven fields is null or
	 * empty; callers treat true as the reason to stop.
	 */
	private boolean verifyRole(RoleModel roleEntity)
	{
		if (TextUtils.isEmpty(roleEntity.getServerid())
				|| TextUtils.isEmpty(roleEntity.getServername())
				|| TextUtils.isEmpty(roleEntity.getRoleid())
				|| TextUtils.isEmpty(roleEntity.getRolename())
				|| TextUtils.isEmpty(roleEntity.getRolelevel())
				|| TextUtils.isEmpty(roleEntity.getViplevel())
				|| TextUtils.isEmpty(roleEntity.getRemainder()))
		{
			return true;
		} else
		{
			return false;
		}
	}

	@Override
	public void exit(Activity activity)
	{
		// Only the positive button calls the no-argument exit, which forwards to the host
		// callback; cancel just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("是否退出游戏?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						exit();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
		builder.show();
	}

	/**
	 * ============================== Activity生命周期部分 ==============================
	 **/
	@Override
	public void onCreate(Activity activity, Intent intent)
	{
		// Only hides the bottom system UI; the remaining lifecycle hooks below are empty.
		HCUtils.hideBottomUIMenu(activity);
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onRestart(Activity activity)
	{
	}

	@Override
	public void onResume(Activity activity)
	{
	}

	@Override
	public void onPause(Activity activity)
	{
	}

	@Override
	public void onStop(Activity activity)
	{
	}

	@Override
	public void onDestroy(Activity activity)
	{
	}

	@Override
	public void onNewIntent(Intent intent)
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// In built-in mode, a return from either announcement activity moves the post-login queue
		// on; the result code and data are ignored, so the queue advances however the announcement
		// was closed.
		if(!HCUtils.isUseThirdSDK){
			if(HCConfigInfo.REQUESTCODE_IMAGENOTIFY == requestCode){
				dialogHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
			}else if(HCConfigInfo.REQUESTCODE_WEBNOTIFY == requestCode){
				dialogHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
			}
		}

	}

	/**
	 * ============================== 回调主程的方法部分 ==============================
	 **/
	// 获取主程回调对象
	@Override
	public HCCallback getCallback()
	{
		// Every outcome is forwarded to this object, which comes from HCUtils rather than from
		// this instance.
		return HCUtils.getHCCallback();
	}

	/** ============================== 方法开始 ============================== **/

	private static boolean isRequestThreadRunning;

	// 上报请求队列线程，失败按间隔重试；队列是静态的，一个进程只需一个线程
	void runRequestThread(final Activity activity)
	{
		// Only the first call starts a worker. That worker keeps the activity from that call for
		// its whole life, and no code here clears the flag.
		if (isRequestThreadRunning)
		{
			return;
		}
		isRequestThreadRunning = true;

		Thread thread = new Thread(new Runnable()
		{

			// One connection field for this runnable, disconnected in finally after each attempt.
			HttpURLConnection mConn;

			@Override
			public void run()
			{
				while (true)
				{
					// Each pass blocks until a network is available and the queue is non-empty,
					// polling once a second, and only then looks at the head entry.
					judgeNetwork(activity);
					judgeHasList();

					RequestModel re = mRequestModels.get(0);

					long time = System.currentTimeMillis();
					// Intervals are measured from the creation timestamp, which this code never
					// updates, and each needs an exact count. An entry made at T that fails every
					// time is tried at T, then at T+15 s, 30 s, 60 s, 5 min, 30 min and 2 h: seven
					// tries in all.
					if (re.getCount() == 0)
					{
						sendRequest(activity, re);
					} else if ((Math.abs(re.getTimestamp() - time) >= 15000 && re
							.getCount() == 1)
							|| (Math.abs(re.getTimestamp() - time) >= 30000 && re
									.getCount() == 2)
							|| (Math.abs(re.getTimestamp() - time) >= 60000 && re
									.getCount() == 3)
							|| (Math.abs(re.getTimestamp() - time) >= 300000 && re
									.getCount() == 4)
							|| (Math.abs(re.getTimestamp() - time) >= 1800000 && re
									.getCount() == 5)
							|| (Math.abs(re.getTimestamp() - time) >= 7200000 && re
									.getCount() == 6))
					{
						sendRequest(activity, re);
					} else if (re.getCount() > 6)
					{
						// 重试用尽，移出队列，不再挡住后面的上报
						mRequestModels.remove(0);
					}
				}
			}

			// Sleeps in one-second steps while the queue is empty; an interrupt is printed and the
			// wait goes on.
			private void judgeHasList()
			{
				while (true)
				{
					if (mRequestModels.isEmpty())
					{
						try
						{
							TimeUnit.SECONDS.sleep(1);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					} else
					{
						break;
					}
				}
			}

			// Polls once a second until SONetworkUtil reports a connection.
			private void judgeNetwork(Activity activity)
			{
				while (true)
				{
					if (SONetworkUtil.isNetworkAvailable(activity))
					{
						break;
					} else
					{
						try
						{
							TimeUnit.SECONDS.sleep(1);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			// One POST attempt with 8 s connect and read timeouts. A 200 reply removes the head
			// after any tag work. Any other status moves the entry to the tail so other reports go
			// first. An exception leaves it at the head. In every case finally raises the count
			// that drives the schedule.
			private void sendRequest(Activity activity, RequestModel re)
			{
				int mTiemOut = 8000;
				SORequestParams params = new SORequestParams(re.getUrl(),
						re.getParams());
				try
				{
					URL mUrl = new URL(params.getUrl());
					mConn = (HttpURLConnection) mUrl.openConnection();
					mConn.setRequestMethod("POST");
					mConn.setDoOutput(true);
					mConn.setUseCaches(false);
					mConn.setConnectTimeout(mTiemOut);
					mConn.setReadTimeout(mTiemOut);
					// When getParamsStr returns null, the POST goes out with no body.
					if (params.getParamsStr() != null)
					{
						OutputStream os = mConn.getOutputStream();
						os.write(params.getParamsStr().getBytes());
						os.flush();
						os.close();
					}
					if (200 == mConn.getResponseCode())
					{
						// For activation, the whole body is read as UTF-8 and split by
						// SOJsonMapper. The third element decides whether activation is recorded,
						// and the channel from the data object is saved regardless of that check.
						if (THREAD_NAME_ACTIVATE.equals(re.getTag()))
						{
							InputStream stream = mConn.getInputStream();
							BufferedReader br = new BufferedReader(
									new InputStreamReader(stream, "UTF-8"));
							StringBuffer buf = new StringBuffer();
							String line = null;
							while ((line = br.readLine()) != null)
							{
								buf.append(line);
							}

							stream.close();
							String[] reslut = SOJsonMapper.fromJson(buf
									.toString());
							if ("0".endsWith(reslut[2]))
							{
								HCUtils.setActivate(activity);
							}
							HCUtils.setChannel(activity,
									new JSONObject(reslut[1])
											.getString("channel"));
						} else if (THREAD_NAME_SENDPAYSUCCESS.equals(re.getTag()))
						{
							// The confirmed order number leaves the stored list. paySuccess is
							// posted to the UI thread because this code runs on the worker thread.
							HCUtils.removeSendPaySuccessOrderNo(
									mActivity,
									re.getParams().get("out_trade_no"));
							activity.runOnUiThread(new Runnable()
							{
								
								@Override
								public void run()
								{
									paySuccess();
								}
							});
						}
						// Removal comes after the tag work, so an exception there (such as bad
						// JSON in an activation reply) leaves the entry at the head for its next
						// scheduled try.
						mRequestModels.remove(0);
					} else
					{
						mRequestModels.remove(0);
						// The same object is appended again with its count and timestamp kept, so
						// its retry schedule continues from the tail.
						mRequestModels.add(re);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				} finally
				{
					// Runs on every outcome, including after a 200 reply; for a requeued entry,
					// this increment selects its next interval.
					re.setCount(re.getCount() + 1);
					if (mConn != null)
						mConn.disconnect();
				}
			}
		});
		thread.start();
	}

	/**
	 * Read at init; a negative value keeps showBall from drawing the ball.
	 */
	private int mLocation;// 移动球位置
	/**
	 * Read at init; a value below zero keeps showBall from drawing the ball.
	 */
	private float mPercent;// 移动球比例

	/**
	 * Ignores maps and stores the order number from the last pay reply. It then queues
	 * confirmations for every stored order, including ones left from earlier runs.
	 */
	@Override
	public void sendPaySuccess(Activity activity, HashMap<String, String> maps)
	{
		HCUtils.addSendPaySuccessOrderNo(activity, mOutTradeNo);
		handlderPaySuccessOrder();
	}

	/**
	 * Each stored order becomes its own request: a copy of the login map plus "out_trade_no", or
	 * only the order number if no login report has been made. It always uses the
	 * "send_pay_success" host, and the order stays stored until a 200 reply.
	 */
	private void handlderPaySuccessOrder()
	{
		HashMap<String, String> orderMaps = HCUtils
				.getSendPaySuccessOrderNoList(mActivity);
		if (orderMaps.size() != 0)
		{
			for (String order : orderMaps.keySet())
			{
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				if (mThirdMaps != null && !mThirdMaps.isEmpty())
				{
					paramsMap.putAll(mThirdMaps);
				}
				paramsMap.put("out_trade_no", order);
				RequestModel re = new RequestModel(HCUtils.jointUrl(mHosts.get("send_pay_success")),
						paramsMap, THREAD_NAME_SENDPAYSUCCESS,
						System.currentTimeMillis(), 0);
				mRequestModels.add(re);
			}
		}
	}

	// 登出
	@Override
	public void logout()
	{
		// Removes the floating ball before telling the host to switch accounts.
		hideBall();
		switchAccount();
	}

	/**
	 * Wrapper layout for the switch ball; this field and mSwitchBall are cleared together when
	 * hideBall detaches it.
	 */
	private RelativeLayout mBallIVRl;
	private SwitchBall mSwitchBall;

	// 显示移动球
	private void showBall()
	{
		// Any existing ball is removed first, so a repeated login success replaces the ball
		// instead of adding a second one to the content root.
		if (mLocation >= 0 && !(mPercent < 0))
		{
			final ViewGroup mBallIVRoot = (ViewGroup) mActivity
					.findViewById(android.R.id.content);
			if (mBallIVRl != null || mSwitchBall != null)
			{
				hideBall();
			}
			mBallIVRl = new RelativeLayout(mActivity);
			mSwitchBall = new SwitchBall(mActivity, mLocation, mPercent,
					new SwitchBall.OnSwitchBallClickListener()
					{

						@Override
						public void onSwitch()
						{
							// Tapping the ball asks for confirmation; confirming runs logout,
							// which hides the ball and calls switchAccount on the host.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mActivity);
							builder.setTitle("提示");
							builder.setMessage("是否切换账号?");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											logout();
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
										}
									});
							builder.show();
						}
					});
			mBallIVRl.addView(mSwitchBall);
			mBallIVRoot.addView(mBallIVRl);
		}
	}

	protected void hideBall()
	{
		// Walks from ball to wrapper to content root and removes the wrapper; the fields are
		// cleared only when both parents exist.
		if (mSwitchBall != null)
		{
			RelativeLayout parentView = (RelativeLayout) mSwitchBall
					.getParent();
			if (parentView != null)
			{
				ViewGroup root = (ViewGroup) parentView.getParent();
				if (root != null)
				{
					root.removeView(parentView);
					mSwitchBall = null;
					mBallIVRl = null;
				}
			}
		}
	}

	/**
	 * ============================== Login回调方法调用 ==============================
	 **/
	private Handler loginHandler = new Handler()
	{
		// LOGIN_SUCCESS dismisses and drops the dialog and starts the post-login queue.
		// LOGIN_FAILURE dismisses it and opens a fresh login dialog, so the user stays in the
		// login loop. USERCALLBACK_SUCCESS from a bind dialog moves the queue on through
		// dialogHandler.
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == HCHandler.HANDLER_LOGIN_SUCCESS)
			{
				if(loginDialog != null){
					loginDialog.dismiss();
					loginDialog = null;
				}
				userCallBack();
			} else if (msg.what == HCHandler.HANDLER_LOGIN_FAILURE)
			{
				if(loginDialog != null){
					loginDialog.dismiss();
				}
				loginDoSelf(mActivity);
			}else if (msg.what == HCHandler.HANDLER_USERCALLBACK_SUCCESS)
			{
				dialogHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
			}
		}
	};

	/**
	 * Pending post-login steps, taken from the front by runDialog and appended only by
	 * userCallBack.
	 */
	private ArrayList<HCConfigInfo.USERCALLBACK_TYPE> dialogList = new ArrayList<HCConfigInfo.USERCALLBACK_TYPE>();
	private Handler dialogHandler = new Handler()
	{
		// Every USERCALLBACK_SUCCESS, whether from loginHandler or onActivityResult, shows the
		// next queued step.
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == HCHandler.HANDLER_USERCALLBACK_SUCCESS)
			{
				runDialog();
			}
		}
	};

	// 登录后依次弹出实名认证、绑定手机和公告
	protected void userCallBack()
	{
		// Nothing is queued or reported without a current user, so loginSuccess is not sent from
		// here in that case.
		if (HCUtils.getUserModel() != null)
		{
			if ("1".equals(HCUtils.getNeedIdentity()))
			{
				dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
			}
			if ("1".equals(HCUtils.getNeedBind()))
			{
				Long lastTimeBindPhone = HCUtils.getNotRemindBindPhone(
						mActivity, HCUtils.getUserModel().getUsername());
				// Whole days are used. With the stored time 8.5 days ago, (now - last) / 86400000
				// is 8, which is at least 7, so the reminder is queued; at 6.9 days it is 6 and
				// skipped. A stored 0 always queues it.
				if (Math.abs((System.currentTimeMillis() - lastTimeBindPhone) / 86400000) >= 7
						|| lastTimeBindPhone == 0)
				{
					HCUtils.removeNotRemindBindPhone(mActivity, HCUtils
							.getUserModel().getUsername());
					dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
				}
			}

			if (HCUtils.getAnnouncementModel() != null)
			{
				dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
			}
			runDialog();
		}

	}

	/**
	 * Shows one step at a time, and each step must report back before the next appears. When the
	 * queue is empty, loginSuccess tells the host, so the host learns of the login only after
	 * every step.
	 */
	private void runDialog()
	{
		if (dialogList.size() > 0)
		{
			HCConfigInfo.USERCALLBACK_TYPE type = dialogList.remove(0);
			switch (type)
			{
			case USERCALLBACK_BIND_IDENTITY:
				showDialogBindIdentity();
				break;
			case USERCALLBACK_BIND_PHONE:
				showDialogBindPhone();
				break;
			case USERCALLBACK_ANNOUNCEMENT:
				showAnnouncement();
				break;
			default:
				loginSuccess();
				break;
			}
		} else
		{
			loginSuccess();
		}
	}

	// 绑定手机弹窗
	private void showDialogBindPhone()
	{
		Long lastTimeBindPhone = HCUtils.getNotRemindBindPhone(mActivity,
				HCUtils.getUserModel().getUsername());
		// The same seven-day check as in userCallBack, repeated at the moment the dialog would be
		// shown.
		if (Math.abs((System.currentTimeMillis() - lastTimeBindPhone) / 86400000) >= 7
				|| lastTimeBindPhone == 0)
		{
			HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel()
					.getUsername());
			HCUserDialogUtils.createBindPhoneDialog(mActivity, loginHandler)
					.show();
		}
	}

	// 实名认证弹窗
	private void showDialogBindIdentity()
	{
		// Reports through loginHandler, like the phone dialog.
		HCUserDialogUtils.createBindIdentityDialog(mActivity, loginHandler)
				.show();
	}

	// 显示公告
	private void showAnnouncement()
	{
		try
		{
			AnnouncementModel announcementModel = HCUtils
					.getAnnouncementModel();
			if (announcementModel != null)
			{

				
				final String type = announcementModel.getType();
				final String title = announcementModel.getTitle();
				final String content = announcementModel.getContent();
				final String can_close = announcementModel.getCan_close();
				final String url = announcementModel.getUrl();

				// "txt" shows an in-app dialog; "img" and "html" open activities whose return
				// comes through onActivityResult. Any other type shows nothing.
				if ("txt".equals(type))
				{
					// 文本
					HCDialog.Builder bulider = new HCDialog.Builder(mActivity);
					bulider.setTitle(title)
							.setMessage(content)
							.setConfirm(SOCommonUtil.S(mActivity, "hc_confirm"))
							.setButtonState(HCDialog.BTN_STATE_CONFIRM).setCanceable(false);
					bulider.setPositiveButton(new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Confirm opens the URL in an external viewer when one is set. The
							// dialog closes and loginSuccess is sent only when can_close is "1";
							// otherwise it stays open after each tap.
							if (!TextUtils.isEmpty(url))
							{
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(url);
								intent.setData(content_url);
								mActivity.startActivity(intent);
							}
							if ("1".equals(can_close))
							{
								dialog.dismiss();
								loginSuccess();
							}
						}
					});
					HCDialog dialog = bulider.create();
					dialog.show();
				} else if ("img".equals(type))
				{
					// 图片
					Intent notifyIntent = new Intent(mActivity, ImageNotifyActivity.class);
					notifyIntent.putExtra("announcement_model", announcementModel);
					// SINGLE_TOP avoids stacking a second copy on top; the request code lets
					// onActivityResult tell the two announcement kinds apart.
					notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mActivity.startActivityForResult(notifyIntent, HCConfigInfo.REQUESTCODE_IMAGENOTIFY);
				} else if ("html".equals(type))
				{
					// html
					Intent notifyIntent = new Intent(mActivity, WebNotifyActivity.class);
					notifyIntent.putExtra("announcement_model", announcementModel);
					notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mActivity.startActivityForResult(notifyIntent, HCConfigInfo.REQUESTCODE_WEBNOTIFY);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 回调登录成功
	@Override
	public void loginSuccess()
	{
		// Without a current user an empty map is passed; otherwise "sign", "openid" and
		// "timestamp" come from the stored UserModel.
		UserModel userModel = HCUtils.getUserModel();
		HashMap<String, String> map = new HashMap<String, String>();
		if(userModel != null){
			map.put("sign", userModel.getSign());
			map.put("openid", userModel.getOpenid());
			map.put("timestamp", userModel.getTimes());
			Log.d("HCSDK","openid" + userModel.getOpenid());
			Log.d("HCSDK","timestamp" + userModel.getTimes());
		}
		getCallback().loginSuccess(map);
		
	}

	// 回调登录失败
	@Override
	public void loginFailure(String errmsg)
	{
		getCallback().loginFailure(errmsg);
	}

	// 支付成功
	@Override
	public void paySuccess()
	{
		getCallback().paySuccess();
	}

	// 支付失败
	@Override
	public void payFailure(String errormsg)
	{
		getCallback().payFailure(errormsg);
	}

	// 切换账号
	@Override
	public void switchAccount()
	{
		getCallback().switchAccount();
	}

	// 取消支付
	@Override
	public void payCancel()
	{
		getCallback().payCancel();
	}

	// 退出游戏
	@Override
	public void exit()
	{
		getCallback().exit();
	}

	/**
	 * Static menu ball shared by the static menu methods; badgeCount is how many visible menu
	 * items still show a badge.
	 */
	static MenuBallImageView mBallIV;
	private static int badgeCount = 0;

	// 取消显示悬浮菜单
	public static void hideBallMenu()
	{
		// Dismisses an open popup first, then detaches the wrapper from the content root; the
		// static reference is cleared only when the ball was attached.
		if (mBallIV != null)
		{
			if (mBallIV.popupWindow != null)
			{
				mBallIV.popupWindow.dismiss();
			}
			RelativeLayout parentView = (RelativeLayout) mBallIV
					.getParent();
			if (parentView != null)
			{
				ViewGroup root = (ViewGroup) parentView.getParent();
				if (root != null)
				{
					root.removeView(parentView);
					mBallIV = null;
				}
			}
		}
	}

	@SuppressLint({ "InflateParams", "UseSparseArrays", "NewApi" })
	// 显示悬浮菜单
	public static synchronized void showBallMenu(final Activity activity, final int location)
	{
		// The work is posted to the UI thread, so synchronized guards only the posting; the menu
		// is built only when a user is logged in.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (HCUtils.getUserModel() != null)
				{
					if (mBallIV != null)
					{
						hideBallMenu();
					}

					final ViewGroup mBallIVRoot = (ViewGroup) activity
							.findViewById(android.R.id.content);
					RelativeLayout mBallIVRl = new RelativeLayout(activity);
					
					// 悬浮提示
					final RelativeLayout tipLayout = new RelativeLayout(activity);
					RelativeLayout.LayoutParams tipRootLayoutLayoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							SODensityUtil.dip2px(activity, 56));
					tipRootLayoutLayoutParams
							.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					tipLayout.setBackground(activity.getResources()
							.getDrawable(SOCommonUtil.getRes4Dra(activity, "hc_shadow_tip_ball")));
					tipLayout.setLayoutParams(tipRootLayoutLayoutParams);
					TextView tipTextView = new TextView(activity);
					RelativeLayout.LayoutParams tipTextlayoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					tipTextlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					tipTextView.setText(SOCommonUtil.S(activity, "hc_tip_move_ball"));
					tipTextView.setTextColor(Color.WHITE);
					tipTextView.setTextSize(12);
					tipTextView.setLayoutParams(tipTextlayoutParams);
					tipLayout.addView(tipTextView);

					
					// Must be assigned before setupMenuItem runs, because badge counting there
					// calls mBallIV.isShowBadge.
					mBallIV = new MenuBallImageView(activity, location,
							new MenuBallImageView.OnBallMoveListener()
							{
								
								@Override
								public void showTips()
								{
									tipLayout.setVisibility(View.VISIBLE);
									
								}
								
								@Override
								public void hideTips()
								{
									tipLayout.setVisibility(View.GONE);
									
								}
							});
					// The tip bar starts hidden; the ball toggles it through showTips and
					// hideTips.
					tipLayout.setVisibility(View.GONE);
					mBallIV.setClickable(true);
					List<BallMenuModel> menuEntitys = HCUtils.getMenuModelList();
					RadioGroup menuLayout = setupMenuItem(activity, menuEntitys);
					// 38 dp per visible item plus 69 dp; three visible items give 3 × 38 + 69 =
					// 183 dp, converted to pixels.
					int width = SODensityUtil.dip2px(activity, obtainShowIndex(menuEntitys) * 38 + 69);
					mBallIV.setMenuLayout(menuLayout, width);

					mBallIVRl.addView(tipLayout);
					mBallIVRl.addView(mBallIV);
					mBallIVRoot.addView(mBallIVRl);
				}

			}
		});
	}

	/**
	 * Counts items whose is_show equals 1; any other value counts as hidden.
	 */
	static int obtainShowIndex(List<BallMenuModel> menuEntitys)
	{
		int showIndex = 0;
		for (int i = 0; i < menuEntitys.size(); i++)
		{
			BallMenuModel ballMenuModel = menuEntitys.get(i);
			if (ballMenuModel.getIs_show() == 1)
			{
				showIndex++;
			}
		}
		return showIndex;
	}

	/**
	 * Finds an existing HintRadioButton by resource name inside menuLayout, attaches the item's
	 * click handler and shows the button only when is_show is 1.
	 */
	private void setupMenuItem(Activity activity,
			LinearLayout menuLayout, BallMenuModel entity,
			String viewName)
	{

		HintRadioButton button = (HintRadioButton) menuLayout
				.findViewById(SOCommonUtil.getRes4Id(activity, viewName));
		button.setOnClickListener(MenuItemOnClickListen(activity, entity,
				button));
		button.setVisibility(entity.getIs_show() == 1 ? View.VISIBLE : View.GONE);

	}

	static RadioGroup setupMenuItem(Activity activity,
			List<BallMenuModel> menuEntitys)
	{
		RadioGroup radioGroup = new RadioGroup(activity);
		// Reset before counting because the count is static; without the reset a rebuilt menu
		// would add to the old total.
		badgeCount = 0;
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				SODensityUtil.dip2px(activity, 40));
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		radioGroup.setLayoutParams(layoutParams);
		for (int i = 0; i < menuEntitys.size(); i++)
		{
			final BallMenuModel ballMenuModel = menuEntitys.get(i);
			if (ballMenuModel.getIs_show() == 1)
			{
				final HintRadioButton rdbtn = (HintRadioButton) LayoutInflater
						.from(activity).inflate(SOCommonUtil.getRes4Lay(activity, "hc_bubble_item"), null);
				if (ballMenuModel.getBadge() == 1)
				{
					rdbtn.isShowBadge(true);
					badgeCount += 1;
					mBallIV.isShowBadge(badgeCount);
				}
				// The default icon index uses the position in the full list, hidden items
				// included, so item 7 gets "hc_icon_bubble_2". A remote icon, if given, replaces
				// it once loaded, at 50×50 instead of 60×60.
				Drawable drawable = activity.getResources().getDrawable(SOCommonUtil.getRes4Dra(activity, "hc_icon_bubble_" + (i % 5)));
				drawable.setBounds(0, 0, 60, 60);

				rdbtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
						null, null);
				if (!TextUtils.isEmpty(ballMenuModel.getIcon()))
				{
					AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
					asyncImageLoader.loadDrawable(ballMenuModel.getIcon(),
							new AsyncImageLoader.ImageCallback()
							{

								@SuppressLint("NewApi")
								@Override
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl)
								{
									if (imageDrawable != null)
									{
										imageDrawable.setBounds(0, 0, 50, 50);
										rdbtn.setCompoundDrawables(null,
												imageDrawable, null, null);
									}
								}
							});
				}
				rdbtn.setText(ballMenuModel.getMenu_name());
				rdbtn.setOnClickListener(MenuItemOnClickListen(activity,
						ballMenuModel, rdbtn));
				rdbtn.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				radioGroup.addView(rdbtn);
			}
		}
		return radioGroup;
	}

	/**
	 * Each listener has its own hasBadge flag, so one item lowers the shared badge count at most
	 * once however often it is clicked. The ball badge is refreshed and the item's base_url opened
	 * on every click.
	 */
	private static View.OnClickListener MenuItemOnClickListen(
			final Activity activity, final BallMenuModel model,
			final HintRadioButton button)
	{
		return new View.OnClickListener()
		{
			private boolean hasBadge = model.getBadge() == 1;

			@Override
			public void onClick(View v)
			{
				button.isShowBadge(false);
				if (hasBadge)
				{
					hasBadge = false;
					badgeCount--;
				}
				mBallIV.isShowBadge(badgeCount);
				HCUtils.openUrl(activity, model.getBase_url());
			}
		};
	}
}
