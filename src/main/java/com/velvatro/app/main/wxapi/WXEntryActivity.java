/*
 * PlatformHelper's shared IWXAPI delivers WeChat's callbacks here: handleIntent dispatches to
 * onReq or onResp, and both of them end in finish. Only an auth response turns into a
 * SyncPlatformLoginCode message for Unity. Any other response type is dropped.
 */
package com.velvatro.app.main.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.velvatro.util.PlatformHelper;
import com.velvatro.util.UnityMessage;

import java.util.HashMap;

/**
 * WeChat hands its answers to this activity; a login answer goes on to Unity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once when PlatformHelper has no api yet, or when handleIntent does not
        // accept the intent.
        if (PlatformHelper.getInstance().api == null || !PlatformHelper.getInstance().api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
            HashMap<String, Object> d = new HashMap<String, Object>();
            // Unity always gets both keys. On success, code holds the auth code and msg is empty.
            // On failure, code is empty and msg is the error code, two spaces and the text, so
            // errCode -4 with errStr "x" gives "-4  x".
            d.put("code", ok ? ((SendAuth.Resp) resp).code : "");
            d.put("msg", ok ? "" : resp.errCode + "  " + resp.errStr);
            UnityMessage.send("SyncPlatformLoginCode", d);
        }
        finish();
    }
}
