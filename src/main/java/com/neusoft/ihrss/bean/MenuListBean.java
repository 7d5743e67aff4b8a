/*
 * Serializable holder for one menu entry: an image URL, a label and a title, an action whose
 * values its Javadoc gives as h5, native or no, a target string, and the lv and subid values.
 * String fields stay null and the int field 0 until set.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;

/**
 * 菜单项：action 为 h5 / native / no
 */
public class MenuListBean implements Serializable {

    private String imgUrl;
    private String action;
    private String target;
    private String label;
    private String title;
    private int lv;
    private String subid;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }
}
