/*
 * Gives the rest of the app named, typed access to values kept in two persistent key-value stores.
 * One is the PreferenceHelper singleton. The other is MMKV, mostly its default instance, plus a
 * separate instance opened by ID for the kep_ae pair. The class holds no state: most methods look
 * up their store on every call and read or write a key or two, so values survive restarts and last
 * until overwritten or removed. Three patterns recur: one-shot flags that default to true and turn
 * false the first time a consume method reads them, per-day counters that fall back to 0 once
 * their stored timestamp is no longer today, and an unlock list keyed by a formatted date string.
 */
package defaultpackage;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * Key strings are the only link to data already stored on devices, so changing a key, even one
 * spelled oddly such as IS_FRIST_TO_RESULT or LSAT_USED_LUCK_DATE, makes the old value unreachable
 * and the getter falls back to its default.
 */
public class AppPrefs {
    public static void setPhotoSaveLocation(String str) {
        PreferenceHelper.getInstance().put("PHOTO_SAVE_LOCATION", str);
    }

    /**
     * The default is built on every call and never written back, so until setPhotoSaveLocation
     * runs, the result follows whatever StoragePaths.rootPath holds at that moment, with
     * File.separator and "Camera" appended.
     */
    public static String getPhotoSaveLocation() {
        return PreferenceHelper.getInstance().get("PHOTO_SAVE_LOCATION", StoragePaths.rootPath + File.separator + "Camera");
    }

    public static int getSelectedWallpaperResId() {
        // Returns -1 when nothing was ever stored, which callers can test for before treating the
        // value as a resource id.
        return PreferenceHelper.getInstance().get("SELECTED_WALLPAPER_RES_ID", -1);
    }

    public static void setSelectedWallpaperResId(int value) {
        PreferenceHelper.getInstance().put("SELECTED_WALLPAPER_RES_ID", value);
    }

    public static boolean isUserSettingFlagOn() {
        // Reads the same key as isUserSettingFlagSet, so the two getters always agree.
        // setUserSettingFlag and markUserSettingFlag both write true to it, and nothing in this
        // class writes false, so once set it stays set.
        return PreferenceHelper.getInstance().get("A_U_S_S_S", false);
    }

    public static boolean isUserSettingFlagSet() {
        return PreferenceHelper.getInstance().get("A_U_S_S_S", false);
    }

    public static boolean isKepAeInit() {
        // The kep_ae store is reopened by ID on each call and holds two independent booleans,
        // "init" and "kep_ae". Marking one does not touch the other.
        return MMKV.mmkvWithID("kep_ae", 2).decodeBool("init", false);
    }

    public static void markKepAeInit() {
        MMKV.mmkvWithID("kep_ae", 2).encode("init", true);
    }

    public static void markKepAeEnabled() {
        MMKV.mmkvWithID("kep_ae", 2).encode("kep_ae", true);
    }

    public static boolean isKepAeEnabled() {
        return MMKV.mmkvWithID("kep_ae", 2).decodeBool("kep_ae", false);
    }

    public static boolean isNewOpen() {
        // True until clearNewOpen writes false; reading it never changes it.
        return PreferenceHelper.getInstance().get("NEWOPEN", true);
    }

    public static boolean isMainPageFirstOpen() {
        return PreferenceHelper.getInstance().get("main_page_first_open", true);
    }

    public static void setUserSettingFlag() {
        PreferenceHelper.getInstance().put("A_U_S_S_S", true);
    }

    public static int getCameraUseCount() {
        return PreferenceHelper.getInstance().get("camera_use_count", 0);
    }

    public static int incrementCameraUseCount() {
        // A stored negative count is returned as is and never written back, so counting stays
        // frozen at that value. For example, 3 becomes 4, which is stored and returned, while -1
        // returns -1 with no write.
        int count = getCameraUseCount();
        if (count < 0) {
            return count;
        }
        int newCount = count + 1;
        setCameraUseCount(newCount);
        return newCount;
    }

    public static void setCameraUseCount(int value) {
        PreferenceHelper.getInstance().put("camera_use_count", value);
    }

