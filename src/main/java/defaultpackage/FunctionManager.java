/*
 * Decides which face-effect entries to show and whether each effect is locked. The scan-bean lists
 * come from hard-coded bean tables, filtered by the NewFunHelper flag; the full list is also
 * ordered by a remote category picked through the session keyword. The action lists are built once
 * and cached, and every cached list is handed out as a fresh copy. Lock state is the remote
 * comma-separated function list minus the ids already unlocked in preferences, and unlocking
 * writes back to both. Static classifyKeyword maps a campaign keyword to a function id and stores
 * a label in the shared matchedKeyword field.
 */
package defaultpackage;

import android.text.TextUtils;
import android.util.SparseArray;

import com.braneria.camera.bean.FaceScanBean;
import com.braneria.camera.utils.NewFunHelper;

import java.util.ArrayList;
import java.util.List;

public class FunctionManager implements FunctionProvider {
    private final static String KEYWORD_AGE_CAMERA = "ACTION_AGE_CAMERA";
    private final static String KEYWORD_REJUVENATION = "ACTION_REJUVENATION_SHUTTER";
    private final static String KEYWORD_GENDER = "ACTION_GENDER_SWITCH";
    private final static String KEYWORD_PREDICT_BABY_YOU = "ACTION_PREDICT_BABY_YOU";
    private final static String KEYWORD_PREDICT_BABY_PARTNER = "ACTION_PREDICT_BABY_PARTNER";
    private final static String KEYWORD_HAIR_STYLE = "ACTION_HAIR_STYLE";
    private final static String KEYWORD_BEAUTY_CONTEST_YOU = "ACTION_BEAUTY_CONTEST_YOU";
    private final static String KEYWORD_BEAUTY_CONTEST_RIVAL = "ACTION_BEAUTY_CONTEST_RIVAL";
    private final static String KEYWORD_EXOTIC_BLEND = "ACTION_EXOTIC_BLEND";
    private final static String KEYWORD_CHANGE_CLOTHING = "ACTION_CHANGE_CLOTHING";
    private final static String KEYWORD_PREVIOUS_LIFE = "ACTION_PREVIOUS_LIFE";
    private final static String KEYWORD_ANIMAL_FACE = "ACTION_ANIMAL_FACE";
    private final static String KEYWORD_ANIMAL_PREDICT = "ACTION_ANIMAL_PREDICT";
    private final static String KEYWORD_AGING_SCANNER = "ACTION_AGING_SCANNER";
    /**
     * Prefix for the boolean preference marking a function id as unlocked; unlockFunction writes
     * prefix plus id, and loadUnlockStates reads the same keys, spelled out in full.
     */
    private static final String SP_UNLOCK = "sp_unlock_fun_";
    /**
     * Lazily created by getInstance with a double null check, so the lock is taken only while the
     * field is still null.
     */
    public static FunctionManager instance = null;
    /**
     * Only written by setEnabled and read by isEnabled; nothing else here consults it.
     */
    public boolean enabled;
    /**
     * Cache for getBasicScanBeans, rebuilt on request or when empty.
     */
    public final List<FaceScanBean> basicScanBeans = new ArrayList<>();
    /**
     * Cache for getScanBeans; isScanBeansEmpty reports on it without building it.
     */
    public final List<FaceScanBean> scanBeans = new ArrayList<>();
    /**
     * Action caches filled on the first getActionItems call for each flag and never cleared here.
     */
    public final List<ActionEntry> secondaryActions = new ArrayList<>();
    public final List<ActionEntry> primaryActions = new ArrayList<>();
    /**
     * Per-id lock map: true means locked, false means unlocked during this run, and a missing id
     * counts as not locked. It stays null until loadUnlockStates runs.
     */
    public SparseArray<Boolean> unlockStates;
    /**
     * Label of the last keyword classified, shared by every caller of classifyKeyword and read
     * back through getMatchedKeyword.
     */
    public static String matchedKeyword;

    public static FunctionManager getInstance() {
        if (instance == null) {
            synchronized (FunctionManager.class) {
                if (instance == null) {
                    instance = new FunctionManager();
                }
            }
        }
        return instance;
    }

