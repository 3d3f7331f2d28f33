/*
 * Empty class with no fields or methods.
 */
package com.talnelin.mall.bean;

public class AssignPostData {
}
