package com.cyremex.model.anschina.response;

/**
 * Common part of every response: result 0 means the request succeeded.
 */
public class AnsBaseResponse {

    private int result;

    public int getResult() {
        return result;
    }
}
