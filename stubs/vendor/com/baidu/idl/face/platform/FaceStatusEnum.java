/* Stand-in for the Baidu face platform SDK (not served): outcome of a capture. */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_Camera
}
