/*
 * One int per share destination named by its fields; each reads 0 until assigned.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 分享到哪些界面
 */

public class NineGridBean implements Serializable {
    public int image_text;
    public int moment;
    public int wechat;
    public int qq;
    public int qzone;
    public int weibo;
    public int tweibo;
    public int poster;
    public int copy;

}
