/*
 * Serializable result returned by all three calls in LivenessRegisterInfoInterface. It holds sn,
 * status, bank and org strings, a start and end time, timeFormat and timeBetween strings, and an
 * ext map of extra string pairs. Every field is kept exactly as received, with no parsing,
 * defaults or validation here, so any of them may be null.
 */
package com.neusoft.si.inspay.retiredliveness.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 养老待遇资格认证信息
 */
public class PensqfyInfoDTO implements Serializable {

    private String sn;
    private String status;
    private String bank;
    private String org;
    private String timeStart;
    private String timeEnd;
    private String timeFormat;
    private String timeBetween;
    /**
     * HashMap is itself Serializable, so declaring the concrete type keeps the whole object
     * serializable, unlike a general Map field.
     */
    private HashMap<String, String> ext;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getTimeBetween() {
        return timeBetween;
    }

    public void setTimeBetween(String timeBetween) {
        this.timeBetween = timeBetween;
    }

    public HashMap<String, String> getExt() {
        return ext;
    }

    public void setExt(HashMap<String, String> ext) {
        this.ext = ext;
    }
}
