package com.tencent.cloud.huiyansdkface.okhttp3;

/**
 * Stand-in for the OkHttp copy inside the face SDK: hands on to the real OkHttp.
 */
public class Request {

    final okhttp3.Request request;

    Request(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder url(HttpUrl url) {
            builder.url(url.url);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
