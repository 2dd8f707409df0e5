package tosdk.core.app.data;

/** Stand-in for the tosdk ad SDK's reasons a coin claim is made. */
public enum CoinReason {
    /** The advertised app was installed from a video ad and opened. */
    VIDEO_INSTALL
}
