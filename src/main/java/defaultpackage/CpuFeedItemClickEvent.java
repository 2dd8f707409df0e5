package defaultpackage;

/** Posted when an item of the Baidu news feed on the home page is tapped. */
public class CpuFeedItemClickEvent {
}
