package defaultpackage;

/** Posted to open the Kuaishou video content page over the home page. */
public class KsHandleClickEvent {
}
