// Stand-in for the Amazon Mobile Ads SDK's AdError. There is no ad server here, so every error
// is NO_FILL.
package com.amazon.device.ads;

/**
 * Why an ad failed to load: a code and a readable message.
 */
public class AdError {

    public enum ErrorCode {
        NO_FILL
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
