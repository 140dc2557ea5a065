/*
 * Keeps the game's persistent state in the default SharedPreferences through static getters and
 * setters: settings, chips, level, calendar fields, rating, avatar, and progress, claimed and
 * shown flags for quests and achievements. The application's onCreate fills the shared prefs and
 * editor fields, so every static method depends on that having run first. Each setter puts a value
 * on the one shared editor and commits at once, and each getter supplies its own default for a key
 * never written. The updateQuest and updateAchievement methods pair a progress write with claimed
 * and shown checks to report a first-time unlock, which awardLevelAchievements uses to advance
 * level tiers and pass unlocks on to NotificationToaster.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pelvidex.chinesepoker.HomeScreen;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.multidex.MultiDexApplication;
import androidx.multidex.MultiDex;

/**
 * As an Application subclass, its onCreate is where the static fields below get their values;
 * nothing else in the class assigns them.
 */
public class GamePreferences extends MultiDexApplication {
    /**
     * Null until onCreate runs, so any static accessor called earlier throws NullPointerException.
     */
    static SharedPreferences prefs;
    /**
     * One editor shared by every setter; commit writes synchronously on the calling thread and its
     * boolean result is not checked here.
     */
    static SharedPreferences.Editor editor;

    public static void setAutoStart(boolean autoStart) {
        // Each key string must match its getter exactly; a renamed key makes the getter fall back
        // to its default and leaves the old value unread.
        editor.putBoolean("atostrt", autoStart);
        editor.commit();
    }

    public static void setDayOfYear(int dayOfYear) {
        editor.putInt("_dayofyear", dayOfYear);
        editor.commit();
    }

    public static int getQuest1Progress() {
        // Progress counters default to 0 and are written only by the matching update method below.
        return prefs.getInt("q1", 0);
    }

    public static void setMonth(int month) {
        editor.putInt("_month", month);
        editor.commit();
    }

    public static boolean isQuest1Claimed() {
        // Claimed flags default to false and change only through the matching setClaimed method.
        return prefs.getBoolean("qc1", false);
    }

    public static void setRateNum(int rate) {
        editor.putInt("ratenum", rate);
        editor.commit();
    }

    public static boolean isQuest1Shown() {
        // Shown flags are set by the update methods the first time the target is hit, which stops
        // later calls from reporting the same unlock.
        return prefs.getBoolean("qs1", false);
    }


    public static void setTotalDays(int totalDays) {
        editor.putInt("totaldays", totalDays);
        editor.commit();
    }

    public static int getQuest5Progress() {
        return prefs.getInt("q5", 0);
    }


    public static void setYear(int year) {
        editor.putInt("_year", year);
        editor.commit();
    }

    public static boolean isQuest5Claimed() {
        return prefs.getBoolean("qc5", false);
    }

    public static boolean isAchievement17Claimed() {
        return prefs.getBoolean("ac17", false);
    }

    public static boolean isQuest5Shown() {
        return prefs.getBoolean("qs5", false);
    }

    public static boolean isAchievement17Shown() {
        return prefs.getBoolean("as17", false);
    }

    public static int getQuest4Progress() {
        return prefs.getInt("q4", 0);
    }

    public static int getAchievement14Progress() {
        return prefs.getInt("a14", 0);
    }

    public static boolean isQuest4Claimed() {
        return prefs.getBoolean("qc4", false);
    }

    public static boolean isAchievement14Claimed() {
        return prefs.getBoolean("ac14", false);
    }

    public static boolean isQuest4Shown() {
        return prefs.getBoolean("qs4", false);
    }

    public static boolean isAchievement14Shown() {
        return prefs.getBoolean("as14", false);
    }

    public static int getQuest2Progress() {
        return prefs.getInt("q2", 0);
    }

    public static int getAchievement4Progress() {
        return prefs.getInt("a4", 0);
    }

    public static boolean isQuest2Claimed() {
        return prefs.getBoolean("qc2", false);
    }


    public static boolean isAchievement4Claimed() {
        return prefs.getBoolean("ac4", false);
    }

    public static boolean isQuest2Shown() {
        return prefs.getBoolean("qs2", false);
    }


    public static boolean isAchievement4Shown() {
        return prefs.getBoolean("as4", false);
    }

