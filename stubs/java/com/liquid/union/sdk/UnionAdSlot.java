// Stand-in for the outside ad SDK com.liquid.union.sdk (ad service, not served here): an ad request.
package com.liquid.union.sdk;

public class UnionAdSlot {
    private long slotId;
    private int adCount;
    private int width;
    private int height;
    private int template;

    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setTemplate(int template) {
            slot.template = template;
            return this;
        }

        public UnionAdSlot build() {
            return slot;
        }
    }
}
