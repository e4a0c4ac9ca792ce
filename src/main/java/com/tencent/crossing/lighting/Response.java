/*
 * Holds the outcome of a request: status code, headers, protocol, body, the originating request
 * and profiling info, all taken from a Builder at construction. A Builder starts either from a
 * Request, leaving the other fields at their defaults, or from an existing Response whose fields
 * it copies so selected ones can be changed; newBuilder does the latter. release passes on to the
 * body's own release when a body is present.
 */
package com.tencent.crossing.lighting;

public class Response {
    int statusCode;
    Headers headers;
    NetProtocol protocol;
    Body body;
    Request request;
    ProfileInfo profileInfo;

    /**
     * Copies the builder's references, so reassigning a builder field afterwards does not change
     * this response, but the headers, body and other objects themselves are shared with the
     * builder.
     */
    Response(Builder builder) {
        statusCode = builder.statusCode;
        headers = builder.headers;
        protocol = builder.protocol;
        body = builder.body;
        request = builder.request;
        profileInfo = builder.profileInfo;
    }

    public Body getBody() {
        return body;
    }

    public Headers getHeaders() {
        return headers;
    }

    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public NetProtocol getProtocol() {
        return protocol;
    }

    public Request getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The new builder and any response it builds hold the same Body object as this one, so calling
     * release on either response reaches that same body.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Does nothing when no body was set.
     */
    public void release() {
        if (body != null) {
            body.release();
        }
    }

    @Override
    public String toString() {
        return "Response{" +
                "statusCode=" + statusCode +
                ", headers=" + headers +
                ", protocol=" + protocol +
                ", request=" + request +
                ", body=" + body +
                ", profileInfo=" + profileInfo +
                '}';
    }

    public static class Builder {
        int statusCode;
        Headers headers;
        NetProtocol protocol;
        Body body;
        Request request;
        ProfileInfo profileInfo;

        /**
         * Every other field stays at its default until set: statusCode 0 and null references.
         */
        public Builder(Request request) {
            this.request = request;
        }

        /**
         * Field-by-field copy of the response, used as the starting point for a modified response.
         */
        public Builder(Response response) {
            this.statusCode = response.statusCode;
            this.headers = response.headers;
            this.protocol = response.protocol;
            this.body = response.body;
            this.request = response.request;
            this.profileInfo = response.profileInfo;
        }

        public Builder body(Body body) {
            this.body = body;
            return this;
        }

        public Response build() {
            return new Response(this);
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder profileInfo(ProfileInfo profileInfo) {
            this.profileInfo = profileInfo;
            return this;
        }

        public Builder protocol(NetProtocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }
    }
}
