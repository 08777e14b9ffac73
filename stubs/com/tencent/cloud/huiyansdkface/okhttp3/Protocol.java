package com.tencent.cloud.huiyansdkface.okhttp3;

/**
 * Stand-in for the OkHttp copy inside the face SDK: hands on to the real OkHttp.
 */
public enum Protocol {
    HTTP_1_1(okhttp3.Protocol.HTTP_1_1),
    HTTP_2(okhttp3.Protocol.HTTP_2);

    final okhttp3.Protocol protocol;

    Protocol(okhttp3.Protocol protocol) {
        this.protocol = protocol;
    }
}
