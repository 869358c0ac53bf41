/*
 * Shows a transparent activity with no layout that finishes as soon as it resumes and then runs
 * one pending callback held in a static field. start() chooses what to launch from: the given
 * activity, else the top activity, else the application context. It replaces the stored callback,
 * and it turns off the transition animation on launch and on finish so the screen never visibly
 * appears.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.vipgift.ByteStringDecoder;

@Route(path = "/gz_yyw/main/ShowSplashScreenActivity")
public class ShowSplashScreenActivity extends BaseTransparentActivity {

    private static Runnable mCallback;

    /**
     * @param callbackAct          当前runningActivity 用于启动闪屏页
     * @param callback             回调的Runnable
     */
    public static void start(Activity callbackAct, Runnable callback) {

        if (callbackAct == null) {
            callbackAct = ActivityUtils.getTopActivity();
        }

        // A callback from an earlier start() that never reached onResume is run here, so it is not
        // lost when it is overwritten.
        if (mCallback != null) {
            mCallback.run();
        }
        mCallback = callback;

        if (callbackAct == null) {
            Context context = AppContextProvider.getContext();
            Intent intent = new Intent(context, ShowSplashScreenActivity.class);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            callbackAct.startActivity(new Intent(callbackAct, ShowSplashScreenActivity.class));
            callbackAct.overridePendingTransition(0, 0);
        }


    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected int layoutResID() {
        return 0;
    }


    @Override
    protected void initView() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();

        // The callback is cleared after it runs, so a later onResume of this instance does not run
        // it again.
        if (mCallback != null) {
            mCallback.run();
            mCallback = null;
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
