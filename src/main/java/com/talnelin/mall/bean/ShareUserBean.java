/*
 * Users who shared an item. data.share_count is the total as a string, and each user_details entry
 * carries only an avatar address, reached as data.user_details[i].user_avatar with every level
 * possibly null.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 分享过该商品的用户
 */
public class ShareUserBean {
    private int ret;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String share_count;
        private List<UserDetailsEntity> user_details;

        public String getShare_count() {
            return share_count;
        }

        public List<UserDetailsEntity> getUser_details() {
            return user_details;
        }

        public static class UserDetailsEntity {
            private String user_avatar;

            public String getUser_avatar() {
                return user_avatar;
            }
        }
    }
}
