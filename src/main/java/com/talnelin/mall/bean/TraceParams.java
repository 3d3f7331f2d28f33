/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.talnelin.mall.bean;

public class TraceParams {
}
