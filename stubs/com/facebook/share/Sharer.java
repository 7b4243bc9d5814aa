// Stand-in for the Facebook SDK's sharer.
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here. The SDK's result gives the post id.
     */
    final class Result {
    }
}
