package com.tencent.cloud.huiyansdkface.okhttp3;

/**
 * Stand-in for the OkHttp copy inside the face SDK: hands on to the real OkHttp.
 */
public class Response {

    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public ResponseBody body() {
        return response.body() == null ? null : new ResponseBody(response.body());
    }

    public void close() {
        response.close();
    }
}
