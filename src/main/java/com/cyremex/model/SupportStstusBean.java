/*
 * Empty subclass: every value it carries is declared in BaseBean.
 */
package com.cyremex.model;

public class SupportStstusBean extends BaseBean {
}
