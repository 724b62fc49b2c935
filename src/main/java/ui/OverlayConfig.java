package ui;

import android.view.ViewGroup;

/**
 * What an overlay watches: the ad's container.
 */
public class OverlayConfig {
    private final ViewGroup container;

    private OverlayConfig(Builder builder) {
        container = builder.container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public static class Builder {
        private ViewGroup container;

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public OverlayConfig build() {
            return new OverlayConfig(this);
        }
    }
}
