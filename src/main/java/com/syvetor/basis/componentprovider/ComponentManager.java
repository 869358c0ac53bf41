/*
 * A process-wide registry of the implementations that init stores. Every getter returns null until
 * init has run, so the app's start must call it before any component asks. Companion gives
 * static-style access to the same single instance and its provider. The nested interfaces are the
 * contracts: Provider hands out the notification handler, launch filter and wallet service, while
 * the launch page provider and action interceptor are passed to init on their own.
 */
package com.syvetor.basis.componentprovider;

import android.app.Activity;

/**
 * Where the app's components reach each other's implementations; the app's start sets them.
 */
public class ComponentManager {
    public static final ComponentManager instance = new ComponentManager();
    public static final Companion Companion = new Companion();

    private Provider provider;
    private LaunchPageProvider launchPageProvider;
    private ActionInterceptor actionInterceptor;

    /**
     * Replaces all three at once; a later call overwrites the earlier ones, and null arguments are
     * stored as given.
     */
    public void init(Provider provider, LaunchPageProvider launchPageProvider, ActionInterceptor actionInterceptor) {
        this.provider = provider;
        this.launchPageProvider = launchPageProvider;
        this.actionInterceptor = actionInterceptor;
    }

    public Provider getProvider() {
        return provider;
    }

    public LaunchPageProvider getLaunchPageProvider() {
        return launchPageProvider;
    }

    public ActionInterceptor getActionInterceptor() {
        return actionInterceptor;
    }

    public static final class Companion {
        public ComponentManager getInstance() {
            return instance;
        }

        public Provider getProvider() {
            return instance.getProvider();
        }
    }

    public interface Provider {
        NotificationHandler getNotificationHandler();

        LaunchFilter getLaunchFilter();

        WalletService getService();
    }

    /** Takes over a notification action; true when it did. */
    public interface NotificationHandler {
        boolean handleAction(String action);
    }

    /** True when no page is to be pulled up over that activity. */
    public interface LaunchFilter {
        boolean isFiltered(Activity activity);
    }

    public interface WalletService {
        void openWallet();
    }

    public interface LaunchPageProvider {
        boolean isLaunchPage(Activity activity);
    }

    /** Takes over a widget action; true when it did. */
    public interface ActionInterceptor {
        boolean intercept(String action);
    }
}