    @Override
    public List<FaceScanBean> getBasicScanBeans(boolean update) {
        if (update || basicScanBeans.size() <= 0) {
            basicScanBeans.clear();
            // With the flag on, the two beans are built with 13 and 14; with it off, they are
            // built with 2 and 7.
            if (NewFunHelper.getInstance().isNewFunEnabled()) {
                FaceScanBean cartoon = new FaceScanBean(0, 0, 13,
                        2131231334, 1);
                basicScanBeans.add(cartoon);

                FaceScanBean matting = new FaceScanBean(0, 0, 14,
                        2131231336, 1);
                basicScanBeans.add(matting);
            } else {
                FaceScanBean genderSwap = new FaceScanBean(0, 0, 2,
                        2131231337, 1);
                basicScanBeans.add(genderSwap);

                FaceScanBean clothing = new FaceScanBean(0, 0, 7,
                        2131231335, 1);
                basicScanBeans.add(clothing);
            }

            FaceScanBean animalPredict = new FaceScanBean(0, 0, 11,
                    2131231333, 1);
            basicScanBeans.add(animalPredict);

            // A copy is returned so callers cannot change the cached list.
            return new ArrayList<>(basicScanBeans);
        } else {
            return new ArrayList<>(basicScanBeans);
        }
    }

    @Override
    public boolean isScanBeansEmpty() {
        return scanBeans.isEmpty();
    }

