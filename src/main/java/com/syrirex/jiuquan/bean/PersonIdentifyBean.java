/*
 * Holds the identify reply; a field the reply omits keeps 0, which does not count as passed.
 */
package com.syrirex.jiuquan.bean;

/**
 * 认证结果：aliveResult 1 活体通过，result 1 认证通过
 */
public class PersonIdentifyBean {

    private int aliveResult;
    private int result;

    public int getAliveResult() {
        return aliveResult;
    }

    public void setAliveResult(int aliveResult) {
        this.aliveResult = aliveResult;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
