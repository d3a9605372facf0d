/*
 * Declares nothing beyond BaseBean, so only state and message are available.
 */
package com.cyremex.model;

public class FeedBackBean extends BaseBean {
}
