/*
 * Builds a non-cancelable real-name identity dialog. Builder loads the title, theme and layout by
 * resource name. When a listener is set, confirm passes the trimmed name and ID card text, and
 * cancel dismisses before calling jump. The dialog subclass adds nothing to Dialog, so callers go
 * through Builder.create.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.hc.v.PreventDoubleClick;
import com.ixtano.util.common.SOCommonUtil;

public class HCBindIdentityDialog extends Dialog {

    public static final int BTN_STATE_CONFIRM = 0x01;
    public static final int BTN_STATE_CANCEL = 0x02;

    public HCBindIdentityDialog(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HCBindIdentityDialog(Context context, int theme) {
        super(context, theme);
    }

    public HCBindIdentityDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        OnBindIdentityClickListener mOnBindIdentityClickListener;

        public Builder(Context context) {
            this.mContext = context;
            // Resolved once, from a string resource name. create skips setting the title if this
            // is null or empty.
            this.mTitle = SOCommonUtil.S(mContext, "hc_title_bind_identity");
        }

        public Builder setOnBindIdentityClickListener(
                OnBindIdentityClickListener listener) {
            this.mOnBindIdentityClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a new layout and builds a new dialog, so two calls give two
         * independent dialogs that share one listener.
         */
        public HCBindIdentityDialog create() {
            final HCBindIdentityDialog dialog = new HCBindIdentityDialog(
                    mContext, SOCommonUtil.getRes4Sty(mContext, "HcUserDialog"));

            View layout = LayoutInflater.from(mContext).inflate(
                    SOCommonUtil.getRes4Lay(mContext,
                            "hc_dialog_bind_identity"), null);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = (TextView) layout.findViewById(SOCommonUtil
                        .getRes4Id(mContext, "hc_tv_title_name"));
                title.setText(mTitle);
            }

            // Without a listener no button is wired. The dialog is also non-cancelable, so nothing
            // on screen can close it.
            if (mOnBindIdentityClickListener != null) {

                TextView btnOK = (TextView) layout.findViewById(SOCommonUtil
                        .getRes4Id(mContext, "hc_tv_bind_identity_confirm"));

                final EditText etName = (EditText) layout
                        .findViewById(SOCommonUtil.getRes4Id(mContext,
                                "hc_et_bind_identity_name"));

                final EditText etCard = (EditText) layout
                        .findViewById(SOCommonUtil.getRes4Id(mContext,
                                "hc_et_bind_identity_card"));

                TextView btnCancle = (TextView) layout.findViewById(SOCommonUtil
                        .getRes4Id(mContext, "hc_tv_bind_identity_cancel"));

                // Confirm does not dismiss. The listener gets the dialog and decides whether to
                // close it after checking the input.
                PreventDoubleClick.setOnClickListener(btnOK,
                        new PreventDoubleClick.OnPreventDoubleClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Both fields are read when the button is tapped and trimmed, so
                                // surrounding spaces never reach the listener. An empty field
                                // arrives as an empty string.
                                mOnBindIdentityClickListener.confirm(dialog,
                                        etName.getText().toString().trim(), etCard
                                                .getText().toString().trim());
                            }
                        });

                PreventDoubleClick.setOnClickListener(btnCancle,
                        new PreventDoubleClick.OnPreventDoubleClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Dismiss runs first, so the dialog is already closing when jump
                                // runs.
                                dialog.dismiss();
                                mOnBindIdentityClickListener.jump();
                            }
                        });
            }

            // Back key and outside taps are blocked, leaving the buttons as the only way out.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }

    }

    /**
     * confirm receives the dialog plus the trimmed name and card. jump is called only after the
     * dialog is dismissed.
     */
    public interface OnBindIdentityClickListener {
        void confirm(Dialog dialog, String name, String card);

        void jump();
    }

}
