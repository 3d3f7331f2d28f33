/*
 * Serializable holder for one image string, read and written directly.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

public class SkuImage implements Serializable {

    public String image;
}
