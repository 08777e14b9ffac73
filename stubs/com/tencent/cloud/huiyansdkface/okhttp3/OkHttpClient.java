/*
 * Wraps okhttp3.OkHttpClient: each builder setting goes on to okhttp3's builder, with each wrapped
 * Protocol mapped to its okhttp3 value first, and newCall unwraps the Request.
 */
package com.tencent.cloud.huiyansdkface.okhttp3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the OkHttp copy inside the face SDK: hands on to the real OkHttp.
 */
public class OkHttpClient {

    final okhttp3.OkHttpClient client;

    OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request));
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder followRedirects(boolean follow) {
            builder.followRedirects(follow);
            return this;
        }

        public Builder followSslRedirects(boolean follow) {
            builder.followSslRedirects(follow);
            return this;
        }

        public Builder protocols(List<Protocol> protocols) {
            List<okhttp3.Protocol> real = new ArrayList<>();
            for (Protocol protocol : protocols) {
                real.add(protocol.protocol);
            }
            builder.protocols(real);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
