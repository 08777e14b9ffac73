/*
 * Tests WeChat login, mobile login and SNS sharing end to end. consented() runs DoRealStart, then
 * replaces PlatformHelper's api with a dynamic proxy. The proxy keeps sendReq requests in
 * sentToWeChat and passes every other call to the real IWXAPI, so no WeChat app is needed. The
 * WeChat answer travels through the SDK's own channel into a real WXEntryActivity. Mobile login
 * waits on the background round trip to the test server.
 */
package com.velvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velvatro.app.main.wxapi.WXEntryActivity;
import com.velvatro.util.PlatformHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: WeChat and mobile login, sharing. */
public class LoginAndShareTest extends AppTest {

    /**
     * Every request the proxy intercepted, in send order; the tests read the first one.
     */
    private final List<BaseReq> sentToWeChat = new ArrayList<>();

    /** Consent given, with WeChat's requests kept as the WeChat app would get them. */
    private PlatformHelper consented() {
        PlatformHelper platform = PlatformHelper.getInstance();
        // Runs before api is read, so the proxy wraps the instance present after DoRealStart.
        platform.DoRealStart();
        final IWXAPI real = platform.api;
        platform.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                // Each request must pass the SDK's own checkArgs, or the test fails inside the
                // call.
                assertTrue(((BaseReq) args[0]).checkArgs());
                sentToWeChat.add((BaseReq) args[0]);
                return true;
            }
            // All other IWXAPI calls go to the real instance, including the handleIntent that
            // WXEntryActivity makes through PlatformHelper's api.
            return method.invoke(real, args);
        });
        return platform;
    }

    @Test
    public void weChatLoginSendsAuthRequestAndHandsItsAnswerToUnity() throws Exception {
        PlatformHelper platform = consented();
        assertTrue(platform.CanLogin("wechat"));
        // Only wechat may log in here; qq is refused.
        assertFalse(platform.CanLogin("qq"));
        platform.getLoginCode("wechat");
        // The first request sent must be the auth request with scope snsapi_userinfo.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sentToWeChat.get(0)).scope);

        // WeChat answers through the SDK's channel to <package>.wxapi.WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        // This is the auth code WXEntryActivity must pass on to Unity; state is not checked.
        resp.code = "wx-code-1";
        resp.state = "123";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // toBundle writes the response fields into the same bundle that already holds the token
        // key.
        resp.toBundle(args.bundle);
        MMessageActV2.send(activity, args);
        // MMessageActV2.send starts an activity. Robolectric records that intent instead of
        // launching it, and the test takes the intent here.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        // Building WXEntryActivity with that intent runs onCreate. There, the real api's
        // handleIntent must route the response to onResp.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();

        JSONObject login = new JSONObject(unity("SyncPlatformLoginCode").get(0));
        assertEquals("wx-code-1", login.getString("code"));
        assertEquals("", login.getString("msg"));
        // onResp finishes the activity after sending to Unity.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void mobileLoginHandsTheVerifiedTokenToUnity() throws Exception {
        PlatformHelper.getInstance().getLoginCode("mobile");
        // Mobile login completes on another thread, so the test polls until a login message
        // reaches Unity.
        waitFor(() -> !unity("SyncPlatformLoginCode").isEmpty());
        JSONObject login = new JSONObject(unity("SyncPlatformLoginCode").get(0));
        // code is itself a JSON text; its token field must contain sms-token-.
        assertTrue(new JSONObject(login.getString("code")).getString("token").contains("sms-token-"));
        assertEquals("", login.getString("msg"));
    }

    @Test
    public void refusedTokenGivesErrorTextAndToast() throws Exception {
        // The test server answers the token request with this code, so the login must fail.
        server.setTokenCode("isv.BUSINESS_LIMIT_CONTROL");
        PlatformHelper.getInstance().getLoginCode("mobile");
        // Waits for the toast shown on the failure path.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        JSONObject login = new JSONObject(unity("SyncPlatformLoginCode").get(0));
        assertEquals("", login.getString("code"));
        assertFalse(login.getString("msg").isEmpty());
        // The same text goes to Unity's msg and to the toast, while code stays empty.
        assertEquals(login.getString("msg"), ShadowToast.getTextOfLatestToast());
        // The refused code must also appear in the first PostAliLog message.
        assertTrue(unity("PostAliLog").get(0).contains("isv.BUSINESS_LIMIT_CONTROL"));
    }

    @Test
    public void shareToWeChatSendsWebPageWithThumbnail() {
        // Sharing to wechat sends a web page object carrying the url, the title and a non-empty
        // thumbnail.
        consented().ShareWithSNS("Join me", "https://game.example/invite", "wechat");
        SendMessageToWX.Req req = (SendMessageToWX.Req) sentToWeChat.get(0);
        assertEquals("https://game.example/invite", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Join me", req.message.title);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void shareToOtherSnsOpensSystemChooser() {
        // There is no consented() step here; a share to line must still open a chooser, which
        // wraps the ACTION_SEND intent under EXTRA_INTENT.
        PlatformHelper.getInstance().ShareWithSNS("Join me", "https://game.example/invite", "line");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The url only has to appear somewhere in the shared text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://game.example/invite"));
    }

    @Test
    public void shareForAdSendsMiniProgramWithThumbnail() {
        consented().ShareForAD();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sentToWeChat.get(0);
        // Ad sharing sends a mini program object, again with a thumbnail.
        assertTrue(req.message.mediaObject instanceof WXMiniProgramObject);
        assertTrue(req.message.thumbData.length > 0);
    }
}
