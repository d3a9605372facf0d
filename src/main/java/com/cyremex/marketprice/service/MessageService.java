/*
 * Records, for each user, which message ids have been read. It keeps one id list in Hawk per user
 * key and is reached through a lazily created shared instance.
 */
package com.cyremex.marketprice.service;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class MessageService {

    private static final String MESSAGE_PREFIX = "message_";

    public static MessageService instance = null;

    private MessageService() {}

    public static MessageService shareInstance() {

        if (instance == null) {
            instance = new MessageService();
        }
        return instance;
    }

    /**
     * MESSAGE_PREFIX already ends in an underscore, so user "42" gives the key message__42.
     */
    private String buildKey(String userId) {
        return MESSAGE_PREFIX + "_" + userId;
    }

    public List<Integer> selectReadMsgIds(String userId) {
        String key = buildKey(userId);
        // Null for a user who has not read anything yet.
        return Hawk.get(key);
    }

    public void readMsgId(Integer msgId, String userId) {

        String key = buildKey(userId);
        List<Integer> msgIds = Hawk.get(key);
        if (msgIds == null) {
            msgIds = new ArrayList<>();
        }

        // Adding only ids that are absent keeps each id once; the list is written back in either
        // case.
        if (!msgIds.contains(msgId)) {
            msgIds.add(msgId);
        }
        Hawk.put(key, msgIds);
    }
}
