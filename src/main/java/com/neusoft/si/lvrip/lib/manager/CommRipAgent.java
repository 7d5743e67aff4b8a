/*
 * Callback that receives a string map when face collection is needed.
 */
package com.neusoft.si.lvrip.lib.manager;

import java.util.HashMap;

/**
 * 需要采集人脸时的回调
 */
public interface CommRipAgent {

    void onNeedCollection(HashMap<String, String> map);
}