    public static int getAchievement2Progress() {
        return prefs.getInt("a2", 0);
    }

    public static boolean isAchievement2Claimed() {
        return prefs.getBoolean("ac2", false);
    }


    public static boolean isAchievement2Shown() {
        return prefs.getBoolean("as2", false);
    }

    public static int getAchievement13Progress() {
        return prefs.getInt("a13", 0);
    }

    public static boolean isAchievement13Claimed() {
        return prefs.getBoolean("ac13", false);
    }

    public static boolean isAchievement13Shown() {
        return prefs.getBoolean("as13", false);
    }

    public static int getAchievement1Progress() {
        return prefs.getInt("a1", 0);
    }

    public static boolean isAchievement1Claimed() {
        return prefs.getBoolean("ac1", false);
    }

    public static boolean isAchievement1Shown() {
        return prefs.getBoolean("as1", false);
    }

    public static int getAchievement11Progress() {
        return prefs.getInt("a11", 0);
    }

    public static boolean isAchievement10Claimed() {
        return prefs.getBoolean("ac10", false);
    }

    public static boolean isAchievement10Shown() {
        return prefs.getBoolean("as10", false);
    }

    public static boolean isAchievement11Claimed() {
        return prefs.getBoolean("ac11", false);
    }

    public static boolean isAchievement11Shown() {
        return prefs.getBoolean("as11", false);
    }

    public static boolean isAchievement12Shown() {
        return prefs.getBoolean("as12", false);
    }

    public static int getAchievement7Progress() {
        return prefs.getInt("a7", 0);
    }

    public static boolean isAchievement5Claimed() {
        return prefs.getBoolean("ac5", false);
    }

    public static boolean isAchievement5Shown() {
        return prefs.getBoolean("as5", false);
    }

    public static int getAchievement10Progress() {
        return prefs.getInt("a10", 0);
    }

    public static int getAchievement16Progress() {
        return prefs.getInt("a16", 0);
    }

    public static boolean isAchievement7Claimed() {
        return prefs.getBoolean("ac7", false);
    }

    public static boolean isAchievement7Shown() {
        return prefs.getBoolean("as7", false);
    }

    public static boolean isAchievement3Shown() {
        return prefs.getBoolean("as3", false);
    }

    public static boolean isAchievement16Claimed() {
        return prefs.getBoolean("ac16", false);
    }

    public static boolean isAchievement16Shown() {
        return prefs.getBoolean("as16", false);
    }

    public static boolean isAchievement6Shown() {
        return prefs.getBoolean("as6", false);
    }

    public static void setTableColor(int tableColor) {
        editor.putInt("tbclr", tableColor);
        editor.commit();
    }

    public static int getTableColor() {
        // Until a colour is saved, the default comes from GameConstants.defaultTableColor.
        return prefs.getInt("tbclr", GameConstants.defaultTableColor);
    }

    public static int getAchievement12Progress() {
        return prefs.getInt("a12", 0);
    }

    public static void setClearResume(boolean clear) {
        editor.putBoolean("clearResume", clear);
        editor.commit();
    }

    public static boolean isClearResume() {
        return prefs.getBoolean("clearResume", false);
    }

    public static boolean isAutoStart() {
        return prefs.getBoolean("atostrt", false);
    }

    public static int getDayOfYear() {
        // With no stored value the result is today's day of year, computed on each call, so an
        // unset day cannot be told apart from the current one.
        Calendar calendar = Calendar.getInstance();
        return prefs.getInt("_dayofyear", calendar.get(Calendar.DAY_OF_YEAR));
    }

    public static void setDate(int date) {
        editor.putInt("_date", date);
        editor.commit();
    }

    public static int getDate() {
        // Unlike getDayOfYear, date, year and month default to 0 rather than today's value.
        return prefs.getInt("_date", 0);
    }

    public static int getTotalDays() {
        return prefs.getInt("totaldays", 0);
    }

    public static int getYear() {
        return prefs.getInt("_year", 0);
    }

    public static int getMonth() {
        return prefs.getInt("_month", 0);
    }

    public static void setRated(boolean rated) {
        editor.putBoolean("rate", rated);
        editor.commit();
    }

    public static boolean isRated() {
        return prefs.getBoolean("rate", false);
    }

