/*
 * Builds the account dialogs (login, register, identity binding and phone binding) and wires their
 * callbacks to HCUserNewWorkUtils calls, handing on the caller's Handler. The login dialog is
 * cached in a static field and reused unless isNew is true; the other three are built fresh on
 * every call. The login and register dialogs link to each other: register opens a new register
 * dialog, and "have account" shows the cached login dialog. Skipping a binding sends
 * HANDLER_USERCALLBACK_SUCCESS to the handler.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.ixtano.hc.c.HCHandler;
import com.ixtano.hc.d.HCBindIdentityDialog;
import com.ixtano.hc.d.HCBindPhoneDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.d.HCRegisterDialog;

/**
 * 账号操作对话框创建类
 */
public class HCUserDialogUtils {

    /**
     * Only this dialog is cached. The cache is not keyed by activity, so a reused instance keeps
     * the activity and handler from when it was built.
     */
    private static HCLoginDialog hcLoginDialog;

    private static HCRegisterDialog hcRegisterDialog;

    private static HCBindIdentityDialog hcBindIdentityDialog;

    private static HCBindPhoneDialog hcBindPhoneDialog;

    public static HCLoginDialog createLoginDialog(final Activity activity, final Handler loginHandler,
                                                  boolean isNew) {
        // isNew true forces a rebuild with the current activity and handler; with false, the
        // existing dialog is returned even if it came from another activity.
        if (hcLoginDialog == null || isNew) {
            hcLoginDialog = createLoginDialogBuilder(activity, loginHandler).create();
        }
        return hcLoginDialog;
    }

    private static HCLoginDialog.Builder createLoginDialogBuilder(final Activity activity,
                                                                  final Handler loginHandler) {
        HCLoginDialog.Builder bulider = new HCLoginDialog.Builder(activity);
        bulider.setOnLoginDialogClickListener(new HCLoginDialog.OnLoginDialogClickListener() {
            @Override
            public void login(Dialog dialog, String username, String password, boolean isRememberPassword) {
                // The login call gets no dialog reference, whereas the register and bind calls
                // below pass theirs along to the network helper.
                HCUserNewWorkUtils.doLogin(activity, username, password, loginHandler, isRememberPassword);
            }

            @Override
            public void register() {
                // Each press builds a new register dialog, and the login dialog is not dismissed
                // here.
                createRegisterAccount(activity, loginHandler).show();
            }
        });
        return bulider;
    }

    public static HCRegisterDialog createRegisterAccount(final Activity activity, final Handler loginHandler) {
        return createRegisterDialogBuilder(activity, loginHandler).create();
    }

    private static HCRegisterDialog.Builder createRegisterDialogBuilder(final Activity activity,
            final Handler loginHandler) {

        HCRegisterDialog.Builder bulider = new HCRegisterDialog.Builder(activity);
        bulider.setOnRegisterDialogClickListener(new HCRegisterDialog.OnRegisterDialogClickListener () {

            @Override
            public void registerAccount(Dialog dialog, String account,
                    String password) {
                HCUserNewWorkUtils.doRegisterAccount(activity,account, password, loginHandler, dialog);
                
            }

            @Override
            public void registerPhone(Dialog dialog, String phoneNum,
                    String phoneCode) {
                HCUserNewWorkUtils.doRegisterPhone(activity,phoneNum, phoneCode, loginHandler, dialog);
                
            }

            @Override
            public void haveAccount() {
                // isNew is false, so the cached login dialog and its original handler come back.
                // If none is cached yet, one is built with this register dialog's activity and
                // handler.
                createLoginDialog(activity, loginHandler, false).show ();
            }

            @Override
            public void sendCode(Dialog dialog, String phoneNum,
                    Handler handler) {
                // The dialog's own handler is passed here instead of loginHandler.
                HCUserNewWorkUtils.sendCode(activity, phoneNum, handler);
                
            }
        });
        return bulider;
    }

    // 绑定身份证

    public static HCBindIdentityDialog createBindIdentityDialog(final Activity activity,
                                                                final Handler loginHandler) {
        return createBindIdentityDialogBuilder(activity, loginHandler).create();
    }

    private static HCBindIdentityDialog.Builder createBindIdentityDialogBuilder(final Activity activity, final Handler loginHandler) {
        HCBindIdentityDialog.Builder bulider = new HCBindIdentityDialog.Builder(activity);
        bulider.setOnBindIdentityClickListener(new HCBindIdentityDialog.OnBindIdentityClickListener() {
            @Override
            public void confirm(Dialog dialog, String realname, String idCard) {
                    // The dialog is handed to the network helper together with the entered name
                    // and ID number.
                    HCUserNewWorkUtils.bindIdentity(activity, realname, idCard, loginHandler, dialog);
            }

            @Override
            public void jump() {
                // 跳过绑定，通知关闭对话框
                loginHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
            }
        });
        return bulider;
    }

    // 绑定手机号
    public static HCBindPhoneDialog createBindPhoneDialog(final Activity activity, final Handler loginHandler) {
        return createBindPhoneDialogBuilder(activity, loginHandler).create();
    }

    private static HCBindPhoneDialog.Bulider createBindPhoneDialogBuilder(final Activity activity,
            final Handler loginHandler) {
        HCBindPhoneDialog.Bulider bulider = new HCBindPhoneDialog.Bulider(activity) ;
        bulider.setBindPhoneClickListener(new HCBindPhoneDialog.OnBindPhoneClickListener() {
            @Override
            public void sendCode(Dialog dialog, String phoneNum, Handler handler) {
                // As in registration, the code request receives the dialog's handler rather than
                // loginHandler.
                HCUserNewWorkUtils.sendCode(activity, phoneNum, handler);
            }

            @Override
            public void confirm(Dialog dialog, String phoneNum, String phoneCode) {
                HCUserNewWorkUtils.bindPhone(activity, phoneNum, phoneCode, loginHandler, dialog);
            }

            @Override
            public void jump(Dialog dialog, boolean isRemind) {
                if (isRemind) {
                    // The preference is recorded under the current username, so this branch needs
                    // HCUtils.getUserModel() to be non-null; a null model would throw here.
                    HCUtils.setNotRemindBindPhone(activity, HCUtils.getUserModel().getUsername());
                }
                // Same HANDLER_USERCALLBACK_SUCCESS message as skipping identity binding, so the
                // handler closes both dialogs the same way.
                loginHandler.sendEmptyMessage(HCHandler.HANDLER_USERCALLBACK_SUCCESS);
            }
        });
        return bulider;
    }

}
