// Stand-in for the Facebook SDK's share hashtag.
package com.facebook.share.model;

public final class ShareHashtag {
    private String hashtag;

    public String getHashtag() {
        return hashtag;
    }

    public static class Builder {
        private final ShareHashtag shareHashtag = new ShareHashtag();

        public Builder setHashtag(String hashtag) {
            shareHashtag.hashtag = hashtag;
            return this;
        }

        /**
         * Unlike the SDK, returns one shared object.
         */
        public ShareHashtag build() {
            return shareHashtag;
        }
    }
}