    public static String getPictureCacheList() {
        // Lives in the default MMKV instance rather than PreferenceHelper, and gives "" when
        // absent.
        return MMKV.defaultMMKV().decodeString("picture_cache_list_key", "");
    }

    public static void setPictureCacheList(String str) {
        MMKV.defaultMMKV().encode("picture_cache_list_key", str);
    }

    public static boolean shouldShowPsrd() {
        return PreferenceHelper.getInstance().get("sp_show_p_s_r_d", true);
    }

    public static void clearShowPsrd() {
        PreferenceHelper.getInstance().put("sp_show_p_s_r_d", false);
    }

    public static String getAgreePrivacyAndAgreement() {
        return PreferenceHelper.getInstance().getString("AGREEPRIVACYANDAGREEMENT");
    }

    public static void setAgreePrivacyAndAgreement(String str) {
        PreferenceHelper.getInstance().put("AGREEPRIVACYANDAGREEMENT", str);
    }

    public static void recordFunUsage(int value) {
        // The timestamp is refreshed only when the stored one is not from today, so it marks the
        // first record of the current day. The value itself is stored as given, not added to, so
        // callers pass the new daily total.
        if (!DateUtils.isToday(PreferenceHelper.getInstance().get("last_fun_usage_time", 0L))) {
            PreferenceHelper.getInstance().put("last_fun_usage_time", System.currentTimeMillis());
        }
        // Written on every call, so the latest value wins even within the same day.
        PreferenceHelper.getInstance().put("fun_usage_today", value);
    }

    public static void recordFunNotify(int value) {
        if (!DateUtils.isToday(PreferenceHelper.getInstance().get("last_fun_notify_time", 0L))) {
            PreferenceHelper.getInstance().put("last_fun_notify_time", System.currentTimeMillis());
        }
        PreferenceHelper.getInstance().put("fun_notify_today", value);
    }

    public static int getFunUsage() {
        // Separate from fun_usage_today: this total has no daily reset and only changes through
        // setFunUsage.
        return PreferenceHelper.getInstance().get("fun_usage", 0);
    }

    public static void setFunUsage(int value) {
        PreferenceHelper.getInstance().put("fun_usage", value);
    }

    public static int getFunNotifyToday() {
        // If the last notify record was on an earlier day, or none exists (0L), the stale daily
        // count is overwritten with 0 here, so a read can also write.
        if (DateUtils.isToday(PreferenceHelper.getInstance().get("last_fun_notify_time", 0L))) {
            return PreferenceHelper.getInstance().get("fun_notify_today", 0);
        }
        PreferenceHelper.getInstance().put("fun_notify_today", 0);
        return 0;
    }

    public static int getFunUsageToday() {
        // Same day check as getFunNotifyToday. For example, if recordFunUsage stored 2 yesterday,
        // today's first call writes 0 and returns 0, and the next recordFunUsage starts a new
        // day's timestamp.
        if (DateUtils.isToday(PreferenceHelper.getInstance().get("last_fun_usage_time", 0L))) {
            return PreferenceHelper.getInstance().get("fun_usage_today", 0);
        }
        PreferenceHelper.getInstance().put("fun_usage_today", 0);
        return 0;
    }

    public static boolean isFirstToResult() {
        return PreferenceHelper.getInstance().get("IS_FRIST_TO_RESULT", true);
    }

    public static void clearFirstToResult() {
        PreferenceHelper.getInstance().put("IS_FRIST_TO_RESULT", false);
    }

    public static void putDouble(String str, double value) {
        // Stores under the caller's own key in the default MMKV instance, so the key can collide
        // with any fixed key used elsewhere in that instance.
        MMKV.defaultMMKV().encode(str, value);
    }

    public static double getDouble(String str) {
        // Returns -1.0 for a missing key, so a stored -1.0 cannot be told apart from no value.
        return MMKV.defaultMMKV().decodeDouble(str, -1.0d);
    }

    public static void markUserSettingFlag() {
        PreferenceHelper.getInstance().put("A_U_S_S_S", true);
    }

    public static void markSdStatusSet() {
        PreferenceHelper.getInstance().put("S_D_ST_SS", true);
    }

