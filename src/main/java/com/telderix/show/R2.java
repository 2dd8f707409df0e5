/*
 * Mirrors thirteen R.id values under the same names in R2.id. These are the ids that
 * SettingsFragment_ViewBinding looks up.
 */
package com.telderix.show;

/** The ids of the call-show module's views as compile-time constants, for its @BindView fields. */
public final class R2 {
    /**
     * Each field must keep the same name and value as its R.id counterpart; an id used by a new
     * binding has to be added here too.
     */
    public static final class id {
        public static final int about = R.id.about;
        public static final int feedback = R.id.feedback;
        public static final int fl_ad_containerCpu = R.id.fl_ad_containerCpu;
        public static final int fl_ad_container_ks = R.id.fl_ad_container_ks;
        public static final int iv_scroll_up = R.id.iv_scroll_up;
        public static final int rv_news_result = R.id.rv_news_result;
        public static final int settings_apply_switch = R.id.settings_apply_switch;
        public static final int settings_cache = R.id.settings_cache;
        public static final int settings_collect = R.id.settings_collect;
        public static final int settings_show = R.id.settings_show;
        public static final int settings_show_apply = R.id.settings_show_apply;
        public static final int sv_content = R.id.sv_content;
        public static final int tv_cache_value = R.id.tv_cache_value;
    }
}
