package com.cyremex.listener;

public interface PlayVideoListener {

    /**
     * Single callback that hands over the path of the recorded video file.
     */
    void callBackToPlayVideo(String videoPath);
}
