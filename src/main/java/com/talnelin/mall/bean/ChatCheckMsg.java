/*
 * Holds a retCode, a retMsg and an int hasMsg flag.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;


public class ChatCheckMsg implements Serializable{
    public int retCode;
    public String retMsg;
    public int hasMsg;
}
