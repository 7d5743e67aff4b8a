/*
 * Process-wide holder for the current StorageRunConfig; StorageFactory.init sets it, and reads
 * return null until a config is set.
 */
package com.neusoft.si.lib.lvrip.base.config.proxy;

import com.neusoft.si.lib.lvrip.base.config.StorageRunConfig;

/**
 * 当前存储配置
 */
public class StorageConfigProxy {

    private static final StorageConfigProxy INSTANCE = new StorageConfigProxy();

    private StorageRunConfig runConfig;

    public static StorageConfigProxy getInstance() {
        return INSTANCE;
    }

    public StorageRunConfig getRunConfig() {
        return runConfig;
    }

    public void setRunConfig(StorageRunConfig runConfig) {
        this.runConfig = runConfig;
    }
}
