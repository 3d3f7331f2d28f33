/*
 * Pairs an int image id with a name for one share button.
 */
package com.talnelin.mall.bean;

public class ShareBtn {

    public int imgId;
    public String name;

}
