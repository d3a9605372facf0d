/*
 * Event with no fields, so its type alone carries the message.
 */
package com.cyremex.event;

public class DownloadEvent {
}
