package com.alicom.fusion.auth;

import android.content.Context;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

/**
 * Stand-in for the number-auth SDK's scenes: checks the SDK token once the callback is set, and
 * verifies the number of any started template at once, with a verify token made from the SDK
 * token. Callbacks run on the calling thread.
 */
public class AlicomFusionBusiness {

    public static final String CODE_TOKEN_EMPTY = "600008";
    public static final String CODE_FINISH_SUCCESS = "600000";
    public static final String CODE_FINISH_FAILED = "600011";

    private AlicomFusionAuthToken authToken;
    private AlicomFusionAuthCallBack callBack;
    private String sceneCode;
    private String currentTemplateId;

    public void initWithToken(Context context, String sceneCode, AlicomFusionAuthToken authToken) {
        this.sceneCode = sceneCode;
        this.authToken = authToken;
    }

    /**
     * The token is only checked for being empty here, where the real SDK checks it with its
     * service.
     */
    public void setAlicomFusionAuthCallBack(AlicomFusionAuthCallBack callBack) {
        this.callBack = callBack;
        if (callBack == null || authToken == null) {
            return;
        }
        String token = authToken.getAuthToken();
        if (token == null || token.isEmpty()) {
            callBack.onSDKTokenAuthFailure(authToken, new AlicomFusionEvent(CODE_TOKEN_EMPTY, "SDK token is empty"));
        } else {
            callBack.onSDKTokenAuthSuccess();
        }
    }

    public String getCurrentTemplateId() {
        return currentTemplateId;
    }

    /**
     * Reports success at once on the calling thread; the real SDK shows its page and checks the
     * number with the carrier first.
     */
    public void startSceneWithTemplateId(Context context, String templateId, AlicomFusionAuthUICallBack uiCallBack) {
        currentTemplateId = templateId;
        uiCallBack.onPhoneNumberVerifyUICustomView(sceneCode, templateId, new FusionNumberAuthModel());
        if (callBack != null) {
            callBack.onVerifySuccess("verify-" + authToken.getAuthToken(), sceneCode, new AlicomFusionEvent(CODE_FINISH_SUCCESS, "verified"));
        }
    }

    public void continueSceneWithTemplateId(String templateId, boolean isSuccess) {
        if (callBack != null && templateId.equals(currentTemplateId)) {
            callBack.onTemplateFinish(isSuccess ? new AlicomFusionEvent(CODE_FINISH_SUCCESS, "finished")
                    : new AlicomFusionEvent(CODE_FINISH_FAILED, "verify failed"));
        }
    }

    public void stopSceneWithTemplateId(String templateId) {
        if (templateId.equals(currentTemplateId)) {
            currentTemplateId = null;
        }
    }

    public void destory() {
        currentTemplateId = null;
        callBack = null;
        authToken = null;
    }
}
