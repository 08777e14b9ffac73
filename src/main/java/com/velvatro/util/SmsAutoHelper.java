/*
 * Runs a phone-number login through the Alicom fusion auth SDK and hands the outcome to Unity.
 * doAuthLogin starts a background thread that destroys any previous session, fetches an auth token
 * over HTTP with requestTokens, initializes a new AlicomFusionBusiness with the current activity,
 * and registers a callback. After token auth succeeds, the callback starts the TEMPLATE_ID scene
 * if no template is current. Verify success, token-auth failure and certain finish codes go to
 * returnCode as a "SyncPlatformLoginCode" message, while token-fetch problems go to postBI as
 * "PostAliLog" messages. The one mAlicomFusionBusiness field is shared by these threads and
 * callbacks, and the callbacks that use it return early when it is null.
 */
package com.velvatro.util;

import android.util.Log;

import com.alicom.fusion.auth.AlicomFusionAuthCallBack;
import com.alicom.fusion.auth.AlicomFusionAuthUICallBack;
import com.alicom.fusion.auth.AlicomFusionBusiness;
import com.alicom.fusion.auth.HalfWayVerifyResult;
import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;
import com.alicom.fusion.auth.upsms.AlicomFusionUpSMSView;
import com.velvatro.BaseActivity;
import com.velvatro.DistributionHelper;
import com.tencent.cloud.huiyansdkface.okhttp3.HttpUrl;
import com.tencent.cloud.huiyansdkface.okhttp3.OkHttpClient;
import com.tencent.cloud.huiyansdkface.okhttp3.Protocol;
import com.tencent.cloud.huiyansdkface.okhttp3.Request;
import com.tencent.cloud.huiyansdkface.okhttp3.Response;
import com.tencent.cloud.huiyansdkface.okhttp3.ResponseBody;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsAutoHelper {
    public static final String TAG = "SmsAutoHelper";
    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    private static SmsAutoHelper _instance = null;
    /**
     * The current SDK session: replaced on each doAuthLogin and set to null by
     * destoryAlicomFusionBusiness.
     */
    private AlicomFusionBusiness mAlicomFusionBusiness;
    /**
     * The template id used to start, continue and stop the scene in the callbacks below.
     */
    private static String TEMPLATE_ID = "100001";
    public static SmsAutoHelper getInstance(){
        if (_instance == null) {
            _instance = new SmsAutoHelper();
        }
        return _instance;
    }
    public SmsAutoHelper(){
        mAlicomFusionBusiness = null;
    }
    /**
     * The work runs on a new thread because requestTokens blocks on up to two network attempts,
     * each with 45-second connect and read timeouts.
     */
    public void doAuthLogin(){
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                initAlicomFusionSdk();
            }
        };
        thread.start();
    }
    private void initAlicomFusionSdk(){
        // The old session's callback is unregistered and the session destroyed before the field is
        // pointed at a new one.
        destoryAlicomFusionBusiness();
        mAlicomFusionBusiness = new AlicomFusionBusiness();
        AlicomFusionAuthToken authToken = new AlicomFusionAuthToken();
        // This blocks until requestTokens finishes; if both attempts fail, the SDK is initialized
        // with an empty token string.
        authToken.setAuthToken(
                requestTokens()
        );
        mAlicomFusionBusiness.initWithToken(BaseActivity.current, DistributionHelper.SMS_SCENE_CODE, authToken);

        AlicomFusionAuthCallBack alicomFusionAuthCallBack = new AlicomFusionAuthCallBack() {
            @Override
            public AlicomFusionAuthToken onSDKTokenUpdate() {

                Log.d(TAG, "AlicomFusionAuthCallBack---onSDKTokenUpdate");
                AlicomFusionAuthToken authToken = new AlicomFusionAuthToken();
                authToken.setAuthToken(
                        requestTokens()
                );
                return authToken;
            }
            @Override
            public void onSDKTokenAuthSuccess() {
                Log.d(TAG, "AlicomFusionAuthCallBack---onSDKTokenAuthSuccess");

                // The scene is started on another thread, and only when getCurrentTemplateId is
                // null or empty, so a scene already in progress is not started a second time.
                new Thread(new Runnable() {
                    public void run() {
                        if (mAlicomFusionBusiness == null) {
                            return;
                        }
                        String templeteId = mAlicomFusionBusiness.getCurrentTemplateId();
                        if (templeteId == null || templeteId.equals("")) {
                            mAlicomFusionBusiness.startSceneWithTemplateId(BaseActivity.current, TEMPLATE_ID, new AlicomFusionAuthUICallBack() {
                                @Override
                                public void onPhoneNumberVerifyUICustomView(String sceneCode, String templateId, FusionNumberAuthModel fusionNumberAuthModel) {
                                    fusionNumberAuthModel.removeAuthRegisterViewConfig();
                                    fusionNumberAuthModel.getBuilder().setNavHidden(false)
                                            .setPrivacyState(true)
                                            .setSwitchAccHidden(true);
                                }

                                @Override
                                public void onSMSCodeVerifyUICustomView(String s, String s1, boolean b, AlicomFusionVerifyCodeView alicomFusionVerifyCodeView) {

                                }

                                @Override
                                public void onSMSSendVerifyUICustomView(String s, String s1, AlicomFusionUpSMSView alicomFusionUpSMSView, String s2, String s3) {

                                }
                            });
                        }
                    }
                }).start();
            }
            @Override
            public void onSDKTokenAuthFailure(AlicomFusionAuthToken alicomFusionAuthToken, final AlicomFusionEvent alicomFusionEvent) {
                Log.d(TAG, "AlicomFusionAuthCallBack---onSDKTokenAuthFailure " + alicomFusionEvent.getErrorCode() + "  " + alicomFusionEvent.getErrorMsg());
                new Thread(new Runnable() {
                    public void run() {
                        String errm = alicomFusionEvent.getErrorCode() + "  " + alicomFusionEvent.getErrorMsg();
                        returnCode("", errm);
                        RGCommonUtil.showToast(errm);
                    }
                }).start();
            }
            @Override
            public void onVerifySuccess(String token, String s, AlicomFusionEvent alicomFusionEvent) {
                Log.d(TAG, "AlicomFusionAuthCallBack---onVerifySuccess");
                if (mAlicomFusionBusiness == null) {
                    return;
                }
                mAlicomFusionBusiness.continueSceneWithTemplateId(TEMPLATE_ID, true);

                returnCode(token, "");
            }
            @Override
            public void onHalfWayVerifySuccess(String sceneCode, String s, AlicomFusionEvent alicomFusionEvent, HalfWayVerifyResult halfWayVerifyResult) {
                Log.d(TAG, "AlicomFusionAuthCallBack---onHalfWayVerifySuccess  " + s);
            }
            @Override
            public void onVerifyFailed(AlicomFusionEvent alicomFusionEvent, String s) {
                Log.d(TAG, "AlicomFusionAuthCallBack---onVerifyFailed " + alicomFusionEvent.getErrorCode() + "   " + alicomFusionEvent.getErrorMsg());
                if (mAlicomFusionBusiness == null) {
                    return;
                }
                mAlicomFusionBusiness.continueSceneWithTemplateId(TEMPLATE_ID, false);
            }

            @Override
            public void onTemplateFinish(AlicomFusionEvent alicomFusionEvent) {

                Log.d(TAG, "AlicomFusionAuthCallBack---onTemplateFinish  " + alicomFusionEvent.getErrorCode() + "  " + alicomFusionEvent.getErrorMsg());
                if (mAlicomFusionBusiness == null) {
                    return;
                }

                mAlicomFusionBusiness.stopSceneWithTemplateId(TEMPLATE_ID);

                if ("400005".equals(alicomFusionEvent.getErrorCode()) || "510004".equals(alicomFusionEvent.getErrorCode()) || "610001".equals(alicomFusionEvent.getErrorCode())) {
                    returnCode("", alicomFusionEvent.getErrorCode() + "用户取消");
                }
            }
            @Override
            public void onAuthEvent(AlicomFusionEvent alicomFusionEvent) {
                Log.d(TAG, "AlicomFusionAuthCallBack---onAuthEvent" + alicomFusionEvent.getErrorCode());

            }
            @Override
            public String onGetPhoneNumberForVerification(String sceneCode, AlicomFusionEvent alicomFusionEvent) {
                Log.d(TAG, "AlicomFusionAuthCallBack---onGetPhoneNumberForVerification");
                return "";
            }
            @Override
            public void onVerifyInterrupt(AlicomFusionEvent alicomFusionEvent) {
                Log.d(TAG, "AlicomFusionAuthCallBack---onVerifyInterrupt" + alicomFusionEvent.toString());
            }
        };
        mAlicomFusionBusiness.setAlicomFusionAuthCallBack(alicomFusionAuthCallBack);
    }

    /**
     * Makes up to two GET requests to the SMS token URL with os=Android, returning result.Model
     * from the first usable response; for example {"code":0,"result":{"Code":"OK","Model":"abc"}}
     * returns "abc". Each failed check posts the raw JSON through postBI, and "" is returned after
     * both attempts fail.
     */
    public String requestTokens(){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(45,TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(45,TimeUnit.SECONDS)//设置读取超时时间
                .followRedirects(true)
                .followSslRedirects(true)
                .protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_1_1,Protocol.HTTP_2)))
                .build();
        for (int i = 0; i < 2; i++) {
            try {
                // HttpUrl.parse returns null for an unparsable URL, so newBuilder then throws; the
                // catch below turns that into a "Net Error" post and moves on to the next attempt.
                HttpUrl httpUrl = HttpUrl.parse(RGGameContext.getSMSTokenUrl()).newBuilder()
                        .addQueryParameter("os", "Android")
                        .build();
                Request request = new Request.Builder().url(httpUrl)
                        .get()
                        .build();

                Response response = client.newCall(request).execute();
                // Accepts statuses 200 (HTTP_OK) through 206 (HTTP_PARTIAL); any other status
                // closes the response and retries without posting anything.
                if (response.code() >= HttpURLConnection.HTTP_OK && response.code() <= HttpURLConnection.HTTP_PARTIAL) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String jsonString = responseBody.string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0 && jsonObject.has("result")) {
                            // A missing "Code" key throws a JSONException here, which is reported
                            // as a network error by the catch below.
                            if (jsonObject.getJSONObject("result").getString("Code").equals("OK")) {
                                if (jsonObject.getJSONObject("result").has("Model")) {
                                    return jsonObject.getJSONObject("result").getString("Model");
                                } else {
                                    postBI("smsAuto requestTokens JsonString" + jsonString);
                                }
                            } else {
                                postBI("smsAuto requestTokens JsonString" + jsonString);
                            }
                        } else {
                            postBI("smsAuto requestTokens JsonString" + jsonString);
                        }
                    } else {
                        postBI("smsAuto requestTokens body null");
                    }
                }
                // Reached only when no token was returned, releasing this response before the next
                // attempt.
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
                postBI("smsAuto requestTokens Net Error!");
            }
        }

        return "";
    }
    public void handleOnshow(){
        Log.d(TAG, "handleOnshow");
    }
    private void destoryAlicomFusionBusiness(){
        if (mAlicomFusionBusiness!= null) {
            mAlicomFusionBusiness.setAlicomFusionAuthCallBack(null);
            mAlicomFusionBusiness.destory();
            mAlicomFusionBusiness = null;
        }
    }
    //回传code码到unity端
    public void returnCode(String token, String errm){
        //返回前端json
        String code = "";
        // Only a non-empty token builds the code JSON; for example, token "ab\ncd" becomes
        // {"token":"abcd","fusion":1}. An empty or null token leaves code as "", so Unity gets
        // only the message.
        if (token != null && token.equals("") == false) {
            JSONObject data = new JSONObject();
            try {
                data.put("token", token.replaceAll("\n", ""));
                data.put("fusion", 1);
                code = data.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //传值到Unity端
        HashMap<String, Object> d = new HashMap<String, Object>();
        d.put("code", code);//token
        d.put("msg", errm);//错误信息
        // Success and error alike reach Unity under this one message name, with the keys code and
        // msg.
        UnityMessage.send("SyncPlatformLoginCode", d);
    }
    //交给Unity端来记录日子
    public void postBI(String name){
        HashMap<String, Object> d = new HashMap<String, Object>();
        d.put("name", name);
        // Log lines reach Unity only through this message, with the text under the single key
        // "name".
        UnityMessage.send("PostAliLog", d);
    }
}
