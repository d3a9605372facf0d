/*
 * Event carrying one int tag, set at construction and read through getTag.
 */
package com.cyremex.event;

public class DownloadCancelEvent {

    private int tag;

    public DownloadCancelEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
