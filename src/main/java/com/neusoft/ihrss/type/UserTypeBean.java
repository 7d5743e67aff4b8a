/*
 * Holds the parsed user type result: three entries named jiguan, zhigong and chengxiang, each with
 * a res code string. The helpers compare these codes case-insensitively and skip absent entries or
 * null codes. hasUnConfirmType looks for "2", hasMultiType looks for "3" and builds a message, and
 * hasCX, hasJG and hasZG each accept "0" or "2" for their own entry. getTipMessage only returns
 * something useful after hasMultiType has run, because that is the only method that writes the
 * message.
 */
package com.neusoft.ihrss.type;

import java.util.List;

public class UserTypeBean {

    private ResmapBean resmap;
    /**
     * Null until hasMultiType runs; afterwards it is the full message, or empty when no entry has
     * code "3".
     */
    private String tipMessage;

    public ResmapBean getResmap() {
        return resmap;
    }

    public void setResmap(ResmapBean resmap) {
        this.resmap = resmap;
    }

    /**
     * @return 有待确认用户类型
     */
    public boolean hasUnConfirmType() {
        // With no result map there is nothing pending, so the answer is false.
        if (resmap == null) {
            return false;
        }
        // True as soon as any one of the three entries has code "2"; a missing entry or a null
        // code counts as no match.
        return (resmap.getChengxiang() != null && resmap.getChengxiang().getRes() != null && resmap.getChengxiang().getRes().equalsIgnoreCase("2"))
                || (resmap.getJiguan() != null && resmap.getJiguan().getRes() != null && resmap.getJiguan().getRes().equalsIgnoreCase("2"))
                || (resmap.getZhigong() != null && resmap.getZhigong().getRes() != null && resmap.getZhigong().getRes().equalsIgnoreCase("2"));
    }

    public String getTipMessage() {
        return tipMessage;
    }

    /**
     * @return 有多条类型同时隶属异常
     */
    public boolean hasMultiType() {
        // The message is rebuilt from the same prefix on every call, so repeated calls do not keep
        // adding to it.
        tipMessage = "对不起，您在";
        boolean hasResult = false;
        if (resmap != null) {
            if (resmap.getChengxiang() != null && resmap.getChengxiang().getRes() != null && resmap.getChengxiang().getRes().equalsIgnoreCase("3")) {
                tipMessage += "城乡";
                hasResult = true;
            }
            if (resmap.getJiguan() != null && resmap.getJiguan().getRes() != null && resmap.getJiguan().getRes().equalsIgnoreCase("3")) {
                // Names are joined with a plain comma. For example, when chengxiang and zhigong
                // both have "3", the names part reads "城乡,职工" and the fixed ending follows.
                if (hasResult) {
                    tipMessage += ",机关";
                } else {
                    tipMessage += "机关";
                }
                hasResult = true;
            }
            if (resmap.getZhigong() != null && resmap.getZhigong().getRes() != null && resmap.getZhigong().getRes().equalsIgnoreCase("3")) {
                if (hasResult) {
                    tipMessage += ",职工";
                } else {
                    tipMessage += "职工";
                }
                hasResult = true;
            }
        }
        if (hasResult) {
            tipMessage += "系统中存在多条参保记录，请到经办机构处理后再试哦";
        } else {
            // Cleared when no entry matched, so an earlier message does not survive a later call
            // with different data.
            tipMessage = "";
        }
        return hasResult;
    }

    /**
     * @return 城乡
     */
    public boolean hasCX() {
        // Code "2" also counts here, so an entry still waiting for confirmation still counts as
        // present; "3" and any other code do not.
        return resmap != null && resmap.getChengxiang() != null && resmap.getChengxiang().getRes() != null
                && (resmap.getChengxiang().getRes().equalsIgnoreCase("0") || resmap.getChengxiang().getRes().equalsIgnoreCase("2"));
    }

    /**
     * @return 机关
     */
    public boolean hasJG() {
        // Same rule as hasCX, applied to the jiguan entry.
        return resmap != null && resmap.getJiguan() != null && resmap.getJiguan().getRes() != null
                && (resmap.getJiguan().getRes().equalsIgnoreCase("0") || resmap.getJiguan().getRes().equalsIgnoreCase("2"));
    }

    /**
     * @return 职工
     */
    public boolean hasZG() {
        // Same rule as hasCX, applied to the zhigong entry.
        return resmap != null && resmap.getZhigong() != null && resmap.getZhigong().getRes() != null
                && (resmap.getZhigong().getRes().equalsIgnoreCase("0") || resmap.getZhigong().getRes().equalsIgnoreCase("2"));
    }

    /**
     * Any of the three entries may be null; every helper in the outer class checks each one before
     * reading res.
     */
    public static class ResmapBean {
        private JiguanBean jiguan;
        private ZhigongBean zhigong;
        private ChengxiangBean chengxiang;

        public JiguanBean getJiguan() {
            return jiguan;
        }

        public void setJiguan(JiguanBean jiguan) {
            this.jiguan = jiguan;
        }

        public ZhigongBean getZhigong() {
            return zhigong;
        }

        public void setZhigong(ZhigongBean zhigong) {
            this.zhigong = zhigong;
        }

        public ChengxiangBean getChengxiang() {
            return chengxiang;
        }

        public void setChengxiang(ChengxiangBean chengxiang) {
            this.chengxiang = chengxiang;
        }

        public static class JiguanBean {
            private String res;
            /**
             * Only this entry type carries a list besides res; none of the helpers here read it.
             */
            private List<String> aae140;

            public String getRes() {
                return res;
            }

            public void setRes(String res) {
                this.res = res;
            }

            public List<String> getAae140() {
                return aae140;
            }

            public void setAae140(List<String> aae140) {
                this.aae140 = aae140;
            }
        }

        public static class ZhigongBean {

            private String res;

            public String getRes() {
                return res;
            }

            public void setRes(String res) {
                this.res = res;
            }
        }

        public static class ChengxiangBean {

            private String res;

            public String getRes() {
                return res;
            }

            public void setRes(String res) {
                this.res = res;
            }
        }
    }
}
