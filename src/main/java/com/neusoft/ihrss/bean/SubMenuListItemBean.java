/*
 * Serializable holder for one second-level menu entry with the same fields as MenuListBean: label,
 * title, imgUrl, action, target, lv and subid. It is a separate type, so moving an entry between
 * the two means copying each field.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;

/**
 * 二级菜单项
 */
public class SubMenuListItemBean implements Serializable {

    private String label;
    private String imgUrl;
    private int lv;
    /**
     * A free string; nothing here limits it to the values named on MenuListBean.
     */
    private String action;
    private String target;
    private String title;
    private String subid;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }
}