    public static boolean isSdStatusSet() {
        return PreferenceHelper.getInstance().get("S_D_ST_SS", false);
    }

    public static void setSpFirstShowGuideItemId(int value) {
        PreferenceHelper.getInstance().put("SpFirstShowGuideItemId", value);
    }

    public static int getSpFirstShowGuideItemId() {
        return PreferenceHelper.getInstance().get("SpFirstShowGuideItemId", 0);
    }

    public static String getNewsChannelHistory() {
        // No default is passed here, unlike getPictureCacheList; MMKV's one-argument decodeString
        // gives null for a missing key.
        return MMKV.defaultMMKV().decodeString("news_channel_history");
    }

    public static void setNewsChannelHistory(String str) {
        MMKV.defaultMMKV().encode("news_channel_history", str);
    }

    public static void setAdjustRetainTimes(int value) {
        // The retain-times counters are plain stores defaulting to 0. Any incrementing is left to
        // callers.
        PreferenceHelper.getInstance().put("adjust_retain_times", value);
    }

    public static int getAdjustRetainTimes() {
        return PreferenceHelper.getInstance().get("adjust_retain_times", 0);
    }

    public static void setTakePhotoRetainTimes(int value) {
        PreferenceHelper.getInstance().put("takephoto_retain_times", value);
    }

    public static int getTakePhotoRetainTimes() {
        return PreferenceHelper.getInstance().get("takephoto_retain_times", 0);
    }

    public static void setCommonResultRetainTimes(int value) {
        PreferenceHelper.getInstance().put("common_result_retain_times", value);
    }

    public static int getCommonResultRetainTimes() {
        return PreferenceHelper.getInstance().get("common_result_retain_times", 0);
    }

    public static void setFilterResultRetainTimes(int value) {
        PreferenceHelper.getInstance().put("filter_result_retain_times", value);
    }

    public static int getFilterResultRetainTimes() {
        return PreferenceHelper.getInstance().get("filter_result_retain_times", 0);
    }

    public static String getTodayLuckNumber() {
        // Nothing here ties this value to a date: it persists until overwritten, so any daily
        // rollover must be done by the caller.
        return PreferenceHelper.getInstance().getString("TODAY_LUCK_NUMBER");
    }

    public static void setTodayLuckNumber(String str) {
        PreferenceHelper.getInstance().put("TODAY_LUCK_NUMBER", str);
    }

    public static void setTodayLuckScratch(boolean enabled) {
        PreferenceHelper.getInstance().put("TODAY_LUCK_NUMBER_SCRATCH", enabled);
    }

    public static boolean isTodayLuckScratchEnabled() {
        return PreferenceHelper.getInstance().get("TODAY_LUCK_NUMBER_SCRATCH", false);
    }

    public static void setShowBeyond30sVideoTip(boolean show) {
        PreferenceHelper.getInstance().put("SHOW_TIP_SEL_BEYOND_30S_VIDEO", show);
    }

    public static boolean shouldShowBeyond30sVideoTip() {
        return PreferenceHelper.getInstance().get("SHOW_TIP_SEL_BEYOND_30S_VIDEO", true);
    }

    public static void setShowCallShowGuide(boolean show) {
        PreferenceHelper.getInstance().put("SHOW_CALLSHOW_GUIDE", show);
    }

    public static void clearShowCallShowHot() {
        PreferenceHelper.getInstance().put("show_call_show_hot", false);
    }

    public static int getWallpaperTimes() {
        return PreferenceHelper.getInstance().get("WALLPAPER_TIMES", 0);
    }

    public static void setWallpaperTimes(int value) {
        PreferenceHelper.getInstance().put("WALLPAPER_TIMES", value);
    }

    public static void setWallpaperGuideShowTimes(int value) {
        PreferenceHelper.getInstance().put("WALLPAPER_GUIDE_SHOW_TIMES", value);
    }

    public static int getWallpaperGuideShowTimes() {
        return PreferenceHelper.getInstance().get("WALLPAPER_GUIDE_SHOW_TIMES", 0);
    }

