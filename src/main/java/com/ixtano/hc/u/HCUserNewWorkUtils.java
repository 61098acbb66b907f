/*
 * Wraps the SDK's account requests as static methods: login, verification code, username or phone
 * registration, and identity or phone binding. Each one shows a progress indicator, posts form
 * fields to a fixed endpoint through SOHttpConnection, and handles the reply in an anonymous
 * SOCommonCallBack. Replies are split by SOJsonMapper.fromJson into an array whose index 1 holds
 * the JSON payload. Login and both registrations write the parsed user, menu, announcement and
 * flags into HCUtils' shared static state. They then signal the caller's Handler with an HCHandler
 * code, and every onFinished cancels the progress indicator.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no state of its own: results go either into HCUtils' static setters or out as messages on
 * the Handler passed in.
 */
public class HCUserNewWorkUtils {

	/**
	 * 登录
	 *
	 * @param activity
	 * @param username
	 * @param password
	 * @param loginHandler
	 */
	public static void doLogin(final Activity activity,
							   final String username, final String password, final Handler loginHandler,final boolean isRememberPassword) {
		// The indicator shown here is cleared only in the callback's onFinished below.
		HCUtils.showProgress(activity, false, 0L);
		// Starts from HCUtils' common parameters and adds app_id, username and password on top;
		// put overwrites any common key with the same name.
		HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("username", username);
		paramsMap.put("password", password);
		SORequestParams params = new SORequestParams("https://api.example/v1/user/login",
				paramsMap);
		// The reply is handled asynchronously, so this method returns before the login result is
		// known.
		SOHttpConnection.post(activity, params,
				new SOCallBack.SOCommonCallBack<String>() {

					// Kept as a field of the callback rather than a local; only onSuccess writes
					// and reads it.
					UserModel userModel;

					@Override
					public void onSuccess(String result) {
						try {
							// A server-reported error surfaces inside this try as
							// SOServertReturnErrorException, whose message is shown to the user in
							// the catch below.
							String datas[] = SOJsonMapper.fromJson(result);

							SOLogUtil.i("HCSDK", datas.toString(), HCUtils.isDebug);

							// An empty array skips every state update and sends no Handler
							// message, so the caller hears neither success nor failure.
							if (datas.length != 0) {
								HCJSONObject jsonObject = new HCJSONObject(
										datas[1]);

								// Each section of the payload is read as a string and parsed
								// separately with fastjson, so one missing section does not stop
								// the others from being read.
								String userstr = jsonObject
										.getStringDef("userentity");
								userModel = JSON.parseObject(userstr,
										UserModel.class);
								// When the user section parses to null, the previously stored user
								// stays in place.
								if (userModel != null) {
									userModel.setUsername(username);
									// The password is kept only when the user asked to remember
									// it; with isRememberPassword false an empty string is stored
									// instead.
									userModel.setPassword(isRememberPassword?password:"");
									// Marks an existing account; phone registration sets true here
									// instead.
									userModel.setNewUser(false);
									HCUtils.setUserModel(userModel);

									// Runs after setUserModel, so the save sees the updated
									// current user.
									HCUtils.saveUserEntityList(activity);

								}

								String centerstr = jsonObject
										.getStringDef("center");
								List<BallMenuModel> menuModelList = JSON
										.parseArray(centerstr,
												BallMenuModel.class);
								// A missing or empty menu keeps the earlier menu list instead of
								// clearing it.
								if (menuModelList != null
										&& menuModelList.size() > 0) {
									HCUtils.setMenuModelList(menuModelList);
								}

								String notifstr = jsonObject
										.getStringDef("notification");
								AnnouncementModel announcementModel = JSON
										.parseObject(notifstr,
												AnnouncementModel.class);
								// Stored even when parsing yields null, which replaces any earlier
								// announcement.
								HCUtils.setAnnouncementModel(announcementModel);

								// Both flags are stored as the raw strings from the payload.
								HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));

								HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));

								// 登录成功
								loginHandler.sendEmptyMessage(HCHandler.HANDLER_LOGIN_SUCCESS);
							}
						} catch (Exception e) {
							SOLogUtil.i("HCSDK", e.toString(), HCUtils.isDebug);
							// Only a server-reported error sends HANDLER_LOGIN_FAILURE; any other
							// exception, such as a parse failure, shows the generic error toast
							// and sends the Handler nothing.
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.toastShow(activity, e.getMessage());
								// 登录失败
								loginHandler.sendEmptyMessage(HCHandler.HANDLER_LOGIN_FAILURE);
							} else {
								SOToastUtil.toastShow(activity,
										SOCommonUtil.S(activity,
												"hc_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						// Network and status-code errors only show a toast; the Handler receives
						// no message from these paths.
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onFinished() {
						// Pairs with the showProgress call made before the request.
						HCUtils.cancelProgress();
					}
				});

	}

