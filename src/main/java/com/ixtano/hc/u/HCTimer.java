/*
 * Runs a 60-second resend countdown on a TextView. start disables the view and writes the
 * remaining seconds on each tick. When the countdown finishes or stop is called, timeClear
 * restores the original text and enabled state. While a countdown is running, timer is non-null,
 * so further start calls do nothing.
 */
package com.ixtano.hc.u;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时器
 */
public class HCTimer {
    private CountDownTimer timer;

    /**
     * 耗时,毫秒
     */
    private long millis = 60000;

    private String defStr;

    private TextView mTv;
    
    public HCTimer(TextView textview) {
        mTv = textview;
        // The text at construction time is the one restored after each countdown.
        defStr = mTv.getText().toString();
    }

    /**
     * 开始计时器
     */
    public void start() {
        if (timer == null) {
            timer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    millis = millisUntilFinished;
                   // Integer division truncates: for example, 59500 ms left shows as "59秒后重发".
                   String surplusTime = millisUntilFinished / 1000 + "秒后重发";
                    mTv.setText(surplusTime);
                }

                @Override
                public void onFinish() {
                    timeClear();
                }
            };

            timer.start();
            mTv.setEnabled(false);
        }
    }

    /**
     * 停止计时器，将还原成默认值
     */
    public void stop() {
        // Stop does nothing unless a countdown is running; cancel does not trigger onFinish, so
        // the reset is called here directly.
        if (timer != null) {
            timer.cancel();
            timeClear();
        }
    }

    private void timeClear() {
        if (mTv != null) {
            mTv.setEnabled(true);
            mTv.setText(defStr);
        }
        millis = 60000;
        timer = null;
    }

}
