/*
 * Serializable holder for one page of personal messages. content holds the page's ContentBean
 * items, and last tells whether this page is the final one. Both are empty until set: null for the
 * list and false for the flag.
 */
package com.neusoft.ihrss.push.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人消息分页
 */
public class HomeMsgBean implements Serializable {

    private List<HomeMsgBean.ContentBean> content;
    private boolean last;

    public List<HomeMsgBean.ContentBean> getContent() {
        return content;
    }

    public void setContent(List<HomeMsgBean.ContentBean> content) {
        this.content = content;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * 个人消息
     */
    public static class ContentBean implements Serializable {

        /**
         * The underscore is kept, so the accessors are getMsg_id and setMsg_id and the bean
         * property is named msg_id.
         */
        private String msg_id;
        private String title;
        /**
         * Kept as the string received; no date parsing happens here.
         */
        private String createdAt;
        private String content;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
