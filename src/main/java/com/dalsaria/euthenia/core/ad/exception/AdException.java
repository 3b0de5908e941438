/*
 * A message-only exception; callers read the reason from getMessage.
 */
package com.dalsaria.euthenia.core.ad.exception;

/**
 * An ad that can't be converted or shown. Unchecked, so converters and binders throw it freely.
 */
public class AdException extends RuntimeException {

    public AdException(String message) {
        super(message);
    }
}
