package defaultpackage;

/** A date section of the gallery list: its key (the title shown) and whether all of it is picked. */
public class SectionHeader {
    private final String key;
    private boolean selected;

    public SectionHeader(String key) {
        this.key = key;
    }

    public String getSectionKey() {
        return key;
    }

    public CharSequence getTitle() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
