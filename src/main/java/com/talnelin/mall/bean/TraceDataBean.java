/*
 * Carries a single public position string, which stays null until assigned.
 */
package com.talnelin.mall.bean;

public class TraceDataBean {

    public String position;
}
