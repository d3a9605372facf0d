/*
 * Event with no fields, so receivers react to its type alone.
 */
package com.cyremex.event;

public class EditLoadedEvent {
}
