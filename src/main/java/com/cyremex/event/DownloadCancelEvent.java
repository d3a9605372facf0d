package com.cyremex.event;

public class DownloadCancelEvent {

    private int event;

    public DownloadCancelEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
