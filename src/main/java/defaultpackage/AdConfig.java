package defaultpackage;

/**
 * Config 173: which content fills the bottom of a page. Each item lists page codes ("0"-"13" the
 * face functions' result pages, "19" the settings page) and the content type they get.
 */
public class AdConfig {

    public static class Item {
        private String[] actions;
        private int recommendType;

        public String[] getActions() {
            return actions == null ? new String[0] : actions;
        }

        public int getRecommendType() {
            return recommendType;
        }
    }
}
