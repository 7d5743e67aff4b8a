/*
 * Result callbacks given to FaceScanManager.run and kept reachable through
 * FaceScanManager.getAgent.
 */
package com.neusoft.si.facescan.manager;

import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;

import java.util.HashMap;

/**
 * 人脸扫描认证的结果
 */
public interface FaceScanAgent {

    void onNeedCollection(HashMap<String, String> map);

    void executeResult(IStorageFactory storageFactory, boolean isSuccess);
}
