package defaultpackage;

import com.components.AiCartoonReportActivity;

/** The end of the AI art screen's watch-ad wait: the selected filter is unlocked and shown. */
public class ApplyEffectTask implements Runnable {
    public final AiCartoonReportActivity activity;

    public ApplyEffectTask(AiCartoonReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int position = activity.filterAdapter.getSelectedPosition();
        if (activity.isFinishing() || position < 0 || position >= activity.items.size()) {
            return;
        }
        activity.items.get(position).setUnlocked(true);
        activity.filterAdapter.notifyDataSetChanged();
        activity.showEffect(position);
    }
}
