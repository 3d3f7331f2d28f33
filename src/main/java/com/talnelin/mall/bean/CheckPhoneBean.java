/*
 * Holds a ret code and a nested data entity with an int user field, which is read and written
 * through getters and setters. user defaults to 0 until setUser runs.
 */
package com.talnelin.mall.bean;


public class CheckPhoneBean {


    private int ret;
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

    public static class DataEntity {

        private int user;

        public void setUser(int user) {
            this.user = user;
        }

        public int getUser() {
            return user;
        }
    }
}