    public static int getRateNum() {
        return prefs.getInt("ratenum", 0);
    }

    public static void setWallpaperShared(boolean wallpaperShared) {
        editor.putBoolean("wpshr", wallpaperShared);
        editor.commit();
    }

    public static boolean isWallpaperShared() {
        // Defaults to true, so the flag reads as shared until a setter stores false.
        return prefs.getBoolean("wpshr", true);
    }

    public static void setNotificationEnabled(boolean notification) {
        editor.putBoolean("ntficn", notification);
        editor.commit();
    }

    public static boolean isNotificationEnabled() {
        // Defaults to true, so GameNotification posts notifications until the user turns them off.
        return prefs.getBoolean("ntficn", true);
    }

    public static void setSoundEnabled(boolean sound) {
        editor.putBoolean("sound", sound);
        editor.commit();
    }

    public static boolean isSoundEnabled() {
        return prefs.getBoolean("sound", true);
    }

    public static void setBonusPending(boolean bonus) {
        editor.putBoolean("bonut", bonus);
        editor.commit();
    }

    public static boolean isBonusPending() {

        // Defaults to false; GameNotification swaps in the bonus text for code 0 while this is
        // false and sets it false again for code 2.
        return prefs.getBoolean("bonut", false);
    }

    public static void setFreeSpins(int freeSpins) {
        editor.putInt("fspin", freeSpins);
        editor.commit();
    }

    public static int getFreeSpins() {
        // A fresh install reports 3 free spins until a count is saved.
        return prefs.getInt("fspin", 3);
    }

    public static boolean isFirstTimeSet() {

        // Both first-time flags default to true and only become false once their setter stores
        // false.
        return prefs.getBoolean("set_ftime", true);
    }

    public static void setFirstTimeSet(boolean firstTime) {
        editor.putBoolean("set_ftime", firstTime);
        editor.commit();
    }

    public static boolean isFirstOpen() {
        return prefs.getBoolean("ftopn", true);
    }

    public static void setFirstOpen(boolean firstOpen) {
        editor.putBoolean("ftopn", firstOpen);
        editor.commit();
    }

    public static void setGameSaved(boolean gameSaved) {
        editor.putBoolean("GSaved", gameSaved);
        editor.commit();
    }

    public static boolean isGameSaved() {
        return prefs.getBoolean("GSaved", false);
    }

    public static void setStraight(boolean straight) {
        editor.putBoolean("straight", straight);
        editor.commit();
    }

    public static boolean isStraight() {
        // Defaults to true until a setter stores false.
        return prefs.getBoolean("straight", true);
    }

    public static void setGamesPlayed(int games) {
        editor.putInt("Gplay", games);
        editor.commit();
    }

    public static int getGamesPlayed() {
        return prefs.getInt("Gplay", 0);
    }

    public static void setGamesWon(int gamesWon) {
        editor.putInt("Gwon", gamesWon);
        editor.commit();
    }

    public static int getGamesWon() {
        return prefs.getInt("Gwon", 0);
    }

    public static void setVoiceOver(int voiceOver) {
        editor.putInt("vover", voiceOver);
        editor.commit();
    }

    public static int getVoiceOver() {
        return prefs.getInt("vover", 0);
    }

    public static void saveUserChips(long chips) {
        // Keeps a high-water mark: with the default highest of 10000, saving 12000 raises it to
        // 12000, while a later 8000 leaves it at 12000. Only a strictly larger value updates it.
        if (chips > getHighestGameChips()) {
            setHighestGameChips(chips);
        }
        editor.putLong("Uchips", chips);
        editor.commit();
    }

    public static void setHighestGameChips(long highestChips) {
        editor.putLong("hgchip", highestChips);
        editor.commit();
    }

    public static long getHighestGameChips() {
        // Default 10000 is below the 25000 default balance, so the highest value reflects the
        // balance only after the first saveUserChips.
        return prefs.getLong("hgchip", 10000);
    }

    public static void setUserName(String userName) {
        editor.putString("unme", userName);
        editor.commit();
    }

    public static String getUserName() {
        return prefs.getString("unme", "Guest");
    }

    public static long getUserChips() {
        return prefs.getLong("Uchips", 25000);
    }

    public static String getLanguage() {
        // Default language code is "eg" until one is saved.
        return prefs.getString("lage", "eg");
    }

