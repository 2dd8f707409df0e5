/*
 * The init methods store the photo path and make the launch feature both the current tab and
 * sub-tab. Every selection call goes through changeTabs, which records gender, tab and sub-tab and
 * informs the listener. getSubTabs fixes the order of sub-tabs, and getTemplates builds each
 * template list once and caches it under a string key. The lock methods change those cached items
 * in place, so a lock lasts as long as this instance.
 */
package com.braneria.camera.mvp.view.adapter;

import android.app.Activity;

import com.braneria.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The tabs and templates of the report screens. Templates are kept per (gender, tab, sub-tab);
 * each list is built on first use and keeps its lock flags for the life of the screen. Apart from
 * "原图" (the photo itself), every template starts locked; the screens free the first ones.
 * Selecting a template or a sub-tab is reported back through the TabChangeListener.
 */
public class DataSourceLogic {

    /**
     * The field name holds each constant's label, while string concatenation and name() still give
     * the constant's identifier (e.g. AGED), which the cache keys and resData values use. The same
     * constants serve as genders, tabs and sub-tabs.
     */
    public enum Tab {
        MALE("男"), FEMALE("女"),
        MANGA_FACE("漫画脸"), CARTOON("卡通"),
        DRESS_UP("换装"),
        HAIR_STYLE("发型"), HAIR_COLOR("染发"), HAT("帽子"), MASK("面具"),
        MALE_SHORT_HAIR("男士短发"), FEMALE_POPULAR_HAIR("女士流行"),
        PASTANDPRESENT("前世今生"), RejuvenationShutter("童颜相机"), AGED("变老相机"),
        AnimalDetection("动物预测"), ANIMALFACE("动物人脸"), BABYDetection("宝宝预测"),
        SEXCHANGE("性别转换"), AgeDetection("年龄检测");

        public final String name;

        Tab(String name) {
            this.name = name;
        }
    }

    /** One template: its gender, tab and sub-tab, its data ("name", "resData", ...) and its lock. */
    public static class TabItem {
        public Tab gender;
        public Tab tab;
        public Tab subTab;
        /**
         * Keys put here are "name", "resData", and for hair overlays four eyebrow coordinates.
         */
        public Map<String, String> params = new HashMap<>();
        /**
         * Defaults to false, so the "原图" entry stays unlocked; buildTemplates sets it to true for
         * every other template.
         */
        public boolean locked;

        public TabItem(Tab gender, Tab tab, Tab subTab) {
            this.gender = gender;
            this.tab = tab;
            this.subTab = subTab;
        }
    }

    /**
     * The same triple without data or lock; getSubTabs returns these in display order.
     */
    public static class SubTabItem {
        public Tab gender;
        public Tab tab;
        public Tab subTab;

        public SubTabItem(Tab gender, Tab tab, Tab subTab) {
            this.gender = gender;
            this.tab = tab;
            this.subTab = subTab;
        }
    }

    /** Arguments that are null keep the current value. */
    public interface TabChangeListener {
        /**
         * Called on every changeTabs call, even when nothing changed; onTabsReset is called only
         * on a real change in reset mode, or by the lock methods when notify is set.
         */
        void onTabChanged(Tab gender, Tab tab, Tab subTab);

        void onTabsReset();
    }

    /** Template names per sub-tab of the face features. */
    private static final Map<Tab, String[]> FEATURE_TEMPLATES = new HashMap<>();

