package com.ixvovo.openadsdk.api;

/**
 * An ad request: the slot to fill.
 */
public class AdSlot {

    private final String slotId;

    private AdSlot(Builder builder) {
        slotId = builder.slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {

        private String slotId;

        public Builder slotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