    public static void setLanguage(String language) {
        editor.putString("lage", language);
        editor.commit();
    }

    public static boolean isPurchased() {
        return prefs.getBoolean("prchs", false);
    }

    public static boolean isAvatarType() {
        return prefs.getBoolean("avttype", true);
    }

    public static float getLevel() {
        // Stored as a float and defaulting to 1; within this class only awardLevelAchievements
        // writes it.
        return prefs.getFloat("lvel", 1);
    }

    public static void saveStringList(ArrayList<String> stringList, String name) {

        // Example: saving ["x","y"] as "hist" writes hist_size=2, hist_0=x and hist_1=y. Saving a
        // shorter list later leaves higher-index keys behind, but loadStringList never reads past
        // the stored size.
        editor.putInt(name + "_size", stringList.size());
        for (int i = 0; i < stringList.size(); i++)
            editor.putString(name + "_" + i, stringList.get(i));

        editor.commit();
    }

    public static ArrayList<String> loadStringList(String name) {

        // A name never saved has size 0 and yields an empty list; an entry key that is missing
        // reads as null.
        int size = prefs.getInt(name + "_size", 0);
        ArrayList<String> lstr = new ArrayList<String>();
        for (int i = 0; i < size; i++)
            lstr.add(prefs.getString(name + "_" + i, null));

        return lstr;
    }

    public static void saveAvatar(String avatarPath, boolean isAvatar) {
        // Both keys go into one commit, so avatar type and path are stored together.
        editor.putBoolean("avttype", isAvatar);
        editor.putString("avtr", avatarPath);
        editor.commit();

    }

    public static String getAvatar() {
        return prefs.getString("avtr", "deafaultuser");
    }

