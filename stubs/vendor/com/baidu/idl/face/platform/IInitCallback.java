/* Stand-in for the Baidu face platform SDK (not served): result of the licensed initialisation. */
package com.baidu.idl.face.platform;

public interface IInitCallback {

    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
