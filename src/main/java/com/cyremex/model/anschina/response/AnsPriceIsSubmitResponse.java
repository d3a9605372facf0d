package com.cyremex.model.anschina.response;

/**
 * Response of isSubmit; only its result is known.
 */
public class AnsPriceIsSubmitResponse extends AnsBaseResponse {
}
