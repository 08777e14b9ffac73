package com.velvatro.RGInerface;

/**
 * What the game hands in to hear how a rewarded video ended.
 */
public interface RGCallBackFunction {
    void onComplete(String result);

    void onCancel();
}
