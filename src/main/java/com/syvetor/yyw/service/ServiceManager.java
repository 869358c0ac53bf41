/*
 * A singleton, INSTANCE, whose getService returns the same object and whose start hands off to
 * HBService.startHbService.
 */
package com.syvetor.yyw.service;

/**
 * Starts the resident service.
 */
public final class ServiceManager {
    public static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public ServiceManager getService() {
        return this;
    }

    /** Starts {@link HBService} unless its notification is already showing; from: who asks. */
    public void start(int from) {
        HBService.startHbService();
    }
}
