/*
 * Serializable holder for a newer app version: an integer version code, a display name, a
 * description and the package download address. UpdateActivity receives it as the "updateInfo"
 * extra, shows the name and description, and downloads from the address.
 */
package com.neusoft.si.function.update.data;

import java.io.Serializable;

/**
 * 新版本信息：版本号、版本名、说明与安装包地址
 */
public class UpdateInfo implements Serializable {

    private int vcode;
    private String vname;
    private String desc;
    private String url;

    public int getVcode() {
        return vcode;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
