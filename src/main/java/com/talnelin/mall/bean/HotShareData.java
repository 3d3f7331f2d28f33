/*
 * Holds a goods link, image strings and the Copie posts to share.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class HotShareData {
    public String goods_url;
    public List<String> images;
    public List<Copie> copies;
}
