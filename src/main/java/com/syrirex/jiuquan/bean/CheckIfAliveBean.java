/*
 * Holds the liveness check result that APIService converts from reply data.
 */
package com.syrirex.jiuquan.bean;

/**
 * 活体检测：result 1 为通过
 */
public class CheckIfAliveBean {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
