/*
 * Adds no fields; the response is read only through BaseBean's state and message.
 */
package com.cyremex.model;

public class CommitProveFinalBean extends BaseBean {
}
