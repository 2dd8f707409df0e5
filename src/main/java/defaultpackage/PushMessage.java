package defaultpackage;

/** A message for the push dialog (stored as JSON, or posted on EventBus): its text and whether to show it. */
public class PushMessage {
    private String message;
    private boolean show;

    public PushMessage(String message, boolean show) {
        this.message = message;
        this.show = show;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShow() {
        return show;
    }
}
