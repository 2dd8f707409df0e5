package defaultpackage;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the tosdk ad SDK's coin-task manager: the records of the running tasks and their progress. */
public class CoinTaskManager implements TaskManager {
    private final Map<CoinAdTask, TaskRecord> records = new HashMap<>();

    public static class Holder {
        public static final CoinTaskManager INSTANCE = new CoinTaskManager();
    }

    /** A task the SDK starts for its client, who hears of it through the listener. */
    public void addTask(CoinAdTask task, CoinAdTask.TaskListener listener) {
        TaskRecord record = new TaskRecord();
        record.listener = listener;
        records.put(task, record);
    }

    @Override
    public TaskRecord findRecord(CoinAdTask task) {
        return records.get(task);
    }

    public void markDownloadStarted(CoinAdTask task) {
        TaskRecord record = records.get(task);
        if (record != null) {
            record.downloadStarted = true;
        }
    }

    public void markActivated(CoinAdTask task) {
        TaskRecord record = records.get(task);
        if (record != null) {
            record.activated = true;
        }
    }

    /** Counts the coins a step of the task earned. */
    public void updateTaskProgress(CoinAdTask task, int step, int coins) {
        TaskRecord record = records.get(task);
        if (record != null) {
            record.coins += coins;
        }
    }

    public void removeTask(CoinAdTask task) {
        records.remove(task);
    }
}
