/*
 * Adds no fields; only BaseBean's state and message carry the outcome.
 */
package com.cyremex.model;

public class NewsDetailBean extends BaseBean {
}
