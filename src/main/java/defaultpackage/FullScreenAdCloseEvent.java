package defaultpackage;

/** Posted when a full-screen ad (such as a reward video) has closed and the page shows again. */
public class FullScreenAdCloseEvent {
}
