/*
 * Has no fields of its own; callers use only BaseBean's state and message.
 */
package com.cyremex.model;

public class CommonBean extends BaseBean {
}
