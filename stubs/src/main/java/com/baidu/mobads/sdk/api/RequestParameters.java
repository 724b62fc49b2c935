// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the options of a feed request.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    private RequestParameters() {
    }

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
