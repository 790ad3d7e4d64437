// Stand-in for Toutiao's ad request description and its builder; not the vendor's code.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {

        public final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Ignored here, unlike Toutiao's builder, which keeps the value in the built slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
