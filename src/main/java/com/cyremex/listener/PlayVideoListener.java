package com.cyremex.listener;

public interface PlayVideoListener {

    /**
     * Single callback that hands over an image URL string.
     */
    void callBackToPlayVideo(String imageUrl);
}
