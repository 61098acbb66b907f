/*
 * A floating ImageView button pinned to the left or right screen edge of a RelativeLayout and
 * positioned purely through layout margins. The constructor clamps the vertical fraction, then
 * init reads the screen size, computes margins, sets the background, applies layout params and
 * schedules a retract after mRetractTime. Handler message 0 shifts the margins so only a strip of
 * mBallHeightSize pixels stays visible and sets isHide. On touch, a press and release within 8
 * pixels counts as a click: a hidden ball is restored, and a visible one either retracts or calls
 * onSwitch, depending on where it was tapped.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 悬浮框
 * 左右两侧的悬浮框
 */
public class SwitchBall extends ImageView {

    private static final String TAG = SwitchBall.class.getSimpleName();
    
    private Context mContext;
    
    /**
     * 自动回缩前的延迟时间
     */
    private long mRetractTime = 1500;

    /**
     * 按钮回缩时显露的宽，默认显示为按钮的高
     */
    private int mBallWidthSize = 0;
    /**
     * Also used as the width of the strip left visible after retracting.
     */
    private int mBallHeightSize = 0;

    /**
     * 悬浮框边距
     */
    private int mMarginLeft = 0;// 边界 左
    private int mMarginTop = 0;// 边界 上
    private int mMarginRight = 0;// 边界 右

    /**
     * 悬浮框位于左侧还是右侧，默认在左侧
     */
    private int mLocation;
    /**
     * Any location value other than RIGHT is laid out as the left side.
     */
    public static final int RIGHT = 1001;
    public static final int LEFT = 1002;

    /**
     * 用于计算当前屏幕高宽
     */
    private DisplayMetrics mMetrics;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * 0到1之间的一个float型小数，用于表示悬浮框的垂直方向位置位于屏幕什么位置，0靠近顶部，1靠近底部
     */
    private float mPercent;

    /**
     * 用于记录悬浮框的移动
     */
    private int mFirstX;
    private int mFirstY;
    private int mLastX;
    private int mLastY;

    /**
     * 用于记录悬浮框是否隐藏
     */
    private boolean isHide;

