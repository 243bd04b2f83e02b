/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): the request for a native
 * ad.
 */
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    final String positionId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setUsePrivacyAndPermission(boolean use) {
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
