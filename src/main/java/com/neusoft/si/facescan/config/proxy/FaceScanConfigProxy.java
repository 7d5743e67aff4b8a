/*
 * Single shared slot for the active face-scan config; it is null until setRunConfig runs, and
 * FaceScanManager.run overwrites it each time.
 */
package com.neusoft.si.facescan.config.proxy;

import com.neusoft.si.facescan.config.FaceScanRunConfig;

/**
 * 当前人脸扫描认证运行配置
 */
public class FaceScanConfigProxy {

    private static final FaceScanConfigProxy INSTANCE = new FaceScanConfigProxy();

    private FaceScanRunConfig runConfig;

    public static FaceScanConfigProxy getInstance() {
        return INSTANCE;
    }

    public FaceScanRunConfig getRunConfig() {
        return runConfig;
    }

    public void setRunConfig(FaceScanRunConfig runConfig) {
        this.runConfig = runConfig;
    }
}
