/*
 * Delays the permission banner by 500 ms on the main thread and lets it be cancelled before or
 * after it appears. scheduleTip cancels any earlier tip, stores the text and posts a delayed
 * message. The handler then launches the banner and keeps the returned finisher, which cancelTip
 * runs after removing any pending message.
 */
package com.syvetor.basis.permission.standard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TipActivityScheduler {
    private final int MSG_SHOW_TIP = 1;

    private Handler handler;
    private String pendingTip;
    private Runnable dismissAction = null;


    public TipActivityScheduler() {
        // Bound to the main looper, so the launch always runs on the UI thread whichever thread
        // built the scheduler.
        this.handler = new TipHandler(Looper.getMainLooper());

    }
    // 主线程处理类
    private class TipHandler extends Handler {
        TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_TIP) {
                // 在主线程中安全调用
                dismissAction =  GZPermissionTipActivity.showTip(pendingTip);
            }
        }
    }

    // 调度提示展示
    public void scheduleTip(String tipContent) {
        cancelTip();
        this.pendingTip = tipContent;
        Message msg = handler.obtainMessage(MSG_SHOW_TIP);
        handler.sendMessageDelayed(msg, 500);
    }

    // 取消提示展示
    public void cancelTip() {
        handler.removeMessages(MSG_SHOW_TIP);
        // Stays null until the first tip is shown; after that, running it again is harmless
        // because the finisher only sets a flag once its activity is gone.
        if (dismissAction != null) {
            dismissAction.run();
        }
    }
}
