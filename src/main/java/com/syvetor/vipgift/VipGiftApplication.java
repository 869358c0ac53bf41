/*
 * Sets up the process-wide services in order. The context holder comes first, because other
 * helpers read it. Then come the utility library, MMKV, the default EventBus with its generated
 * index, the router, and finally ComponentManager with this app's implementations.
 */
package com.syvetor.vipgift;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.vipgift.eventbus.SubscriberIndex;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's start: context, utilities, the event bus with its subscriber index, the router, and
 * this app's component implementations.
 */
public class VipGiftApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.init(this);
        Utils.init(this);
        MMKV.initialize(this);
        try {
            // installDefaultEventBus throws when a default bus already exists, hence the catch. It
            // must run before any EventBus.getDefault call, or the index goes unused.
            EventBus.builder().addIndex(new SubscriberIndex()).installDefaultEventBus();
        } catch (EventBusException alreadyInstalled) {
            // the default bus lives as long as the process, which can outlive one Application (tests)
        }
        ARouter.init(this);
        AppComponents components = new AppComponents();
        ComponentManager.instance.init(components, components, components);
    }
}
