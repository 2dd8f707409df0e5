package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's scene: the position id a page or element is asked for. */
public class KsScene {
    private final long posId;
    private int width;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