    static {
        // The array order becomes template order, and resData is the sub-tab identifier plus a
        // 1-based index: AGED's "70岁" gets "AGED_2".
        FEATURE_TEMPLATES.put(Tab.AGED, new String[]{"50岁", "70岁", "90岁"});
        FEATURE_TEMPLATES.put(Tab.RejuvenationShutter, new String[]{"3岁的我", "10岁的我", "20岁的我"});
        FEATURE_TEMPLATES.put(Tab.PASTANDPRESENT, new String[]{"前世的我", "唐朝的我", "汉朝的我"});
        FEATURE_TEMPLATES.put(Tab.AnimalDetection, new String[]{"狗狗的我", "猫咪的我", "兔子的我"});
        FEATURE_TEMPLATES.put(Tab.ANIMALFACE, new String[]{"狐狸脸", "熊猫脸", "狮子脸"});
        FEATURE_TEMPLATES.put(Tab.BABYDetection, new String[]{"3岁的宝宝", "10岁的宝宝"});
        FEATURE_TEMPLATES.put(Tab.SEXCHANGE, new String[]{"异性的我", "少年的我"});
        FEATURE_TEMPLATES.put(Tab.AgeDetection, new String[]{"年龄检测"});
        FEATURE_TEMPLATES.put(Tab.MANGA_FACE, new String[]{"漫画1", "漫画2", "漫画3"});
        FEATURE_TEMPLATES.put(Tab.CARTOON, new String[]{"卡通1", "卡通2", "卡通3"});
    }

    public final Activity activity;
    /**
     * Written directly by setImagePath and by each init method through initFeature.
     */
    public String imagePath;
    private TabChangeListener listener;
    /**
     * Starts as MALE, while tab and subTab stay null until an init or selection call sets them.
     */
    private Tab gender = Tab.MALE;
    private Tab tab;
    private Tab subTab;
    /**
     * Keyed by "gender|tab|subTab", e.g. "MALE|AGED|AGED"; the lists stored here are the ones the
     * lock methods change.
     */
    private final Map<String, List<TabItem>> templates = new HashMap<>();
    /**
     * Only records the names screens mark; nothing in this class reads it except isTabInitialized.
     */
    private final Set<String> initializedTabs = new HashSet<>();

    public DataSourceLogic(Activity activity) {
        this.activity = activity;
    }

