/*
 * Holds a ret code and a nested data entity, which in turn holds a qrcode entity. The qrcode
 * entity stores an image string, share text and five int values. All access goes through getters
 * and setters, so callers walk getData().getQrcode() to reach the values.
 */
package com.talnelin.mall.bean;


public class AppSiteBean {


    private int ret;
    /**
     * Stays null until setData is called. Callers that chain getData().getQrcode() must check each
     * step for null.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * These are static nested classes, so they can be created without an AppSiteBean instance,
     * unlike the inner classes in the other beans here.
     */
    public static class DataEntity {

        private QrcodeEntity qrcode;

        public void setQrcode(QrcodeEntity qrcode) {
            this.qrcode = qrcode;
        }

        public QrcodeEntity getQrcode() {
            return qrcode;
        }

        /**
         * The six int fields default to 0 and the two String fields to null until their setters
         * run. A qrcode that was never filled in therefore reads as zero-sized rather than as
         * missing.
         */
        public static class QrcodeEntity {

            private int qrcode_height;
            private String qrcode_image;
            private int qrcode_width;
            private int qrcode_top;
            private int qrcode_left;
            private int avatar_width;
            private String share_content;

            public int getQrcode_height() {
                return qrcode_height;
            }

            public void setQrcode_height(int qrcode_height) {
                this.qrcode_height = qrcode_height;
            }

            public String getQrcode_image() {
                return qrcode_image;
            }

            public void setQrcode_image(String qrcode_image) {
                this.qrcode_image = qrcode_image;
            }

            public int getQrcode_width() {
                return qrcode_width;
            }

            public void setQrcode_width(int qrcode_width) {
                this.qrcode_width = qrcode_width;
            }

            public int getQrcode_top() {
                return qrcode_top;
            }

            public void setQrcode_top(int qrcode_top) {
                this.qrcode_top = qrcode_top;
            }

            public int getQrcode_left() {
                return qrcode_left;
            }

            public void setQrcode_left(int qrcode_left) {
                this.qrcode_left = qrcode_left;
            }

            public int getAvatar_width() {
                return avatar_width;
            }

            public void setAvatar_width(int avatar_width) {
                this.avatar_width = avatar_width;
            }

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }
        }
    }
}
