/*
 * Callbacks the SDK calls; two of them hand values back to it: onSDKTokenUpdate the token,
 * onGetPhoneNumberForVerification the phone number.
 */
package com.alicom.fusion.auth;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

/**
 * Stand-in for the number-auth SDK: what the app hears of token checks and scenes.
 */
public interface AlicomFusionAuthCallBack {
    AlicomFusionAuthToken onSDKTokenUpdate();

    void onSDKTokenAuthSuccess();

    void onSDKTokenAuthFailure(AlicomFusionAuthToken token, AlicomFusionEvent event);

    void onVerifySuccess(String token, String sceneCode, AlicomFusionEvent event);

    void onHalfWayVerifySuccess(String sceneCode, String msg, AlicomFusionEvent event, HalfWayVerifyResult result);

    void onVerifyFailed(AlicomFusionEvent event, String sceneCode);

    void onTemplateFinish(AlicomFusionEvent event);

    void onAuthEvent(AlicomFusionEvent event);

    String onGetPhoneNumberForVerification(String sceneCode, AlicomFusionEvent event);

    void onVerifyInterrupt(AlicomFusionEvent event);
}
