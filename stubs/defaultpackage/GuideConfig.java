package defaultpackage;

/** Stand-in for the tosdk ad SDK's guide settings: whether the install guide is shown. */
public class GuideConfig {
    public static final GuideConfig settings = new GuideConfig();
    public boolean guideEnabled = true;
}