    public static void incrementWallpaperGuideShowTimes() {
        // Read then write: 2 becomes 3. The count starts from 0 when never set.
        setWallpaperGuideShowTimes(getWallpaperGuideShowTimes() + 1);
    }

    public static void setMondayNotification(int value) {
        // Each notification slot has its own key in the default MMKV instance and reads 0 until a
        // value is written.
        MMKV.defaultMMKV().encode("notification_on_monday_10", value);
    }

    public static int getMondayNotification() {
        return MMKV.defaultMMKV().decodeInt("notification_on_monday_10", 0);
    }

    public static void setMorningNotification(int value) {
        MMKV.defaultMMKV().encode("notification_morning_8", value);
    }

    public static int getMorningNotification() {
        return MMKV.defaultMMKV().decodeInt("notification_morning_8", 0);
    }

    public static void setMiddayNotification(int value) {
        MMKV.defaultMMKV().encode("notification_midday_12", value);
    }

    public static int getMiddayNotification() {
        return MMKV.defaultMMKV().decodeInt("notification_midday_12", 0);
    }

    public static void setFridayNotification(int value) {
        MMKV.defaultMMKV().encode("notification_friday_21", value);
    }

    public static int getFridayNotification() {
        return MMKV.defaultMMKV().decodeInt("notification_friday_21", 0);
    }

    public static void setSaturdayNotification(int value) {
        MMKV.defaultMMKV().encode("notification_saturday_10", value);
    }

    public static int getSaturdayNotification() {
        return MMKV.defaultMMKV().decodeInt("notification_saturday_10", 0);
    }

    public static void setSundayNotification(int value) {
        MMKV.defaultMMKV().encode("notification_sunday_21", value);
    }

    public static int getSundayNotification() {
        return MMKV.defaultMMKV().decodeInt("notification_sunday_21", 0);
    }

    public static void setNightNotification(int value) {
        MMKV.defaultMMKV().encode("notification_night_19", value);
    }

    public static int getNightNotification() {
        return MMKV.defaultMMKV().decodeInt("notification_night_19", 0);
    }

    public static void clearNewOpen() {
        PreferenceHelper.getInstance().put("NEWOPEN", false);
    }

    public static boolean isNewFlash() {
        return PreferenceHelper.getInstance().get("NEWFLASH", true);
    }

    public static void markNewFlashSeen() {
        PreferenceHelper.getInstance().put("NEWFLASH", false);
    }

    public static boolean isShowAgeGuide() {
        return PreferenceHelper.getInstance().get("SHOW_AGE_GUIDE", true);
    }

    public static void clearShowAgeGuide() {
        PreferenceHelper.getInstance().put("SHOW_AGE_GUIDE", false);
    }

    public static void clearMainPageFirstOpen() {
        PreferenceHelper.getInstance().put("main_page_first_open", false);
    }

    public static boolean isPermissionShowFirstAndClear() {
        // One-shot flag: the first call returns true and stores false, and every later call
        // returns false with no write. Only clearing the stored data brings true back.
        boolean first = PreferenceHelper.getInstance().get("isPermissionShowFirst", true);
        if (first) {
            PreferenceHelper.getInstance().put("isPermissionShowFirst", false);
        }
        return first;
    }

    public static boolean consumePermissionResultFirst() {
        boolean first = PreferenceHelper.getInstance().get("isPermissionResultFirst", true);
        if (first) {
            PreferenceHelper.getInstance().put("isPermissionResultFirst", false);
        }
        return first;
    }

    public static boolean consumeRetryActive() {
        boolean first = PreferenceHelper.getInstance().get("retry_active", true);
        if (first) {
            PreferenceHelper.getInstance().put("retry_active", false);
        }
        return first;
    }

    public static boolean consumeWallpaperFlowFirst() {
        boolean first = PreferenceHelper.getInstance().get("sp_first_click_flow_wallpaper", true);
        if (first) {
            PreferenceHelper.getInstance().put("sp_first_click_flow_wallpaper", false);
        }
        return first;
    }

