/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): the request for a
 * unified ad. Only the position id, the express size and the fetch timeout mean anything
 * without an ad server.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {
    private final String positionId;
    private int nativeExpressWidth = 280, nativeExpressHeight = 100;
    private int fetchTimeout = 3000;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHeight() {
        return nativeExpressHeight;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setNativeExpressWidth(int dp) {
            params.nativeExpressWidth = dp;
            return this;
        }

        public Builder setNativeExpressHegiht(int dp) {
            params.nativeExpressHeight = dp;
            return this;
        }

        public Builder setFetchTimeout(int millis) {
            params.fetchTimeout = millis;
            return this;
        }

        /**
         * The interval is dropped, so a banner built from these params never refreshes itself
         * here, while the service reloads a banner after the given number of seconds.
         */
        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setAppTitle(String title) {
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo info) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
