package defaultpackage;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/** The aging filters: 50, 70 and 90 years (the filter id is the age). */
public class FilterConfig {
    public static final List<FilterItem> filters = Arrays.asList(
            new FilterItem(50, null, 1, "50岁", Uri.EMPTY, "age_50", true),
            new FilterItem(70, null, 1, "70岁", Uri.EMPTY, "age_70", true),
            new FilterItem(90, null, 1, "90岁", Uri.EMPTY, "age_90", true));
}
