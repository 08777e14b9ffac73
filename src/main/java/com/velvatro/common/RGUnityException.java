package com.velvatro.common;

/**
 * An error that the game reports through PlatformHelper.reportException.
 */
public class RGUnityException extends Exception {

    public RGUnityException(String eventName, String data) {
        super(eventName + ": " + data);
    }
}