	/**
	 * 获取注册验证码
	 *
	 * @param activity
	 * @param phone
	 * @param handler
	 */
	public static void sendCode(final Activity activity, final String phone,
								final Handler handler) {
		HCUtils.showProgress(activity);
		// Builds a fresh map instead of using HCUtils.getCommonParams, so only app_id, platform
		// and phone are sent.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("platform", HCUtils.getPlatform());
		paramsMap.put("phone", phone);
		SORequestParams params = new SORequestParams(
				"https://api.example/v1/user/send_verifycode", paramsMap);
		SOHttpConnection.post(activity, params,
				new SOCallBack.SOCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							String datas[] = SOJsonMapper.fromJson(result);

							SOLogUtil.i("HCSDK", datas.toString(), HCUtils.isDebug);

							if (datas.length != 0) {
								// Shows the server's text from index 0 directly as the
								// confirmation toast.
								SOToastUtil.toastShow(activity, datas[0]);
								// 验证码发送成功
								handler.sendEmptyMessage(HCHandler.HANDLER_SENDCODE_SUCCESS);
							}
						} catch (Exception e) {
							SOLogUtil.i("HCSDK", e.toString(), HCUtils.isDebug);
							// Unlike doLogin, every caught exception ends in
							// HANDLER_SENDCODE_FAILURE, whether server-reported or not. The HTTP
							// and status-code paths below send it too, so the caller gets a result
							// on every path except an empty array.
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.toastShow(activity, e.getMessage());
							} else {
								SOToastUtil.toastShow(activity,
										SOCommonUtil.S(activity,
												"hc_tip_server_error"));
							}
							e.printStackTrace();

							// 验证码发送失败
							handler.sendEmptyMessage(HCHandler.HANDLER_SENDCODE_FAILURE);
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
						handler.sendEmptyMessage(HCHandler.HANDLER_SENDCODE_FAILURE);

					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
						handler.sendEmptyMessage(HCHandler.HANDLER_SENDCODE_FAILURE);
					}

