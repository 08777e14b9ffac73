/*
 * One hook per kind of page, each given the scene code, the template id and the page object.
 */
package com.alicom.fusion.auth;

import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView;
import com.alicom.fusion.auth.upsms.AlicomFusionUpSMSView;

/**
 * Stand-in for the number-auth SDK: lets the app dress the scenes' pages.
 */
public interface AlicomFusionAuthUICallBack {
    void onPhoneNumberVerifyUICustomView(String sceneCode, String templateId, FusionNumberAuthModel model);

    void onSMSCodeVerifyUICustomView(String sceneCode, String templateId, boolean isAutoInput, AlicomFusionVerifyCodeView view);

    void onSMSSendVerifyUICustomView(String sceneCode, String templateId, AlicomFusionUpSMSView view, String receivePhoneNumber, String verifyCode);
}
