/*
 * Process-wide holder for the current RIP config; RipManager.run sets it, and getRunConfig returns
 * null until a config is set.
 */
package com.neusoft.si.lvrip.lib.config.proxy;

import com.neusoft.si.lvrip.lib.config.RipRunConfig;

/**
 * 当前融安（RIP）运行配置
 */
public class RipConfigProxy {

    private static final RipConfigProxy INSTANCE = new RipConfigProxy();

    private RipRunConfig runConfig;

    public static RipConfigProxy getInstance() {
        return INSTANCE;
    }

    public RipRunConfig getRunConfig() {
        return runConfig;
    }

    public void setRunConfig(RipRunConfig runConfig) {
        this.runConfig = runConfig;
    }
}
