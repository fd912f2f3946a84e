// Stand-in for DKPlayer's VideoViewConfig (com.dueeeke.videoplayer.player): global video view settings.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {
    final PlayerFactory playerFactory;
    final boolean enableOrientation;

    private VideoViewConfig(Builder b) {
        playerFactory = b.playerFactory;
        enableOrientation = b.enableOrientation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This builder keeps only the player factory and the orientation switch, a small part of the
     * options that DKPlayer's builder offers.
     */
    public static final class Builder {
        private PlayerFactory playerFactory;
        private boolean enableOrientation;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public Builder setEnableOrientation(boolean enableOrientation) {
            this.enableOrientation = enableOrientation;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
