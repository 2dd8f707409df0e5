package defaultpackage;

/** Stand-in for the tosdk ad SDK's task store: the record of a running coin task. */
public interface TaskManager {
    TaskRecord findRecord(CoinAdTask task);
}
