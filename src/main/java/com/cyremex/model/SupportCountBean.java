/*
 * Declares nothing of its own, so all it holds comes from BaseBean.
 */
package com.cyremex.model;

public class SupportCountBean extends BaseBean {
}