    /**
     * 悬浮框时间处理函数
     */
    private Handler ghostViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Worked example with width 208 and height 58 on the left side: mMarginLeft becomes
            // -(208-58) = -150, so 58 pixels stay on screen. On the right side mMarginLeft is
            // mScreenWidth-58 and mMarginRight is -150.
            case 0:// 半隐藏
                // The cast requires the view's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                if (RIGHT == mLocation) {
                    mMarginLeft = mScreenWidth - mBallHeightSize;
                    mMarginRight = 0 - (mBallWidthSize - mBallHeightSize);
                } else {
                    mMarginLeft = 0 - (mBallWidthSize - mBallHeightSize);
                }
                params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
                setLayoutParams(params);
                isHide = true;
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 点击后执行切换的回调
     */
    private OnSwitchBallClickListener mOnSwitchBallClickListener;

    public SwitchBall(Context context, int location, float percent,
            OnSwitchBallClickListener onSwitchBallClickListener) {
        super(context);

        mContext = context;
        mLocation = location;
        mOnSwitchBallClickListener = onSwitchBallClickListener;
        // A negative fraction becomes 0, which initCoordinate places at a fixed top of 10. A
        // fraction of 1 or more is capped at 0.9.
        if (percent < 0) {
            mPercent = 0;
        } else if (percent >= 1) {
            mPercent = 0.9f;
        } else {
            mPercent = percent;
        }
        init();
   }

    private void init() {
        mBallWidthSize = SODensityUtil.dip2px(mContext,104);
        mBallHeightSize = SODensityUtil.dip2px(mContext,29);
        Log.d(TAG,"init: mBallWidthSizeL"+mBallWidthSize+", mBallHeightSize:"+mBallHeightSize);

        /**
         * 获取屏幕高宽
         */
        obtainScreenValue();
        // 初始化坐标
        initCoordinate();
        // The order matters: the screen size must be read before the margins are computed, and the
        // margins must be set before initLocation applies them.
        initPic();
        // 加载位置
        initLocation();
        // 初始化动画过程
        initAnim();
    }

    /**
     * 初始化坐标 长度以px单位为准
     */
    private void initCoordinate() {
        isHide = false;
        // This is the largest top margin that keeps the whole ball height on screen. For example,
        // with screen height 1920 and height 58, a fraction of 0.5 gives top 960, which lies under
        // the limit of 1862.
        int marginTopEx = mScreenHeight - mBallHeightSize;
        int marginLeftEx = 0;
        int top;
        if (mPercent == 0) {
            top = 10;
        } else {
            top = (int) (mScreenHeight * mPercent);
            if (top > marginTopEx) {
                top = marginTopEx;
            } else {
                mMarginTop = top;
            }
        }
        // Both branches assign mMarginTop = top, so this value also wins when top was capped
        // above.
        if (RIGHT == mLocation) {
            mMarginTop = top;
            marginLeftEx = mScreenWidth - mBallWidthSize;
            mMarginLeft = marginLeftEx;
            mMarginRight = 0;
        } else {
            mMarginTop = top;
            marginLeftEx = 0;
            mMarginLeft = marginLeftEx;
        }
    }

    private void initPic() {
        if (RIGHT == mLocation) {
            setBackgroundResource(SOCommonUtil.getRes4Dra(mContext,"menu_right"));
        } else {
        	setBackgroundResource(SOCommonUtil.getRes4Dra(mContext,"menu_left"));
        }
    }

    private void initLocation() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mBallWidthSize, mBallHeightSize);
        // Aligning to the parent's left and top edges makes the margins act as absolute x and y
        // offsets.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
        setLayoutParams(params);
    }

    private void initAnim() {
        ghostViewHandler.sendEmptyMessageDelayed(0, mRetractTime);
    }

    /**
     * 按钮被点击时评估点击位置是否有效 如果有效则执行切换账号
     */
    public void onBallClick(int x, int y) {
        // With no listener, every click is ignored, including the one that would restore a hidden
        // ball.
        if (null == mOnSwitchBallClickListener) {
            return;
        }
        if (isHide) {
            showBall();
        } else {
            if (RIGHT == mLocation) {
                // x is a raw screen coordinate. The ball spans from mScreenWidth-208 to
                // mScreenWidth, so a tap in its 58 pixels farthest from the edge, left of
                // mScreenWidth-150, retracts it at once, and any other tap switches. The left-side
                // check mirrors this, where x > 150 retracts.
                if (x < mScreenWidth - mBallWidthSize + mBallHeightSize) {
                    ghostViewHandler.sendEmptyMessageDelayed(0, 0);
                } else {
                    swithAccount();
                }
            } else {
                if (x > mBallWidthSize - mBallHeightSize) {
                    ghostViewHandler.sendEmptyMessageDelayed(0, 0);
                } else {
                	swithAccount();
                }
            }
        }
    }

    private void showBall() {
    	Log.d(TAG, "show ball");
        // Cancelling the pending retract first keeps at most one retract scheduled before it is
        // rescheduled.
        ghostViewHandler.removeMessages(0);
        initCoordinate();
        initAnim();
        initLocation();
    }

    /**
     * 执行切换账号的动作
     */
    private void swithAccount() {
    	Log.d(TAG, "switch account");
    	mOnSwitchBallClickListener.onSwitch();
    }

    /**
     * 获取屏幕高宽
     */
    private void obtainScreenValue() {
        // The screen size is read only once; later calls keep the cached values.
        if (mScreenHeight == 0 || mScreenWidth == 0) {
            mMetrics = getResources().getDisplayMetrics();
            mScreenWidth = mMetrics.widthPixels;
            mScreenHeight = mMetrics.heightPixels;
        }
    }

    /**
     * 当触碰按钮时，执行的处理，根据压下和抬起之间的移动距离来判断是否为点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        // 如果按钮被按下，则记下位置
        case MotionEvent.ACTION_DOWN:
            mFirstX = (int) event.getRawX();
            mFirstY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
            mLastX = (int) event.getRawX();
            mLastY = (int) event.getRawY();
            // For example, a press at (100,500) and release at (106,503) count as a click, while a
            // horizontal move of 8 pixels does not.
            if (Math.abs(mFirstX - mLastX) < 8
                    && Math.abs(mFirstY - mLastY) < 8) {
                onBallClick(mLastX, mLastY);
            }
            break;
        default:
            break;
        }
        // Returning true for every event keeps this view receiving the stream through ACTION_UP.
        return true;
    }

    public static interface OnSwitchBallClickListener {
        public void onSwitch();
    }
}
