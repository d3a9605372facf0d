/*
 * Response type adding no fields; only BaseBean's members are available.
 */
package com.cyremex.model;

public class UpdateUserBean extends BaseBean {
}
