// Stand-in for the Facebook SDK's link content.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.fields.putString("content_url", String.valueOf(contentUrl));
            return this;
        }

        public Builder setQuote(String quote) {
            content.fields.putString("quote", quote);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            // A null hashtag throws here; the SDK accepts null.
            content.fields.putString("hashtag", hashtag.getHashtag());
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
