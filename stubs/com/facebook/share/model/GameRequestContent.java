// Stand-in for the Facebook SDK's game request content.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent extends ShareContent {

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setRecipients(List<String> recipients) {
            content.fields.putStringArrayList("recipients", new ArrayList<String>(recipients));
            return this;
        }

        public Builder setMessage(String message) {
            content.fields.putString("message", message);
            return this;
        }

        public Builder setData(String data) {
            content.fields.putString("data", data);
            return this;
        }

        /**
         * Each call returns the same object, unlike the SDK.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