					@Override
					public void onFinished() {
						HCUtils.cancelProgress();
					}
				});
	}

	/**
	 * 注册 用户名
	 */
	public static void doRegisterAccount(final Activity activity,
										 final String username, final String password,
										 final Handler loginHandler, final Dialog dialog) {
		HCUtils.showProgress(activity, false, 0L);
		// Uses the same common parameters and field names as doLogin, differing only in the
		// endpoint.
		HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("username", username);
		paramsMap.put("password", password);
		SORequestParams params = new SORequestParams("https://api.example/v1/user/register",
				paramsMap);
		SOHttpConnection.post(activity, params,
				new SOCallBack.SOCommonCallBack<String>() {

					UserModel userModel;

					@Override
					public void onSuccess(String result) {
						try {
							String datas[] = SOJsonMapper.fromJson(result);

							SOLogUtil.i("HCSDK", datas.toString(), HCUtils.isDebug);

							if (datas.length != 0) {
								HCJSONObject jsonObject = new HCJSONObject(
										datas[1]);

								String userstr = jsonObject
										.getStringDef("userentity");
								userModel = JSON.parseObject(userstr,
										UserModel.class);
								if (userModel != null) {
									userModel.setUsername(username);
									// Unlike login, the password is stored unconditionally, with
									// no remember flag.
									userModel.setPassword(password);
									userModel.setNewUser(false);
									HCUtils.setUserModel(userModel);

									HCUtils.saveUserEntityList(activity);
								}

								String centerstr = jsonObject
										.getStringDef("center");
								List<BallMenuModel> menuModelList = JSON
										.parseArray(centerstr,
												BallMenuModel.class);
								if (menuModelList != null
										&& menuModelList.size() > 0) {
									HCUtils.setMenuModelList(menuModelList);
								}

								String notifstr = jsonObject
										.getStringDef("notification");
								AnnouncementModel announcementModel = JSON
										.parseObject(notifstr,
												AnnouncementModel.class);
								HCUtils.setAnnouncementModel(announcementModel);
								HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));

								HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));

								// Given the username and password. It sits in its own try so that
								// a failed capture still lets the success dialog appear.
								try {
									HCUtils.screenCapture(activity,username,password);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// The tip dialog cannot be cancelled, so pressing its confirm
								// button is the only way on. That click sends
								// HANDLER_LOGIN_SUCCESS and dismisses both the tip and the
								// registration dialog passed in.
								HCDialog.Builder tipsBulider = new HCDialog.Builder(
										activity);
								tipsBulider
										.setTitle("注册成功")
										.setMessage("账号密码已保存至个人相册，请注意保管")
										.setCancel(
												SOCommonUtil.S(activity,
														"hc_confirm"))
										.setCanceable(false);
								tipsBulider
										.setNegativeButton(new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface tipsDialog,
													int which) {
												// 登录成功
												loginHandler
														.sendEmptyMessage(HCHandler.HANDLER_LOGIN_SUCCESS);
												tipsDialog.dismiss();
												dialog.dismiss();
											}
										});
								tipsBulider.create().show();
							}
						} catch (Exception e) {
							SOLogUtil.i("HCSDK", e.toString(), HCUtils.isDebug);
							// No Handler message is sent on failure, and the registration dialog
							// is left open.
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.toastShow(activity, e.getMessage());
							} else {
								SOToastUtil.toastShow(activity,
										SOCommonUtil.S(activity,
												"hc_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onFinished() {
						HCUtils.cancelProgress();
					}
				});

	}

	/**
	 * 请求手机注册
	 *
	 * @param activity
	 * @param phone
	 * @param code
	 * @param loginHandler
	 */
	public static void doRegisterPhone(final Activity activity,
									   final String phone, final String code, final Handler loginHandler,
									   final Dialog dialog) {
		HCUtils.showProgress(activity, false, 0L);
		HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);

		// The password is generated locally from the configured name prefix, taking element 1 of
		// the returned array. It is final so the callback can both store it and pass it to
		// screenCapture.
		final String password = SOStringUtil.creatRandomAccount(HCUtils.getConfigModel().getRandname_prefix())[1];

		paramsMap.put("app_id", HCUtils.getAppID());
		// The code is sent untrimmed here, while bindPhone trims its phone and code.
		paramsMap.put("verify_code", code);
		paramsMap.put("phone", phone);
		paramsMap.put("password", password);
		SORequestParams params = new SORequestParams(
				"https://api.example/v1/user/phone_register", paramsMap);
		SOHttpConnection.post(activity, params,
				new SOCallBack.SOCommonCallBack<String>() {

					UserModel userModel;

					@Override
					public void onSuccess(String result) {
						try {
							String datas[] = SOJsonMapper.fromJson(result);

							SOLogUtil.i("HCSDK", datas.toString(), HCUtils.isDebug);

							if (datas.length != 0) {
								HCJSONObject jsonObject = new HCJSONObject(
										datas[1]);

								String userstr = jsonObject
										.getStringDef("userentity");
								userModel = JSON.parseObject(userstr,
										UserModel.class);
								if (userModel != null) {
									// The phone number becomes the stored username, and
									// setNewUser(true) is the one place in this class that marks a
									// user as new.
									userModel.setUsername(phone);
									userModel.setPassword(password);
									userModel.setNewUser(true);
									HCUtils.setUserModel(userModel);

									HCUtils.saveUserEntityList(activity);
								}

								String centerstr = jsonObject
										.getStringDef("center");
								List<BallMenuModel> menuModelList = JSON
										.parseArray(centerstr,
												BallMenuModel.class);
								if (menuModelList != null
										&& menuModelList.size() > 0) {
									HCUtils.setMenuModelList(menuModelList);
								}

								String notifstr = jsonObject
										.getStringDef("notification");
								AnnouncementModel announcementModel = JSON
										.parseObject(notifstr,
												AnnouncementModel.class);
								HCUtils.setAnnouncementModel(announcementModel);
								HCUtils.setNeedIdentity(jsonObject.getStringDef("need_identity"));

								HCUtils.setNeedBind(jsonObject.getStringDef("needbind"));

								try {
									// Receives the phone and the generated password, the same pair
									// that was just stored on the user.
									HCUtils.screenCapture(activity,phone,password);
								} catch (Exception e) {
									e.printStackTrace();
								}

								HCDialog.Builder tipsBulider = new HCDialog.Builder(
										activity);
								tipsBulider
										.setTitle("注册成功")
										.setMessage("账号密码已保存至个人相册，请注意保管")
										.setCancel(
												SOCommonUtil.S(activity,
														"hc_confirm"))
										.setCanceable(false);
								// As in doRegisterAccount, HANDLER_LOGIN_SUCCESS waits for the
								// confirm click rather than being sent when the reply arrives.
								tipsBulider
										.setNegativeButton(new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface tipsDialog,
													int which) {
												// 登录成功
												loginHandler
														.sendEmptyMessage(HCHandler.HANDLER_LOGIN_SUCCESS);
												tipsDialog.dismiss();
												dialog.dismiss();
											}
										});
								tipsBulider.create().show();
							}
						} catch (Exception e) {
							SOLogUtil.i("HCSDK", e.toString(), HCUtils.isDebug);
							// Failures toast only; the phone registration dialog stays open and no
							// Handler message is sent.
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.toastShow(activity, e.getMessage());
							} else {
								SOToastUtil.toastShow(activity,
										SOCommonUtil.S(activity,
												"hc_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onFinished() {
						HCUtils.cancelProgress();
					}
				});

	}

	/**
	 * 请求实名认证
	 *
	 * @param activity
	 * @param name
	 * @param identity
	 * @param loginHandler
	 */
	public static void bindIdentity(final Activity activity, final String name,
									final String identity, final Handler loginHandler,
									final Dialog dialog) {
		HCUtils.showProgress(activity, false, 0L);
		// Authenticates with the current access token from HCUtils instead of the common
		// parameters.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("platform", HCUtils.getPlatform());
		paramsMap.put("accesstoken", HCUtils.getAccesstoken());
		paramsMap.put("real_name", name);
		paramsMap.put("identity_no", identity);
		SORequestParams params = new SORequestParams(
				"https://api.example/v1/user/identity", paramsMap);
		SOHttpConnection.post(activity, params,
				new SOCallBack.SOCommonCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							String datas[] = SOJsonMapper.fromJson(result);

							SOLogUtil.i("HCSDK", datas.toString(), HCUtils.isDebug);

							if (datas.length != 0) {
								// On success the dialog is closed before
								// HANDLER_USERCALLBACK_SUCCESS is sent. No local user fields
								// change, and failures leave the dialog open and send nothing.
								dialog.dismiss();
								// 绑定成功
								loginHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
							}
						} catch (Exception e) {
							SOLogUtil.i("HCSDK", e.toString(), HCUtils.isDebug);
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.toastShow(activity, e.getMessage());
							} else {
								SOToastUtil.toastShow(activity,
										SOCommonUtil.S(activity,
												"hc_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onFinished() {
						HCUtils.cancelProgress();
					}
				});

	}

	/**
	 * 请求绑定手机
	 *
	 * @param activity
	 * @param phone
	 * @param code
	 * @param loginHandler
	 */
	public static void bindPhone(final Activity activity, final String phone,
								 final String code, final Handler loginHandler,
								 final Dialog dialog) {
		HCUtils.showProgress(activity, false, 0L);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app_id", HCUtils.getAppID());
		paramsMap.put("platform", HCUtils.getPlatform());
		paramsMap.put("accesstoken", HCUtils.getAccesstoken());
		// Both values are trimmed before sending. For example, a phone typed with a trailing space
		// is sent, and later stored, without it.
		paramsMap.put("phone", phone.trim());
		paramsMap.put("verify_code", code.trim());
		SORequestParams params = new SORequestParams(
				"https://api.example/v1/user/bind_phone", paramsMap);
		SOHttpConnection.post(activity, params,
				new SOCallBack.SOCommonCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							String datas[] = SOJsonMapper.fromJson(result);

							SOLogUtil.i("HCSDK", datas.toString(), HCUtils.isDebug);

							if (datas.length != 0) {
								// Updates only the in-memory user's phone; saveUserEntityList is
								// not called on this path.
								HCUtils.getUserModel().setPhone(phone.trim());
								dialog.dismiss();
								// 绑定成功
								loginHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
							}
						} catch (Exception e) {
							SOLogUtil.i("HCSDK", e.toString(), HCUtils.isDebug);
							// Same failure handling as bindIdentity: a toast only, with the dialog
							// left open.
							if (e instanceof SOServertReturnErrorException) {
								SOToastUtil.toastShow(activity, e.getMessage());
							} else {
								SOToastUtil.toastShow(activity,
										SOCommonUtil.S(activity,
												"hc_tip_server_error"));
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onHttpError(Throwable ex, boolean isOnCallback) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onCodeError(SOCallBack.CodeErrorException cex) {
						SOToastUtil.toastShow(activity, SOCommonUtil.S(
								activity, "hc_tip_server_error"));
					}

					@Override
					public void onFinished() {
						HCUtils.cancelProgress();
					}
				});

	}
}
