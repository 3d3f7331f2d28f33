/*
 * Models the footer text and the zhuan and fan icon strings under an int ret; each nested value
 * can be reached both as a public field and through its getter and setter.
 */
package com.talnelin.mall.bean;

/**
 * 获取底部和图标信息
 */

public class FootAndIconBean {
    public int ret;
    public FootAndIconDataBean data;
    /**
     * These inner classes are non-static, so each instance is tied to an enclosing
     * FootAndIconBean.
     */
    public  class FootAndIconDataBean{
        public TextBean text;
        public ShowIconBean ico;
    }
    public class TextBean{
        public String footer;
        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

    }

    public class ShowIconBean{
        public String zhuan;
        public String fan;

        public String getZhuan() {
            return zhuan;
        }

        public void setZhuan(String zhuan) {
            this.zhuan = zhuan;
        }

        public String getFan() {
            return fan;
        }

        public void setFan(String fan) {
            this.fan = fan;
        }
    }

}
