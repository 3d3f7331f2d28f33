/*
 * Message list page data; message starts as an empty list and the other fields start null.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageData {
    public String buttonText;
    public String url;
    public String msg;
    public List<MessageInfo> message = new ArrayList<MessageInfo>();
}
