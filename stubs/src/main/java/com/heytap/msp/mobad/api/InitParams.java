// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): the init options.
package com.heytap.msp.mobad.api;

public class InitParams {
    private final boolean debug;
    private final MobCustomController mobCustomController;

    private InitParams(Builder builder) {
        debug = builder.debug;
        mobCustomController = builder.mobCustomController;
    }

    public boolean isDebug() {
        return debug;
    }

    public MobCustomController getMobCustomController() {
        return mobCustomController;
    }

    public static class Builder {
        private boolean debug;
        private MobCustomController mobCustomController;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMobCustomController(MobCustomController mobCustomController) {
            this.mobCustomController = mobCustomController;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
