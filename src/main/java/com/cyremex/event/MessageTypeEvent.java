package com.cyremex.event;

/**
 * News category chosen in the home popup: 1 活动, 2 新闻, 3 学习, 4 全部.
 */
public class MessageTypeEvent {

    private int msgType;

    public MessageTypeEvent(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
