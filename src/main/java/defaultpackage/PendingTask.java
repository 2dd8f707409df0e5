package defaultpackage;

import android.os.Looper;

import com.zentetec.common.utils.thread.ThreadPool;

/**
 * A piece of work handed around (for example to run after an ad). Mode 1 runs it on the main
 * thread, any other mode on a background thread; a delay postpones it.
 */
public abstract class PendingTask implements Runnable {
    private static final int MODE_MAIN = 1;
    private final long delayMillis;
    private final int mode;

    public PendingTask(int mode) {
        this(0L, mode);
    }

    public PendingTask(long delayMillis, int mode) {
        this.delayMillis = delayMillis;
        this.mode = mode;
    }

    public void execute() {
        if (mode == MODE_MAIN) {
            if (delayMillis == 0 && Looper.myLooper() == Looper.getMainLooper()) {
                run();
            } else {
                ThreadPool.runUITask(this, delayMillis);
            }
        } else if (delayMillis == 0) {
            ThreadPool.runOnNonUIThread(this);
        } else {
            ThreadPool.runUITask(() -> ThreadPool.runOnNonUIThread(this), delayMillis);
        }
    }
}