    @Override
    public List<FaceScanBean> getScanBeans(boolean refresh) {
        if (refresh || scanBeans.size() <= 0) {
            scanBeans.clear();
            // Indexed by function id; slot 16 has no entry
            FaceScanBean[] allConfigs = new FaceScanBean[]{
                    new FaceScanBean(2131755067, 2131755068, 6,
                            2131231431, 2131231434, 2131231433, 2131231432, 2),
                    new FaceScanBean(2131755268, 2131755269, 2,
                            2131231460, 2131231463, 2131231462, 2131231461, 2),
                    new FaceScanBean(2131755775, 2131755776, 3,
                            2131231472, 2131231475, 2131231474, 2131231473, 2),
                    new FaceScanBean(2131755089, 2131755644, 13,
                            2131231444, 2131231447, 2131231446, 2131231445, 2),
                    new FaceScanBean(2131755096, 2131755097, 11,
                            2131231437, 2131231440, 2131231439, 2131231438, 2),
                    new FaceScanBean(2131755196, 2131755645, 14,
                            2131231454, 2),
                    new FaceScanBean(2131755260, 2131755261, 0,
                            2131231441, 2),
                    new FaceScanBean(2131755073, 2131755074, 12,
                            2131231435, 2),
                    new FaceScanBean(2131755518, 2131755519, 9,
                            2131231471, 2),
                    new FaceScanBean(2131755144, 2131755145, 7,
                            2131231448, 2131231451, 2131231450, 2131231449, 2),
                    new FaceScanBean(2131755111, 2131755112, 5,
                            2131231442, 2),
                    new FaceScanBean(2131755146, 2131755147, 8,
                            2131231464, 2131231467, 2131231466, 2131231465, 2),
                    new FaceScanBean(2131755231, 2131755232, 1,
                            2131231457, 2),
                    new FaceScanBean(2131755094, 2131755095, 10,
                            2131231436, 2),
                    new FaceScanBean(2131755342, 2131755343, 19,
                            2131231456, 2),
                    new FaceScanBean(2131755471, 2131755472, 20,
                            2131231470, 2),
                    null,
                    new FaceScanBean(2131755258, 2131755259, 17,
                            2131231459, 2),
                    new FaceScanBean(2131755255, 2131755256, 18,
                            2131231469, 2),
                    new FaceScanBean(2131755117, 2131755227, 15,
                            2131231476, 2),
                    new FaceScanBean(2131755236, 2131755237, 21,
                            2131231458, 2)
            };
            // Picks the remote category whose name matches the session keyword, or the "other"
            // category, and uses its id order; the call returns null when that config is absent.
            Categories.Category matchingItem = findMatchingItem(ConfigCenter.getInstance().getConfig(147, Categories.class));
            int[] functionIds;
            if (matchingItem != null && matchingItem.getFunctionIds() != null) {
                functionIds = matchingItem.getFunctionIds();
            } else {
                // Default display order when no remote category applies
                functionIds = new int[]{2, 0, 11, 14, 8, 1, 4, 9, 7, 3, 6, 15, 12, 13};
            }
            for (int functionId : functionIds) {
                // The array has 21 slots, so negative ids and ids of 21 or more are dropped
                // without error.
                if (functionId >= 0 && functionId < allConfigs.length) {
                    // Positions 3 and 5 appear only when the new-function flag is on. With the
                    // default order, that gives 14 beans with the flag on and 13 with it off,
                    // since 5 is not in the default list.
                    if ((functionId == 3 || functionId == 5) && !NewFunHelper.getInstance().isNewFunEnabled()) {
                        continue;
                    }
                    FaceScanBean item = allConfigs[functionId];
                    scanBeans.add(item);
                }
            }
            return new ArrayList<>(scanBeans);
        } else {
            return new ArrayList<>(scanBeans);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Convenience form that always reports an unmatched or empty keyword to EventTracker.
     */
    public static int classifyKeyword(String keyword) {
        return classifyKeyword(keyword, true);
    }

    @Override
    public List<ActionEntry> getActionItems(boolean isSecond) {
        if (!isSecond) {
            if (primaryActions.isEmpty()) {
                ActionEntry ACTION_AGE_CAMERA = new ActionEntry(KEYWORD_AGE_CAMERA, 2131232342, 2131755067);
                primaryActions.add(ACTION_AGE_CAMERA);
                ActionEntry ACTION_GENDER_SWITCH = new ActionEntry(KEYWORD_GENDER, 2131232343, 2131755268);
                primaryActions.add(ACTION_GENDER_SWITCH);
                ActionEntry ACTION_REJUVENATION_SHUTTER = new ActionEntry(KEYWORD_REJUVENATION, 2131232344, 2131755547);
                primaryActions.add(ACTION_REJUVENATION_SHUTTER);
                ActionEntry ACTION_AI_CARTOON = new ActionEntry("ACTION_AI_CARTOON", 2131231672, 2131755089);
                primaryActions.add(ACTION_AI_CARTOON);
                ActionEntry ACTION_CHANGE_CLOTHING = new ActionEntry(KEYWORD_CHANGE_CLOTHING, 2131232345, 2131755144);
                primaryActions.add(ACTION_CHANGE_CLOTHING);
                ActionEntry ACTION_MATTING = new ActionEntry("ACTION_MATTING", 2131231673, 2131755196);
                primaryActions.add(ACTION_MATTING);

                ActionEntry ACTION_EXOTIC_BLEND = new ActionEntry(KEYWORD_EXOTIC_BLEND, 2131232346, 2131755231);
                primaryActions.add(ACTION_EXOTIC_BLEND);
                ActionEntry ACTION_HAIR_STYLE = new ActionEntry(KEYWORD_HAIR_STYLE, 2131232348, 2131755297);
                primaryActions.add(ACTION_HAIR_STYLE);
                ActionEntry ACTION_PREVIOUS_LIFE = new ActionEntry(KEYWORD_PREVIOUS_LIFE, 2131232353, 2131755518);
                primaryActions.add(ACTION_PREVIOUS_LIFE);
                ActionEntry ACTION_ANIMAL_PREDICT = new ActionEntry(KEYWORD_ANIMAL_PREDICT, 2131232352, 2131755096);
                primaryActions.add(ACTION_ANIMAL_PREDICT);
                ActionEntry ACTION_ANIMAL_FACE = new ActionEntry(KEYWORD_ANIMAL_FACE, 2131232351, 2131755094);
                primaryActions.add(ACTION_ANIMAL_FACE);
                ActionEntry ACTION_AGING_SCANNER = new ActionEntry(KEYWORD_AGING_SCANNER, 2131232350, 2131755073);
                primaryActions.add(ACTION_AGING_SCANNER);
            }
            return new ArrayList<>(primaryActions);
        }
        if (secondaryActions.isEmpty()) {
            ActionEntry ACTION_AGE_CAMERA = new ActionEntry(KEYWORD_AGE_CAMERA, 2131232342, 2131755067);
            secondaryActions.add(ACTION_AGE_CAMERA);
            ActionEntry ACTION_GENDER_SWITCH = new ActionEntry(KEYWORD_GENDER, 2131232343, 2131755268);
            secondaryActions.add(ACTION_GENDER_SWITCH);
            ActionEntry ACTION_REJUVENATION_SHUTTER = new ActionEntry(KEYWORD_REJUVENATION, 2131232344, 2131755547);
            secondaryActions.add(ACTION_REJUVENATION_SHUTTER);
            ActionEntry ACTION_AI_CARTOON = new ActionEntry("ACTION_AI_CARTOON", 2131231672, 2131755089);
            secondaryActions.add(ACTION_AI_CARTOON);
            ActionEntry ACTION_CHANGE_CLOTHING = new ActionEntry(KEYWORD_CHANGE_CLOTHING, 2131232345, 2131755144);
            secondaryActions.add(ACTION_CHANGE_CLOTHING);
            ActionEntry ACTION_MATTING = new ActionEntry("ACTION_MATTING", 2131231673, 2131755196);
            secondaryActions.add(ACTION_MATTING);

            ActionEntry ACTION_EXOTIC_BLEND = new ActionEntry(KEYWORD_EXOTIC_BLEND, 2131232346, 2131755231);
            secondaryActions.add(ACTION_EXOTIC_BLEND);
            ActionEntry ACTION_HAIR_STYLE = new ActionEntry(KEYWORD_HAIR_STYLE, 2131232348, 2131755297);
            secondaryActions.add(ACTION_HAIR_STYLE);
            ActionEntry ACTION_PREVIOUS_LIFE = new ActionEntry(KEYWORD_PREVIOUS_LIFE, 2131232353, 2131755518);
            secondaryActions.add(ACTION_PREVIOUS_LIFE);
            ActionEntry ACTION_ANIMAL_PREDICT = new ActionEntry(KEYWORD_ANIMAL_PREDICT, 2131232352, 2131755096);
            secondaryActions.add(ACTION_ANIMAL_PREDICT);
            ActionEntry ACTION_ANIMAL_FACE = new ActionEntry(KEYWORD_ANIMAL_FACE, 2131232351, 2131755094);
            secondaryActions.add(ACTION_ANIMAL_FACE);
            ActionEntry ACTION_AGING_SCANNER = new ActionEntry(KEYWORD_AGING_SCANNER, 2131232350, 2131755073);
            secondaryActions.add(ACTION_AGING_SCANNER);
        }
        return new ArrayList<>(secondaryActions);
    }

    /**
     * Returns whatever label the most recent classifyKeyword call stored; it is null until the
     * first call.
     */
    public static String getMatchedKeyword() {
        return matchedKeyword;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void unlockByKeyword(String keyword) {
        final int functionId = keywordToFunctionId(keyword);
        unlockFunction(functionId);
    }

    @Override
    public final Categories.Category findMatchingItem(List<Categories.Category> config) {
        if (config == null) {
            return null;
        }
        String keyword = Categories.Category.convertKeyword(SessionInfo.getKeyword());
        Categories.Category otherItem = null;
        for (Categories.Category configItem : config) {
            if (configItem.getName().equals(keyword)) {
                return configItem;
            } else if (configItem.getName().equals("other")) {
                otherItem = configItem;
            }
        }
        return otherItem;
    }

    @Override
    public void loadUnlockStates() {
        unlockStates = new SparseArray<>();
        RemoteSettings.Setting config = (RemoteSettings.Setting) ConfigCenter.getInstance().getConfig(139, RemoteSettings.class);
        if (config != null) {
            String unlockFunctions = config.getFunctionList();
            if (!TextUtils.isEmpty(unlockFunctions)) {
                // Wrapping in commas lets each check match whole entries only. For example,
                // "PS,Filter" becomes ",PS,Filter,", which contains ",PS," and ",Filter," but
                // would not match a name such as "PSX".
                unlockFunctions = "," + unlockFunctions + ",";
                // Each pair below adds an id as locked only if the remote list names it and its
                // preference key is not yet set. Ids 15, 17 and 18 are never named, so they are
                // never locked.
                if (unlockFunctions.contains(",Ageing,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_6", false)) {
                    unlockStates.put(6, true);
                }
                if (unlockFunctions.contains(",GenderSwap,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_2", false)) {
                    unlockStates.put(2, true);
                }
                if (unlockFunctions.contains(",Rejuvenation,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_3", false)) {
                    unlockStates.put(3, true);
                }
                if (unlockFunctions.contains(",ClothesChanging,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_7", false)) {
                    unlockStates.put(7, true);
                }
                if (unlockFunctions.contains(",FutureBaby,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_0", false)) {
                    unlockStates.put(0, true);
                }
                if (unlockFunctions.contains(",ExoticBlend,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_1", false)) {
                    unlockStates.put(1, true);
                }
                if (unlockFunctions.contains(",Hairstyle,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_8", false)) {
                    unlockStates.put(8, true);
                }
                if (unlockFunctions.contains(",beautycontest,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_5", false)) {
                    unlockStates.put(5, true);
                }
                if (unlockFunctions.contains(",emoji,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_19", false)) {
                    unlockStates.put(19, true);
                }
                if (unlockFunctions.contains(",oldcustom,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_20", false)) {
                    unlockStates.put(20, true);
                }
                if (unlockFunctions.contains(",FaceScore,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_21", false)) {
                    unlockStates.put(21, true);
                }
                if (unlockFunctions.contains(",previousLife,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_9", false)) {
                    unlockStates.put(9, true);
                }
                if (unlockFunctions.contains(",AnimalFace,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_10", false)) {
                    unlockStates.put(10, true);
                }
                if (unlockFunctions.contains(",AnimalPredict,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_11", false)) {
                    unlockStates.put(11, true);
                }
                if (unlockFunctions.contains(",AgeRecognition,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_12", false)) {
                    unlockStates.put(12, true);
                }
                if (unlockFunctions.contains(",PS,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_14", false)) {
                    unlockStates.put(14, true);
                }
                if (unlockFunctions.contains(",Filter,") && !PreferenceHelper.getInstance().getBoolean("sp_unlock_fun_13", false)) {
                    unlockStates.put(13, true);
                }
            }
        }
    }

    @Override
    public boolean isKeywordLocked(String keyword) {
        final int functionId = keywordToFunctionId(keyword);
        return isFunctionLocked(functionId);
    }

    @Override
    public void unlockFunction(int id) {
        if (unlockStates != null) {
            unlockStates.put(id, false);
            PreferenceHelper.getInstance().putBoolean(SP_UNLOCK + String.valueOf(id), true);
        }
    }

    @Override
    public boolean isFunctionLocked(int id) {
        if (RemoteSettings.isRestricted()) {
            return false;
        }
        // Loads on first use, so callers need no separate load step.
        if (unlockStates == null) {
            loadUnlockStates();
        }
        // Ids above 100 are never locked, whatever the map holds.
        if (id > 100) {
            return false;
        }
        // A missing entry reads as unlocked. Only ids named in the remote list and not unlocked in
        // preferences return true.
        return unlockStates.get(id) != null ? unlockStates.get(id) : false;
    }


    /**
     * Maps only the listed keyword constants; both beauty-contest keywords share 5, and both baby
     * keywords and any other keyword fall to 0.
     */
    public final int keywordToFunctionId(String keyword) {
        switch (keyword) {
            case KEYWORD_AGE_CAMERA:
                return 6;
            case KEYWORD_GENDER:
                return 2;
            case KEYWORD_REJUVENATION:
                return 3;
            case KEYWORD_AGING_SCANNER:
                return 12;
            case KEYWORD_ANIMAL_PREDICT:
                return 11;
            case KEYWORD_ANIMAL_FACE:
                return 10;
            case KEYWORD_PREVIOUS_LIFE:
                return 9;
            case KEYWORD_BEAUTY_CONTEST_RIVAL:
            case KEYWORD_BEAUTY_CONTEST_YOU:
                return 5;
            case KEYWORD_HAIR_STYLE:
                return 8;
            case KEYWORD_EXOTIC_BLEND:
                return 1;
            case KEYWORD_CHANGE_CLOTHING:
                return 7;
            case KEYWORD_PREDICT_BABY_PARTNER:
            case KEYWORD_PREDICT_BABY_YOU:
            default:
                return 0;
        }
    }

    /**
     * Tests substrings in the fixed order below and returns the first hit, so a keyword containing
     * both 变老 and 变性 yields 6. The second argument only controls whether a miss is reported, while
     * matchedKeyword is set on every path.
     */
    public static int classifyKeyword(String keyword, boolean reportMiss) {
        // A null or empty keyword returns 6 with the label "unknown" and reports "none" as the
        // campaign.
        if (TextUtils.isEmpty(keyword)) {
            matchedKeyword = "unknown";
            if (reportMiss) {
                EventTracker.reportEvent("AdKeyWordMissMatch", new String[]{"Campaign", "none"});
            }
            return 6;
        }
        int result;
        if (keyword.contains("变老")) {
            result = 6;
            matchedKeyword = "变老";
        } else if (keyword.contains("变性")) {
            result = 2;
            matchedKeyword = "变性";
        } else if (keyword.contains("童颜")) {
            result = 3;
            matchedKeyword = "童颜";
        } else if (keyword.contains("漫画脸")) {
            // Two branches return their own id only when the new-function flag is on and otherwise
            // fall back to 6, but they store their label either way.
            if (NewFunHelper.getInstance().isNewFunEnabled()) {
                result = 13;
            } else {
                result = 6;
            }
            matchedKeyword = "漫画脸";
        } else if (keyword.contains("动物预测")) {
            result = 11;
            matchedKeyword = "动物预测";
        } else if (keyword.contains("换背景")) {
            if (NewFunHelper.getInstance().isNewFunEnabled()) {
                result = 14;
            } else {
                result = 6;
            }
            matchedKeyword = "换背景";
        } else if (keyword.contains("宝宝")) {
            result = 0;
            matchedKeyword = "宝宝预测";
        } else if (keyword.contains("年龄检测")) {
            result = 12;
            matchedKeyword = "年龄检测";
        } else if (keyword.contains("前世今生")) {
            result = 9;
            matchedKeyword = "前世今生";
        } else if (keyword.contains("换装")) {
            result = 7;
            matchedKeyword = "一键换装";
        } else if (keyword.contains("比美")) {
            result = 5;
            matchedKeyword = "比美";
        } else if (keyword.contains("换发型")) {
            result = 8;
            matchedKeyword = "换发型";
        } else if (keyword.contains("异国风情")) {
            result = 1;
            matchedKeyword = "异国风情";
        } else if (keyword.contains("动物人脸")) {
            result = 10;
            matchedKeyword = "动物人脸";
        } else if (keyword.contains("壁纸")) {
            result = 15;
            matchedKeyword = "壁纸";
        } else if (keyword.contains("表情包")) {
            result = 19;
            matchedKeyword = "表情包";
        } else if (keyword.contains("一键穿越")) {
            result = 20;
            matchedKeyword = "一键穿越";
        } else if (keyword.contains("颜值")) {
            result = 21;
            matchedKeyword = "颜值";
        } else {
            // With no substring matched, the result falls back to 6 like the empty case, but the
            // report carries the keyword itself.
            result = 6;
            matchedKeyword = "unknown";
            if (reportMiss) {
                EventTracker.reportEvent("AdKeyWordMissMatch", new String[]{"Campaign", keyword});
            }
        }
        return result;
    }

}
