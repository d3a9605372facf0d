/*
 * Carries no fields of its own; the outcome is read from BaseBean's state and message.
 */
package com.cyremex.model;

public class ProveDeleteBean extends BaseBean {
}
