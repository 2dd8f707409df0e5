package defaultpackage;

/** Config 147: home card orders per campaign category. */
public class Categories {
    public static class Category {
        private String name;
        private int[] functionIds;

        public String getName() {
            return name;
        }

        public int[] getFunctionIds() {
            return functionIds;
        }

        /** The category name of a campaign keyword: the label its function is known by, or "unknown". */
        public static String convertKeyword(String keyword) {
            FunctionManager.classifyKeyword(keyword, false);
            return FunctionManager.getMatchedKeyword();
        }
    }
}
