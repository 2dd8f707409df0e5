package defaultpackage;

/** The wallpaper list's guide is no longer needed (a wallpaper was opened). */
public class HideGuideEvent {
}
