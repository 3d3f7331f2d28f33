/*
 * Describes one payment option by its code, display name and logo.
 */
package com.talnelin.mall.bean;

public class PayMentEntity {

	public String code;

	public String name;

	public String logo;

}
