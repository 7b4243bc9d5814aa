// Stand-in for the Facebook SDK's Graph request error.
package com.facebook;

public final class FacebookRequestError {
    private final int statusCode;
    private final String message;

    public FacebookRequestError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String toString() {
        // The SDK formats this text differently.
        return "FacebookRequestError: " + statusCode + " " + message;
    }
}
