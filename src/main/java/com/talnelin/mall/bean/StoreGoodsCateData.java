/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.talnelin.mall.bean;

public class StoreGoodsCateData {
}