    /** The hair and cartoon screens build their lists on demand. */
    public void init() {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void initRejuvenation(String path) {
        initFeature(path, Tab.RejuvenationShutter);
    }

    public void initAgeCamera(String path) {
        initFeature(path, Tab.AGED);
    }

    public void initAnimalPredict(String path) {
        initFeature(path, Tab.AnimalDetection);
    }

    public void initAnimalFace(String path) {
        initFeature(path, Tab.ANIMALFACE);
    }

    public void initFutureBaby(String path) {
        initFeature(path, Tab.BABYDetection);
    }

    public void initGenderSwitch(String path) {
        initFeature(path, Tab.SEXCHANGE);
    }

    public void initPastLife(String path) {
        initFeature(path, Tab.PASTANDPRESENT);
    }

    public void initAgeDetection(String path) {
        initFeature(path, Tab.AgeDetection);
    }

    /**
     * Neither notifies the listener nor changes gender.
     */
    private void initFeature(String path, Tab feature) {
        imagePath = path;
        tab = feature;
        subTab = feature;
    }

    public boolean isTabInitialized(String tabName) {
        return initializedTabs.contains(tabName);
    }

    public void markTabInitialized(String tabName) {
        initializedTabs.add(tabName);
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public void onTemplateSelected(Tab gender, Tab tab, Tab subTab) {
        changeTabs(gender, tab, subTab, false);
    }

    public void onSubTabSelected(Tab gender, Tab tab, Tab subTab) {
        changeTabs(gender, tab, subTab, true);
    }

    public void selectGender(Tab gender) {
        // Falls back to HAIR_STYLE when no tab is chosen yet, because getSubTabs switches on the
        // tab and a null would throw.
        Tab current = tab == null ? Tab.HAIR_STYLE : tab;
        // getSubTabs gives at least one entry for every tab, so get(0) always has an element.
        changeTabs(gender, current, getSubTabs(gender, current).get(0).subTab, true);
    }

    public void selectTab(Tab gender, Tab tab) {
        changeTabs(gender, tab, getSubTabs(gender, tab).get(0).subTab, true);
    }

    private void changeTabs(Tab gender, Tab tab, Tab subTab, boolean reset) {
        // Compared before the fields are overwritten; repeating the current triple through
        // onSubTabSelected still fires onTabChanged but not onTabsReset.
        boolean changed = this.gender != gender || this.tab != tab || this.subTab != subTab;
        this.gender = gender;
        this.tab = tab;
        this.subTab = subTab;
        // Without a listener the state is still updated, only nobody is told.
        if (listener != null) {
            listener.onTabChanged(gender, tab, subTab);
            if (reset && changed) {
                listener.onTabsReset();
            }
        }
    }

    /**
     * The face reports offer the launch feature first, then rejuvenation and aging (or past life
     * when one of those two was launched).
     */
    public List<SubTabItem> getSubTabs(Tab gender, Tab tab) {
        List<Tab> subTabs;
        // The default branch covers the other launch features: AnimalDetection gives
        // AnimalDetection, RejuvenationShutter, AGED.
        switch (tab) {
            case HAIR_STYLE:
                // Any gender other than FEMALE gets the men's short hair sub-tab.
                subTabs = Arrays.asList(gender == Tab.FEMALE ? Tab.FEMALE_POPULAR_HAIR : Tab.MALE_SHORT_HAIR);
                break;
            case HAIR_COLOR:
            case HAT:
            case MASK:
                subTabs = Arrays.asList(tab);
                break;
            case DRESS_UP:
                // Dress-up uses the gender constants as its sub-tabs, whatever gender is passed.
                subTabs = Arrays.asList(Tab.MALE, Tab.FEMALE);
                break;
            case MANGA_FACE:
                subTabs = Arrays.asList(Tab.CARTOON, Tab.MANGA_FACE);
                break;
            case RejuvenationShutter:
                subTabs = Arrays.asList(tab, Tab.AGED, Tab.PASTANDPRESENT);
                break;
            case AGED:
                subTabs = Arrays.asList(tab, Tab.RejuvenationShutter, Tab.PASTANDPRESENT);
                break;
            default:
                subTabs = Arrays.asList(tab, Tab.RejuvenationShutter, Tab.AGED);
                break;
        }
        List<SubTabItem> items = new ArrayList<>();
        for (Tab subTab : subTabs) {
            items.add(new SubTabItem(gender, tab, subTab));
        }
        return items;
    }

    /** The templates of one sub-tab; the same list object is returned until the screen ends. */
    public List<TabItem> getTemplates(Tab gender, Tab tab, Tab subTab) {
        String key = gender + "|" + tab + "|" + subTab;
        List<TabItem> list = templates.get(key);
        if (list == null) {
            // Built once and stored, so later lock changes affect this same list.
            list = buildTemplates(gender, tab, subTab);
            templates.put(key, list);
        }
        return list;
    }

    private List<TabItem> buildTemplates(Tab gender, Tab tab, Tab subTab) {
        List<TabItem> list = new ArrayList<>();
        // These four tabs take overlay pictures: resData is a drawable id and each item gets
        // eyebrow anchors.
        boolean hair = tab == Tab.HAIR_STYLE || tab == Tab.HAIR_COLOR || tab == Tab.HAT || tab == Tab.MASK;
        // The photo itself leads the first sub-tab; the hair overlays have none.
        if (!hair && subTab == getSubTabs(gender, tab).get(0).subTab) {
            // It has no resData and stays unlocked; loadItems and getUnlockCount recognize it only
            // by this name.
            TabItem original = new TabItem(gender, tab, subTab);
            original.params.put("name", "原图");
            list.add(original);
        }
        // Insertion order sets template order; a repeated name would collapse into one entry.
        Map<String, String> names = new LinkedHashMap<>();
        if (hair) {
            // The drawable resource id is stored as a decimal string.
            for (Map.Entry<String, Integer> e : hairTemplates(subTab).entrySet()) {
                names.put(e.getKey(), String.valueOf(e.getValue()));
            }
        } else if (tab == Tab.DRESS_UP) {
            // FEMALE gets the women's outfits; any other sub-tab gets the men's, with the template
            // id as resData.
            if (subTab == Tab.FEMALE) {
                names.put("连衣裙", "dress");
                names.put("旗袍", "qipao");
            } else {
                names.put("西装", "suit");
                names.put("运动装", "sport");
            }
        } else {
            // A sub-tab with no entry here gives null, the loop does not run, and the list holds
            // at most "原图".
            String[] featureNames = FEATURE_TEMPLATES.get(subTab);
            for (int i = 0; featureNames != null && i < featureNames.length; i++) {
                names.put(featureNames[i], subTab.name() + "_" + (i + 1));
            }
        }
        for (Map.Entry<String, String> e : names.entrySet()) {
            TabItem item = new TabItem(gender, tab, subTab);
            item.params.put("name", e.getKey());
            item.params.put("resData", e.getValue());
            if (hair) {
                // Where the overlay's eyebrow line sits inside the overlay picture, in its pixels.
                item.params.put("leftEyebrowX", "30");
                item.params.put("leftEyebrowY", "70");
                item.params.put("rightEyebrowX", "90");
                item.params.put("rightEyebrowY", "70");
            }
            // Every built template starts locked; the screens unlock them through
            // setTemplateLocked or loadItems.
            item.locked = true;
            list.add(item);
        }
        return list;
    }

    private static Map<String, Integer> hairTemplates(Tab subTab) {
        Map<String, Integer> map = new LinkedHashMap<>();
        // Sub-tabs without overlays fall to the default branch and give an empty map, so their
        // list is empty.
        switch (subTab) {
            case MALE_SHORT_HAIR:
                map.put("短发", R.drawable.report_hair_short);
                map.put("寸头", R.drawable.report_hair_buzz);
                break;
            case FEMALE_POPULAR_HAIR:
                map.put("长发", R.drawable.report_hair_long);
                map.put("卷发", R.drawable.report_hair_curly);
                break;
            case HAIR_COLOR:
                map.put("棕色", R.drawable.report_hair_color_brown);
                map.put("红色", R.drawable.report_hair_color_red);
                break;
            case HAT:
                map.put("礼帽", R.drawable.report_hat);
                break;
            case MASK:
                map.put("面具", R.drawable.report_mask);
                break;
            default:
                break;
        }
        return map;
    }

    /** Sets the lock of the template at index; notify asks the screen to reload its lists. */
    public void setTemplateLocked(Tab gender, Tab tab, Tab subTab, int index, boolean locked, boolean notify) {
        // Goes through getTemplates, so locking a sub-tab never shown builds and caches its list
        // first.
        List<TabItem> list = getTemplates(gender, tab, subTab);
        // An out-of-range index changes nothing, yet notify still fires onTabsReset.
        if (index >= 0 && index < list.size()) {
            list.get(index).locked = locked;
        }
        if (notify && listener != null) {
            listener.onTabsReset();
        }
    }

    /** Sets the lock of every template of the sub-tab except "原图". */
    public void loadItems(Tab gender, Tab tab, Tab subTab, boolean locked, boolean notify) {
        List<TabItem> list = getTemplates(gender, tab, subTab);
        for (int i = 0; i < list.size(); i++) {
            // Each item is changed with notify false, so the listener hears at most one
            // onTabsReset, from the end of this method.
            if (!"原图".equals(list.get(i).params.get("name"))) {
                setTemplateLocked(gender, tab, subTab, i, locked, false);
            }
        }
        if (notify && listener != null) {
            listener.onTabsReset();
        }
    }

    /**
     * True if any template is locked; "原图" is never locked here, so it does not count, and an
     * empty list gives false.
     */
    public boolean isUnlockNeeded(Tab gender, Tab tab, Tab subTab) {
        for (TabItem item : getTemplates(gender, tab, subTab)) {
            if (item.locked) {
                return true;
            }
        }
        return false;
    }

    /** How many templates of the sub-tab, "原图" aside, are unlocked. */
    public int getUnlockCount(Tab gender, Tab tab, Tab subTab) {
        // For AGED's first sub-tab ("原图" plus three), unlocking index 1 alone makes the count 1.
        int count = 0;
        for (TabItem item : getTemplates(gender, tab, subTab)) {
            if (!item.locked && !"原图".equals(item.params.get("name"))) {
                count++;
            }
        }
        return count;
    }
}
