package defaultpackage;

/** Posted when the remote app strategy (switches or config 139) changes. */
public class AppStrategyUpdateEvent {
}