    public static boolean consumeSpFirstKey(String str) {
        // One independent one-shot flag per distinct argument: "share" maps to
        // "sp_first_key_share". A null argument becomes the key "sp_first_key_null" through string
        // concatenation.
        String key = "sp_first_key_" + str;
        boolean first = PreferenceHelper.getInstance().get(key, true);
        if (first) {
            PreferenceHelper.getInstance().put(key, false);
        }
        return first;
    }

    public static boolean consumeSplashAdShowFirst() {
        boolean first = PreferenceHelper.getInstance().get("isSplashAdShowFirst", true);
        if (first) {
            PreferenceHelper.getInstance().put("isSplashAdShowFirst", false);
        }
        return first;
    }

    public static boolean consumeSplashAdClickFirst() {
        boolean first = PreferenceHelper.getInstance().get("isSplashAdClickFirst", true);
        if (first) {
            PreferenceHelper.getInstance().put("isSplashAdClickFirst", false);
        }
        return first;
    }

    public static void setWallpaperVideoPath(String str) {
        // A null or empty path removes the entry instead of storing "", so the getter then sees a
        // missing key rather than an empty one.
        if (TextUtils.isEmpty(str)) {
            PreferenceHelper.getInstance().remove(new String[]{"wallpaper_video_path"});
        } else {
            PreferenceHelper.getInstance().put("wallpaper_video_path", str);
        }
    }

    public static String getWallpaperVideoPath() {
        return PreferenceHelper.getInstance().getString("wallpaper_video_path");
    }

    public static String getInstallDate() {
        // A text date kept apart from the numeric install time in sp_install_time_a; the two are
        // not kept in step here.
        return PreferenceHelper.getInstance().get("INSTALL_DATE", "");
    }

    public static void setInstallDate(String str) {
        PreferenceHelper.getInstance().put("INSTALL_DATE", str);
    }

    public static String getOpenDate() {
        return PreferenceHelper.getInstance().get("open_date", "");
    }

    public static void setOpenDate(String str) {
        PreferenceHelper.getInstance().put("open_date", str);
    }

    public static void initInstallTime() {
        // Writes only while no positive time is stored, so the first call fixes the install time
        // and later calls leave it. getInstallTime returns 0 until this has run once.
        if (getInstallTime() <= 0) {
            PreferenceHelper.getInstance().put("sp_install_time_a", System.currentTimeMillis());
        }
    }

    public static long getInstallTime() {
        return PreferenceHelper.getInstance().get("sp_install_time_a", 0L);
    }

    public static void setGuideSex(String str) {
        PreferenceHelper.getInstance().put("guide_sex", str);
    }

    public static String getGuideSex() {
        return PreferenceHelper.getInstance().get("guide_sex", "");
    }

    public static void setShouldRequestActive(int value) {
        PreferenceHelper.getInstance().put("SHOULD_REQUEST_ACTIVE", value);
    }

    public static int getShouldRequestActive() {
        return PreferenceHelper.getInstance().get("SHOULD_REQUEST_ACTIVE", 0);
    }

    public static boolean consumeSysWallpaperSeFirstShow() {
        // Same one-shot pattern as the other consume methods, clearing through
        // clearSysWallpaperSeFirstShow.
        boolean first = PreferenceHelper.getInstance().get("sys_wa_se_fir_show", true);
        if (first) {
            clearSysWallpaperSeFirstShow();
        }
        return first;
    }

    public static void clearSysWallpaperSeFirstShow() {
        PreferenceHelper.getInstance().put("sys_wa_se_fir_show", false);
    }

    // Appends the id to today's comma-separated list of unlocked filters.
    public static void recordFilterUnlock(int value) {
        String unlocked;
        // The current list comes from the same date-prefixed key this method writes. For example,
        // "3" plus value 7 gives "3,7". Ids are not checked for duplicates, so recording 3 twice
        // gives "3,3".
        String filterUnlockToday = getFilterUnlockToday();
        if (TextUtils.isEmpty(filterUnlockToday)) {
            unlocked = String.valueOf(value);
        } else {
            unlocked = filterUnlockToday + "," + String.valueOf(value);
        }
        // The key is whatever DateFormatter.format returns for yyyy-MM-dd, followed by
        // "filter_unlock". Each distinct prefix gets its own entry, and entries under earlier
        // prefixes are never removed here.
        String format = DateFormatter.format("yyyy-MM-dd");
        PreferenceHelper.getInstance().put(format + "filter_unlock", unlocked);
    }

