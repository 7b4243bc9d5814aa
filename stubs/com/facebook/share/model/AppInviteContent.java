// Stand-in for the Facebook SDK's app invite content.
package com.facebook.share.model;

public final class AppInviteContent extends ShareContent {

    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) {
            content.fields.putString("applink_url", applinkUrl);
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            content.fields.putString("preview_image_url", previewImageUrl);
            return this;
        }

        /**
         * Unlike the SDK, repeated build calls return one shared object.
         */
        public AppInviteContent build() {
            return content;
        }
    }
}
