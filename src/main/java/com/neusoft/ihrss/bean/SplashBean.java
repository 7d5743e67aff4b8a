/*
 * Serializable holder for a single splash-screen image URL, listed inside ConfigMenuDto.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;

/**
 * 启动页图片
 */
public class SplashBean implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
