/*
 * Holds the appointment check reply that APIService.checkIfAppoint converts from reply data.
 */
package com.syrirex.jiuquan.bean;

/**
 * 建模预约：appointModelStatus 0 未预约；auditStatus 0 审核中、1 通过、2 驳回
 */
public class CheckIfAppointBean {

    /**
     * A status the reply omits keeps its int default of 0, which the class comment reads as not
     * appointed or under review.
     */
    private int appointModelStatus;
    private int auditStatus;
    private String rejectReason;

    public int getAppointModelStatus() {
        return appointModelStatus;
    }

    public void setAppointModelStatus(int appointModelStatus) {
        this.appointModelStatus = appointModelStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
