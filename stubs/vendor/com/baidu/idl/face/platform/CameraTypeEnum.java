/* Stand-in for the Baidu face platform SDK (not served): camera choice. */
package com.baidu.idl.face.platform;

public enum CameraTypeEnum {
    FRONT, BACK, OPTION, OPTIONBACK
}
