/*
 * Pairs a position with a keyword; since only this constructor is declared, Java adds no
 * no-argument constructor.
 */
package com.talnelin.mall.bean;

public class TraceBean {


    public String position;
    public String keyword;

    public TraceBean(String position, String keyword) {
        this.position = position;
        this.keyword = keyword;
    }
}
