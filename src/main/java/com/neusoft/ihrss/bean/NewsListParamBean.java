/*
 * Serializable request holder for a news list query, with type, keyword and category filters plus
 * paging values.
 */
package com.neusoft.ihrss.bean;

import java.io.Serializable;

/**
 * 新闻列表请求
 */
public class NewsListParamBean implements Serializable {

    private String type;
    private String keyword;
    private String category;
    /**
     * The page number and page size are strings, not ints, so they go out exactly as set; null
     * means not set.
     */
    private String pageNo;
    private String pageSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
