// Stand-in for the Facebook SDK's Graph response: the raw body, or an error.
package com.facebook;

/**
 * Unlike the SDK's response, this one does no JSON parsing.
 */
public final class GraphResponse {
    private final String rawResponse;
    private final FacebookRequestError error;

    GraphResponse(String rawResponse, FacebookRequestError error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
