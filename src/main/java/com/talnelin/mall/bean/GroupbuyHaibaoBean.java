/*
 * Group-buy poster response: an integer status and a payload with the goods name, image, current
 * and original price, group link, title text and sharer details. Prices stay strings, and every
 * value is read through a getter only.
 */
package com.talnelin.mall.bean;

/**
 * 拼团海报数据
 */
public class GroupbuyHaibaoBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String img;
        /**
         * Both prices are strings, so any comparison or discount calculation needs parsing first.
         */
        private String now_price;
        private String goods_price;
        private String groupbuy_url;
        private String title_show;
        /**
         * May be null, in which case no sharer details exist.
         */
        private Share share;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getNow_price() {
            return now_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGroupbuy_url() {
            return groupbuy_url;
        }

        public String getTitle_show() {
            return title_show;
        }

        public Share getShare() {
            return share;
        }
    }

    /**
     * 开团人信息；is_avatar 为 false 时不显示头像。
     */
    public static class Share {
        private String avatar;
        private String nickname;
        private String user_id;
        private String content;
        private String share_url;
        /**
         * Primitive boolean, so a missing value reads as false and the avatar is not shown.
         */
        private boolean is_avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public String getShare_url() {
            return share_url;
        }

        /**
         * Its getter keeps the field name instead of the usual isXxx form.
         */
        public boolean is_avatar() {
            return is_avatar;
        }
    }
}
