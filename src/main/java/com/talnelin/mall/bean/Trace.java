/*
 * Holds a data_str string next to a TraceDataBean; nothing here keeps the two in step.
 */
package com.talnelin.mall.bean;

public class Trace {

    public String data_str;
    public TraceDataBean data;
}
