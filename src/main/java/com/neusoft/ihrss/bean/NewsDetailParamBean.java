/*
 * Serializable request holder that carries only the id of the news item whose detail is wanted.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;

/**
 * 新闻详情请求
 */
public class NewsDetailParamBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
