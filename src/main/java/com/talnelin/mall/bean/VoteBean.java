/*
 * Holds ret and a VoteDataBean with like and share counts; VoteDataBean is a non-static inner
 * class, so building one needs a VoteBean instance.
 */
package com.talnelin.mall.bean;

public class VoteBean {

    public int ret;
    public VoteDataBean data;

    public class VoteDataBean {

        public int like_count;
        public int share_count;
    }
}
