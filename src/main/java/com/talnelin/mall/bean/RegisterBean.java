/*
 * One response shape serves register, login and phone binding: ret is the outcome code, and data
 * carries the session fields or a msg.
 */
package com.talnelin.mall.bean;

/**
 * 注册 / 登录 / 绑定手机返回
 */
public class RegisterBean {
    private int ret;
    private RegisterDataBean data;

    public int getRet() {
        return ret;
    }

    public RegisterDataBean getData() {
        return data;
    }

    /**
     * 登录信息；auth_type 存入 SP 的 auth_type。
     */
    public static class RegisterDataBean {
        private String access_token;
        private String user_id;
        private String user_tag;
        private String msg;
        /**
         * auth_type is a public int read directly with no getter; Gson leaves it 0 when the key is
         * missing.
         */
        public int auth_type;

        public String getAccess_token() {
            return access_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_tag() {
            return user_tag;
        }

        public String getMsg() {
            return msg;
        }
    }
}
