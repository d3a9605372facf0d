package com.cyremex.model.anschina.response;

/**
 * Response of getAreaByCodeList; only its result is known.
 */
public class AnsAreaByCodeListResponse extends AnsBaseResponse {
}
