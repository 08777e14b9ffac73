/*
 * Holds an event's code and message, printed as code, a space, then message.
 */
package com.alicom.fusion.auth.error;

/**
 * Stand-in for the number-auth SDK: an event's code and text.
 */
public class AlicomFusionEvent {

    private final String errorCode;
    private final String errorMsg;

    public AlicomFusionEvent(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMsg;
    }
}
