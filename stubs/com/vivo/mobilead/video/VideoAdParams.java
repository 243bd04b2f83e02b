/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): the request for a
 * rewarded video.
 */
package com.vivo.mobilead.video;

public class VideoAdParams {
    final String positionId;

    private VideoAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(positionId);
        }
    }
}