    // Stores progress up to the target and marks the entry as shown the first time the target is reached.
    public static boolean updateQuest1(int progress) {
        // Progress above the target is not stored, so the saved counter stops at the last value
        // that was at or below the target.
        if (progress <= HomeScreen.questTarget) {
            editor.putInt("q1", progress);
            editor.commit();
        }
        // Example with a target of 5: progress 5 when neither claimed nor shown returns true and
        // sets shown; a second call with 5 returns false because shown is now set; progress 6 is
        // not stored and also returns false.
        boolean justUnlocked = (progress == HomeScreen.questTarget) &&
                !isQuest1Claimed() &&
                !isQuest1Shown();
        if (justUnlocked) {
            setQuest1Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateQuest2(int progress) {
        if (progress <= HomeScreen.questTarget) {
            editor.putInt("q2", progress);
            editor.commit();
        }
        // Grouped differently from updateQuest1, but since && is associative the result is the
        // same.
        boolean justUnlocked = (progress == HomeScreen.questTarget &&
                !isQuest2Claimed()) &&
                !isQuest2Shown();
        if (justUnlocked)
            setQuest2Shown(true);
        return justUnlocked;
    }

    public static boolean updateQuest4(int progress) {
        if (progress <= HomeScreen.questTarget) {
            editor.putInt("q4", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.questTarget) &&
                !isQuest4Claimed() &&
                !isQuest4Shown();
        if (justUnlocked) {
            setQuest4Shown(true);
        }
        return justUnlocked;
    }


    public static boolean updateQuest5(int progress) {
        if (progress <= HomeScreen.questTarget) {
            editor.putInt("q5", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.questTarget) &&
                !isQuest5Claimed() &&
                !isQuest5Shown();
        if (justUnlocked) {
            setQuest5Shown(true);
        }
        return justUnlocked;
    }


    public static boolean updateAchievement1(int progress) {
        // Same store-then-check pattern as the quests, measured against achievementTarget.
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a1", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement1Claimed() &&
                !isAchievement1Shown();
        if (justUnlocked) {
            setAchievement1Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement2(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a2", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget &&
                !isAchievement2Claimed()) &&
                !isAchievement2Shown();
        if (justUnlocked)
            setAchievement2Shown(true);
        return justUnlocked;
    }

    public static boolean updateAchievement3(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a3", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement3Claimed() &&
                !isAchievement3Shown();
        if (justUnlocked)
            setAchievement3Shown(true);
        return justUnlocked;
    }

    public static boolean updateAchievement4(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a4", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement4Claimed() &&
                !isAchievement4Shown();
        if (justUnlocked) {
            setAchievement4Shown(true);
        }
        return justUnlocked;
    }


    public static boolean updateAchievement5(int progress) {
        // Achievement 5, like 13, 14 and 17, is measured against secondaryAchievementTarget
        // instead of achievementTarget.
        if (progress <= HomeScreen.secondaryAchievementTarget) {
            editor.putInt("a5", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.secondaryAchievementTarget) &&
                !isAchievement5Claimed() &&
                !isAchievement5Shown();
        if (justUnlocked) {
            setAchievement5Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement6(int progress) {
        // Achievement 6 uses its own target, so its unlock point can differ from the shared ones.
        if (progress <= HomeScreen.achievement6Target) {
            editor.putInt("a6", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievement6Target) &&
                !isAchievement6Claimed() &&
                !isAchievement6Shown();
        if (justUnlocked) {
            setAchievement6Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement7(int progress) {
        // Achievement 7 likewise uses its own target.
        if (progress <= HomeScreen.achievement7Target) {
            editor.putInt("a7", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievement7Target) &&
                !isAchievement7Claimed() &&
                !isAchievement7Shown();
        if (justUnlocked) {
            setAchievement7Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement8(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a8", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement8Claimed() &&
                !isAchievement8Shown();
        if (justUnlocked) {
            setAchievement8Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement9(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a9", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement9Claimed() &&
                !isAchievement9Shown();
        if (justUnlocked) {
            setAchievement9Shown(true);
        }
        return justUnlocked;
    }


    public static boolean updateAchievement10(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a10", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement10Claimed() &&
                !isAchievement10Shown();
        if (justUnlocked) {
            setAchievement10Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement11(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a11", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement11Claimed() &&
                !isAchievement11Shown();
        if (justUnlocked) {
            setAchievement11Shown(true);
        }
        return justUnlocked;
    }


    public static boolean updateAchievement12(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a12", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement12Claimed() &&
                !isAchievement12Shown();
        if (justUnlocked) {
            setAchievement12Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement13(int progress) {
        // Uses secondaryAchievementTarget, as achievement 5 does.
        if (progress <= HomeScreen.secondaryAchievementTarget) {
            editor.putInt("a13", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.secondaryAchievementTarget) &&
                !isAchievement13Claimed() &&
                !isAchievement13Shown();
        if (justUnlocked) {
            setAchievement13Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement14(int progress) {
        if (progress <= HomeScreen.secondaryAchievementTarget) {
            editor.putInt("a14", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.secondaryAchievementTarget) &&
                !isAchievement14Claimed() &&
                !isAchievement14Shown();
        if (justUnlocked) {
            setAchievement14Shown(true);
        }
        return justUnlocked;
    }


    public static boolean updateAchievement16(int progress) {
        if (progress <= HomeScreen.achievementTarget) {
            editor.putInt("a16", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.achievementTarget) &&
                !isAchievement16Claimed() &&
                !isAchievement16Shown();
        if (justUnlocked) {
            setAchievement16Shown(true);
        }
        return justUnlocked;
    }

    public static boolean updateAchievement17(int progress) {
        if (progress <= HomeScreen.secondaryAchievementTarget) {
            editor.putInt("a17", progress);
            editor.commit();
        }
        boolean justUnlocked = (progress == HomeScreen.secondaryAchievementTarget) &&
                !isAchievement17Claimed() &&
                !isAchievement17Shown();
        if (justUnlocked) {
            setAchievement17Shown(true);
        }
        return justUnlocked;
    }


    public static int getAchievement17Progress() {
        return prefs.getInt("a17", 0);
    }

    public static void setAchievement17Claimed(boolean claimed) {
        editor.putBoolean("ac17", claimed);
        editor.commit();
    }

    public static void setAchievement17Shown(boolean shown) {
        editor.putBoolean("as17", shown);
        editor.commit();
    }

    public static void setAchievement16Claimed(boolean claimed) {

        editor.putBoolean("ac16", claimed);
        editor.commit();
    }

    public static void setAchievement16Shown(boolean shown) {
        editor.putBoolean("as16", shown);
        editor.commit();
    }

    public static int getAchievement6Progress() {
        return prefs.getInt("a6", 0);
    }

    public static void setAchievement6Claimed(boolean claimed) {

        editor.putBoolean("ac6", claimed);
        editor.commit();
    }

    public static void setAchievement6Shown(boolean shown) {
        editor.putBoolean("as6", shown);
        editor.commit();
    }

    public static boolean isAchievement6Claimed() {
        return prefs.getBoolean("ac6", false);
    }

    public static int getAchievement5Progress() {
        return prefs.getInt("a5", 0);
    }

    public static void setAchievement5Claimed(boolean claimed) {
        editor.putBoolean("ac5", claimed);
        editor.commit();
    }

    public static void setAchievement5Shown(boolean shown) {
        editor.putBoolean("as5", shown);
        editor.commit();
    }

    public static int getAchievement3Progress() {
        return prefs.getInt("a3", 0);
    }

    public static void setAchievement3Claimed(boolean claimed) {

        editor.putBoolean("ac3", claimed);
        editor.commit();
    }

    public static void setAchievement3Shown(boolean shown) {
        editor.putBoolean("as3", shown);
        editor.commit();
    }

    public static boolean isAchievement3Claimed() {
        return prefs.getBoolean("ac3", false);
    }

    public static void setAchievement7Claimed(boolean achievement7) {
        editor.putBoolean("ac7", achievement7);
        editor.commit();
    }

    public static void setAchievement7Shown(boolean achievement7) {
        editor.putBoolean("as7", achievement7);
        editor.commit();
    }

    public static void setAchievement4Claimed(boolean achievement4) {

        editor.putBoolean("ac4", achievement4);
        editor.commit();
    }

    public static void setAchievement4Shown(boolean achievement4) {
        editor.putBoolean("as4", achievement4);
        editor.commit();
    }

    public static void setAchievement2Claimed(boolean achievement2) {

        editor.putBoolean("ac2", achievement2);
        editor.commit();
    }

    public static void setAchievement2Shown(boolean achievement2) {
        editor.putBoolean("as2", achievement2);
        editor.commit();
    }

    public static void setAchievement13Claimed(boolean achievement13) {

        editor.putBoolean("ac13", achievement13);
        editor.commit();
    }

    public static void setAchievement13Shown(boolean achievement13) {
        editor.putBoolean("as13", achievement13);
        editor.commit();
    }

    public static void setAchievement11Claimed(boolean achievement11) {

        editor.putBoolean("ac11", achievement11);
        editor.commit();
    }

    public static void setAchievement11Shown(boolean achievement11) {
        editor.putBoolean("as11", achievement11);
        editor.commit();
    }

    public static void setAchievement10Claimed(boolean achievement10) {

        editor.putBoolean("ac10", achievement10);
        editor.commit();
    }

    public static void setAchievement10Shown(boolean achievement10) {
        editor.putBoolean("as10", achievement10);
        editor.commit();
    }

    public static int getAchievement9Progress() {
        return prefs.getInt("a9", 0);
    }

    public static void setAchievement9Claimed(boolean achievement9) {

        editor.putBoolean("ac9", achievement9);
        editor.commit();
    }

    public static boolean isAchievement9Claimed() {
        return prefs.getBoolean("ac9", false);
    }

    public static void setAchievement9Shown(boolean achievement9) {
        editor.putBoolean("as9", achievement9);
        editor.commit();
    }

    public static boolean isAchievement9Shown() {
        return prefs.getBoolean("as9", false);
    }

    public static void setAchievement8Claimed(boolean achievement8) {

        editor.putBoolean("ac8", achievement8);
        editor.commit();
    }

    public static boolean isAchievement8Claimed() {
        return prefs.getBoolean("ac8", false);
    }

    public static int getAchievement8Progress() {
        return prefs.getInt("a8", 0);
    }

    public static void setAchievement8Shown(boolean achievement8) {
        editor.putBoolean("as8", achievement8);
        editor.commit();
    }

    public static boolean isAchievement8Shown() {
        return prefs.getBoolean("as8", false);
    }

    public static void setAchievement1Claimed(boolean achievement1) {
        editor.putBoolean("ac1", achievement1);
        editor.commit();
    }

    public static void setAchievement12Claimed(boolean achievement12) {

        editor.putBoolean("ac12", achievement12);
        editor.commit();
    }

    public static boolean isAchievement12Claimed() {
        return prefs.getBoolean("ac12", false);
    }

    public static void setAchievement12Shown(boolean achievement12) {
        editor.putBoolean("as12", achievement12);
        editor.commit();
    }


    public static void setAchievement1Shown(boolean achievement1) {
        editor.putBoolean("as1", achievement1);
        editor.commit();
    }


    public static void setQuest1Claimed(boolean quest1) {

        editor.putBoolean("qc1", quest1);
        editor.commit();
    }

    public static void setQuest1Shown(boolean quest1) {
        editor.putBoolean("qs1", quest1);
        editor.commit();
    }

    public static void setQuest2Claimed(boolean quest2) {

        editor.putBoolean("qc2", quest2);
        editor.commit();
    }

    public static void setQuest2Shown(boolean quest2) {
        editor.putBoolean("qs2", quest2);
        editor.commit();
    }


    public static void setQuest4Claimed(boolean quest4) {

        editor.putBoolean("qc4", quest4);
        editor.commit();
    }

    public static void setQuest4Shown(boolean quest4) {
        editor.putBoolean("qs4", quest4);
        editor.commit();
    }

    public static void setQuest5Claimed(boolean quest5) {

        editor.putBoolean("qc5", quest5);
        editor.commit();
    }

    public static void setQuest5Shown(boolean quest5) {
        editor.putBoolean("qs5", quest5);
        editor.commit();
    }


    public static void setAchievement14Claimed(boolean achievement14) {

        editor.putBoolean("ac14", achievement14);
        editor.commit();
    }

    public static void setAchievement14Shown(boolean achievement14) {
        editor.putBoolean("as14", achievement14);
        editor.commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is already attached when MultiDex receives
        // this application.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The platform calls Application.onCreate before any activity, service or receiver of the
        // process is created, so GameNotification and the screens find prefs already set.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The editor is created once and reused for the life of the process.
        editor = prefs.edit();
    }


    // Only the highest level tier reached is advanced; unlocked entries are handed to the toaster.
    public static void awardLevelAchievements(Activity activity, float newLevel) {
        // Only integer parts are compared. Example: 9.8 to 10.1 crosses a whole level and sets
        // HomeScreen.freeChipsDialogPending, while 10.1 to 10.9 does not.
        int newWholeLevel = (int) newLevel;
        // getLevel still returns the previous level here because the new one is saved only at the
        // end of this method.
        int currentWholeLevel = (int) getLevel();
        if (newWholeLevel > currentWholeLevel) {
            HomeScreen.freeChipsDialogPending = true;
        }
        ArrayList<String> achievementUnlocked = new ArrayList<>();
        // Only the first matching branch runs: a new level of 60 advances achievement 12 alone,
        // and a level below 3 matches no branch and leaves the list empty. Each call at a tier
        // adds one to that tier's counter, whether or not the whole level changed.
        if (newLevel >= 100) {
            if (updateAchievement16(getAchievement16Progress() + 1))
                achievementUnlocked.add("a-Reach To Level 100");
        } else if (newLevel >= 50) {
            if (updateAchievement12(getAchievement12Progress() + 1))
                achievementUnlocked.add("a-Reach To Level 50");
        } else if (newLevel >= 25) {
            if (updateAchievement11(getAchievement11Progress() + 1))
                achievementUnlocked.add("a-Reach To Level 25");
        } else if (newLevel >= 10) {
            if (updateAchievement10(getAchievement10Progress() + 1)) {
                achievementUnlocked.add("a-Reach To Level 10");
            }
        } else if (newLevel >= 7) {
            if (updateAchievement9(getAchievement9Progress() + 1))
                achievementUnlocked.add("a-Reach To Level 7");
        } else if (newLevel >= 3) {
            if (updateAchievement8(getAchievement8Progress() + 1))
                achievementUnlocked.add("a-Reach To Level 3");
        }
        // The toaster receives the list even when it is empty.
        new NotificationToaster(activity, achievementUnlocked);
        // The write comes after the whole-level comparison; moving it earlier would make the
        // comparison see the new level and never set the pending flag.
        editor.putFloat("lvel", newLevel);
        editor.commit();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which the next line treats as unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
