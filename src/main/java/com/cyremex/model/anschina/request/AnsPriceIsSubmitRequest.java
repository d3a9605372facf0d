package com.cyremex.model.anschina.request;

/**
 * Body of isSubmit; no caller fills it.
 */
public class AnsPriceIsSubmitRequest {
}
