/*
 * An immutable holder for one string setting, fixed at construction.
 */
package com.syvetor.basis.config;

/**
 * The resident service's settings: {@link #configValue} is its notification's channel id.
 */
public class ServiceConfig {
    public final String configValue;

    public ServiceConfig(String configValue) {
        this.configValue = configValue;
    }
}
