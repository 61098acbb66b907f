/*
 * Builds the shared SDK dialogs: an upgrade-check retry prompt, an upgrade notice with a download
 * link, and an exit confirmation in plain or image form. Each dialog kind is held in a static
 * field and rebuilt only when the calling activity differs from the one recorded through
 * setOwnerActivity. Button listeners report back through the Handler captured at build time,
 * either by rerunning the upgrade check or by sending EXIT_SUCCESS, or they open the download URL.
 * createExitDialog picks the exit variant from the ConfigModel currently held by HCUtils.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCWithImageDialog;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 共用对话框创建类
 */
public class HCCommonDialogUtils {
    /**
     * Dialogs are cached statically and built once per activity. Later calls from the same
     * activity get the cached instance, still tied to the handler from the first call.
     */
    private static HCDialog checkUpgradeDialog;  //检测更新
    private static HCDialog upgradeDialog;  //检测到有更新
    private static HCDialog exitDialog;  //退出没有png的dialog 
    private static HCWithImageDialog exitWithImageDialog;



    /**
     * The handler takes effect only on the first call from each activity.
     */
    public static HCDialog createCheckUpgradeDialog(Activity activity ,Handler handle) {
        // The check compares activity identity. Setting the owner right after create is what lets
        // the next call from the same activity match here and reuse the instance.
        if (checkUpgradeDialog == null || checkUpgradeDialog.getOwnerActivity() != activity) {
            checkUpgradeDialog = createCheckUpgradeBuilder(activity,handle).create();
            checkUpgradeDialog.setOwnerActivity(activity);
        }
        return checkUpgradeDialog;
    }


    /**
     * The model is used only when the dialog is first built for an activity; a later UpgradeModel
     * with different content still gets that activity's dialog.
     */
    public static HCDialog createUpgradeDialog(Activity activity, UpgradeModel model) {
        if (upgradeDialog == null || upgradeDialog.getOwnerActivity() != activity) {
            upgradeDialog = createUpgradeBuilder(activity, model).create();
            upgradeDialog.setOwnerActivity(activity);
        }
        return upgradeDialog;
    }

    public static Dialog createExitDialog(Activity activity,Handler handle){

            // The image variant is used only when a ConfigModel is loaded and it carries a
            // QuitModel; otherwise the plain dialog is used. The two variants are cached in
            // separate fields, so switching between them keeps the other cached.
            if(HCUtils.getConfigModel() != null && HCUtils.getConfigModel().getQuitModel() != null){
                return createExitWithImageDialog(activity,handle, HCUtils.getConfigModel().getQuitModel());
            }else {
                return createExitNoImageDialog(activity, handle);
            }
    }


    private static HCDialog createExitNoImageDialog(Activity activity, Handler handle) {
        if (exitDialog == null || exitDialog.getOwnerActivity() != activity) {
            exitDialog = createExitBuilder(activity, handle).create();
            exitDialog.setOwnerActivity(activity);
        }
        return exitDialog;
    }

    /**
     * quitModel is used only on first creation for an activity; a changed quit setting is not
     * reflected in that activity's cached dialog.
     */
    private static HCWithImageDialog createExitWithImageDialog(Activity activity, Handler handle, QuitModel quitModel) {
        if (exitWithImageDialog == null || exitWithImageDialog.getOwnerActivity() != activity) {
            // The same quitModel is given to the builder and again to create, and the cached
            // dialog keeps whatever it held at that moment.
            HCWithImageDialog.Builder bulider = createExitWithImageBuilder(activity,handle,quitModel);
            exitWithImageDialog = bulider.create(quitModel);
            exitWithImageDialog.setOwnerActivity(activity);
        }
        return  exitWithImageDialog;
    }
    
  
    private static HCDialog.Builder createCheckUpgradeBuilder(final Activity activity,final Handler handler) {
        HCDialog.Builder checkUpgradeBuilder = new HCDialog.Builder(activity);
        // The dialog cannot be cancelled, so its single retry-labelled button is the only way to
        // close it.
        checkUpgradeBuilder.setTitle (SOCommonUtil.S(activity, "hc_title_checkupgrade"))
                .setMessage(SOCommonUtil.S(activity, "hc_checkupgrade_failed"))
                .setCancel (SOCommonUtil.S(activity, "hc_tautology"))
                .setCanceable (false);
        checkUpgradeBuilder.setNegativeButton (new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button shows progress and then reruns the upgrade check with the handler
                // captured when the dialog was built, so the outcome reaches that handler rather
                // than a later caller's.
                HCUtils.showProgress(activity, false, 1000L);
                HCUtils.upgrade (activity, handler);
                dialog.dismiss ();
            }
        });
        return checkUpgradeBuilder;
    }


    private static HCDialog.Builder createUpgradeBuilder(final Activity activity, final UpgradeModel model) {
        HCDialog.Builder upgradeBuilder = new HCDialog.Builder(activity);
        // Title and message come from the model, and the confirm label is placed on the negative
        // button, which is the one that starts the download.
        upgradeBuilder.setTitle (model.getTitle ())
                .setMessage(model.getDescription ())
                .setCancel (SOCommonUtil.S(activity, "hc_confirm"))
                .setCanceable (false);
        upgradeBuilder.setNegativeButton (new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The download URL is opened with an ACTION_VIEW intent. This listener does not
                // dismiss the dialog, and the dialog is not cancelable.
                Uri uri = Uri.parse (model.getDownloadUrl ());
                Intent intent = new Intent ();
                intent.setAction (Intent.ACTION_VIEW);
                intent.setData (uri);
                activity.startActivity (intent);
            }
        });
        return  upgradeBuilder;
    }

    private static HCDialog.Builder createExitBuilder(final Activity activity,final Handler handler){
        HCDialog.Builder builder = new HCDialog.Builder(activity);
        // This dialog is cancelable, so backing out closes it without sending any message to the
        // handler.
        builder.setMessage (SOCommonUtil.S(activity,"hc_is_exit"))
                .setConfirm (SOCommonUtil.S(activity, "hc_yes"))
                .setCancel (SOCommonUtil.S(activity, "hc_no"))
                .setCanceable (true);
        // Only the positive button notifies the handler, and it does not dismiss the dialog
        // itself; the negative button just dismisses.
        builder.setPositiveButton (new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 通知退出游戏
                handler.sendEmptyMessage (HandlerConfig.EXIT_SUCCESS);
            }
        });
        builder.setNegativeButton (new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss ();
            }
        });

        return builder;
    }

    private static HCWithImageDialog.Builder createExitWithImageBuilder(final Activity activity, final Handler handler, QuitModel quitModel){
        HCWithImageDialog.Builder exitBulider = new HCWithImageDialog.Builder(activity);
        // Only the button labels and listeners are set here; the content comes from the quitModel
        // passed to create.
        exitBulider.setCancel (SOCommonUtil.S(activity,"hc_continue_game"))
                .setConfirm (SOCommonUtil.S(activity,"hc_quit_game"))
                .setCanceable (true)
                .setPositiveButton (new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same EXIT_SUCCESS message as the plain exit dialog, so the handler treats both
                        // exit paths alike. The dialog is left open.
                        handler.sendEmptyMessage (HandlerConfig.EXIT_SUCCESS);
                    }
                }).setNegativeButton (new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss ();
            }
        });
        return exitBulider;
    }

}
