/*
 * HTTP request description built by Builder: tag, method, URL, body, headers, fullRead flag and
 * timeouts. The fields have no setters. newBuilder copies them into a fresh Builder for a changed
 * request, but the Headers and Body objects themselves are shared rather than copied.
 */
package com.tencent.crossing.lighting;

public class Request {

    private String tag;
    private HttpMethod method;
    private String url;
    private Body body;
    private Headers headers;
    private boolean fullRead;
    private int connectTimeoutMs;
    private int readTimeoutMs;

    /**
     * Copies references from the builder, so a Headers object the builder later mutates is the
     * same object this request holds.
     */
    public Request(Builder builder) {
        this.tag = builder.tag;
        this.method = builder.method;
        this.url = builder.url;
        this.body = builder.body;
        this.headers = builder.headers;
        this.fullRead = builder.fullRead;
        this.connectTimeoutMs = builder.connectTimeoutMs;
        this.readTimeoutMs = builder.readTimeoutMs;
    }

    public Body getBody() {
        return body;
    }

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public Headers getHeaders() {
        return headers;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        String tag;
        HttpMethod method;
        String url;
        Body body;
        Headers headers;
        boolean fullRead;
        int connectTimeoutMs;
        int readTimeoutMs;

        /**
         * Defaults: empty tag, GET, no body, empty Headers, fullRead true and 10000 ms timeouts;
         * url stays null until set.
         */
        public Builder() {
            this.tag = "";
            this.method = HttpMethod.GET;
            this.body = null;
            this.headers = new Headers();
            this.fullRead = true;
            this.connectTimeoutMs = 10000;
            this.readTimeoutMs = 10000;
        }

        /**
         * Goes through Headers.addHeader, so empty values are skipped and a repeated key
         * overwrites. On a builder from newBuilder this also mutates the original request's
         * Headers.
         */
        public Builder addHeader(String key, String value) {
            this.headers.addHeader(key, value);
            return this;
        }

        public Builder body(Body body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }

        public Builder connectTimeoutMs(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return this;
        }

        public Builder fullRead(boolean fullRead) {
            this.fullRead = fullRead;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder readTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }

        /**
         * Replaces the whole Headers with a fresh one holding only this pair. Earlier headers are
         * dropped, and the original request's Headers are left alone.
         */
        public Builder setHeader(String key, String value) {
            this.headers = new Headers();
            this.headers.addHeader(key, value);
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Copies fields one by one; headers and body keep the same references as the source
         * request.
         */
        public Builder(Request request) {
            this.tag = request.tag;
            this.method = request.method;
            this.url = request.url;
            this.body = request.body;
            this.headers = request.headers;
            this.fullRead = request.fullRead;
            this.connectTimeoutMs = request.connectTimeoutMs;
            this.readTimeoutMs = request.readTimeoutMs;
        }
    }
}
