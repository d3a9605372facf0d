package com.cyremex.event;

/**
 * Download range chosen (0 all, 1 week, 2 month, 3 three months) or 4 for download all.
 */
public class SelectuploadEvent {

    public int tag;

    public SelectuploadEvent(int tag) {
        this.tag = tag;
    }
}