    public static String getFilterUnlockToday() {
        // Builds the key exactly as recordFilterUnlock does, so it reads the list that method
        // wrote while the formatted prefix is unchanged.
        return PreferenceHelper.getInstance().getString(DateFormatter.format("yyyy-MM-dd") + "filter_unlock");
    }

    public static void clearKidGuideFirstShow() {
        PreferenceHelper.getInstance().put("kid_guide_first_show", false);
    }

    public static boolean consumeKidGuideFirstShow() {
        // One-shot: true on the first call only, after which clearKidGuideFirstShow has stored
        // false.
        boolean kidGuideFirstShow = PreferenceHelper.getInstance().get("kid_guide_first_show", true);
        if (kidGuideFirstShow) {
            clearKidGuideFirstShow();
        }
        return kidGuideFirstShow;
    }

    public static boolean consumeAgeGuideFirstShow() {
        // Same one-shot pattern as consumeKidGuideFirstShow, on its own key.
        boolean ageGuideFirstShow = PreferenceHelper.getInstance().get("age_guide_first_show", true);
        if (ageGuideFirstShow) {
            clearAgeGuideFirstShow();
        }
        return ageGuideFirstShow;
    }

    public static void clearAgeGuideFirstShow() {
        PreferenceHelper.getInstance().put("age_guide_first_show", false);
    }

    public static void setAppRetainTimes(int value) {
        PreferenceHelper.getInstance().put("app_retain_times", value);
    }

    public static int getAppRetainTimes() {
        return PreferenceHelper.getInstance().get("app_retain_times", 0);
    }

    public static String getAppRetainInfo() {
        return PreferenceHelper.getInstance().get("app_retain_info", "");
    }

    public static void setAppRetainInfo(String str) {
        PreferenceHelper.getInstance().put("app_retain_info", str);
    }

    public static void setOuterId(String str) {
        PreferenceHelper.getInstance().put("outer_id", str);
    }

    public static String getOuterId() {
        return PreferenceHelper.getInstance().get("outer_id", "");
    }

    public static void setShowRejuvenationGuide(boolean show) {
        PreferenceHelper.getInstance().put("SHOW_REJUVENATION_GUIDE", show);
    }

    public static boolean isShowRejuvenationGuide() {
        // Defaults to false, unlike most guide flags here, which default to true.
        return PreferenceHelper.getInstance().get("SHOW_REJUVENATION_GUIDE", false);
    }

    public static int getMaxTextureSize() {
        // Only read here, returning 0 when nothing was stored under MAX_TEXTURE_SIZE.
        return PreferenceHelper.getInstance().get("MAX_TEXTURE_SIZE", 0);
    }

    public static void setLsatUsedLuckDate(String str) {
        PreferenceHelper.getInstance().put("LSAT_USED_LUCK_DATE", str);
    }

    public static String getLsatUsedLuckDate() {
        return PreferenceHelper.getInstance().get("LSAT_USED_LUCK_DATE", "");
    }

    /** Records that the home page's camera entry has been used. */
    public static void markCameraClicked() {
        PreferenceHelper.getInstance().put("camera_entry_clicked", true);
    }

    /** The guide whose recommendation was last turned down ("RecPopup1"/"RecPopup2"), or "" when none was. */
    public static String getCancelGuideTag() {
        return PreferenceHelper.getInstance().get("cancel_guide_tag", "");
    }

    public static void setCancelGuideTag(String tag) {
        PreferenceHelper.getInstance().put("cancel_guide_tag", tag);
    }

    /** Where the phone's shared storage (the SD card) starts; pictures under it are in the other gallery pages too. */
    public static String getSdCardPathPrefix() {
        // Touches neither store: the path is asked of Environment on every call and not cached.
        return Environment.getExternalStorageDirectory().getPath();
    }
}
