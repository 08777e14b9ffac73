package com.tencent.cloud.huiyansdkface.okhttp3;

import java.io.IOException;

/**
 * Stand-in for the OkHttp copy inside the face SDK: hands on to the real OkHttp.
 */
public class Call {

    private final okhttp3.Call call;

    Call(okhttp3.Call call) {
        this.call = call;
    }

    public Response execute() throws IOException {
        return new Response(call.execute());
    }
}
