package defaultpackage;

/** Stand-in for the tosdk ad SDK's record of a running coin task: its client's listener and progress. */
public class TaskRecord {
    /** The client's CoinAdTask.TaskListener. */
    public Object listener;
    public boolean downloadStarted;
    public boolean activated;
    public int coins;
}
