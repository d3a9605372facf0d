/*
 * Response type with no fields of its own; it carries only what BaseBean declares.
 */
package com.cyremex.model;

public class SupportBean extends BaseBean {
}
