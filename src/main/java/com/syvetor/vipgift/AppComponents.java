/*
 * One object serves as every component contract, so each Provider getter returns this and init
 * receives the same instance three times. Notification and widget actions are always declined. The
 * launch page is found by comparing an activity with the package's launcher intent, and wallet
 * requests go out as an EventBus message.
 */
package com.syvetor.vipgift;

import android.app.Activity;
import android.content.Intent;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.message.MessageDispatcher;

/**
 * This app's answers to its components: the launcher is the launch page, and no component takes
 * notification or widget actions over.
 */
final class AppComponents implements ComponentManager.Provider, ComponentManager.NotificationHandler,
        ComponentManager.LaunchFilter, ComponentManager.WalletService, ComponentManager.LaunchPageProvider,
        ComponentManager.ActionInterceptor {

    @Override
    public ComponentManager.NotificationHandler getNotificationHandler() {
        return this;
    }

    @Override
    public ComponentManager.LaunchFilter getLaunchFilter() {
        return this;
    }

    @Override
    public ComponentManager.WalletService getService() {
        return this;
    }

    @Override
    public boolean handleAction(String action) {
        return false;
    }

    @Override
    public boolean intercept(String action) {
        return false;
    }

    /** No page is pulled up over nothing or over the launch page. */
    @Override
    public boolean isFiltered(Activity activity) {
        return activity == null || isLaunchPage(activity);
    }

    @Override
    public boolean isLaunchPage(Activity activity) {
        if (activity == null) {
            return false;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // Matches on the component name alone; a package with no launcher intent, or a different
        // activity class, gives false.
        return launch != null && activity.getComponentName().equals(launch.getComponent());
    }

    /** The wallet page is not in this app: the request is a message. */
    @Override
    public void openWallet() {
        // Every String subscriber on the default bus receives this text.
        MessageDispatcher.getInstance().dispatch("{\"page\":\"wallet\"}");
    }
}
