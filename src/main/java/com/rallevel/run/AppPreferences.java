/*
 * Keeps the signed-in student's profile, the run limits and the run totals in one private
 * SharedPreferences file, behind a lazily created singleton. init must be called with a Context
 * first, since every read and write goes through the stored context and throws a
 * NullPointerException before that. Limit getters pick the boy or girl key from the stored sex
 * value, and every write is committed synchronously with commit().
 */
package com.rallevel.run;

import android.content.Context;

public class AppPreferences {
    private static AppPreferences instance;
    /**
     * Application context set by init; null until init runs.
     */
    private Context context;

    private AppPreferences() {
    }

    /**
     * A missing key reads as 0.0f, so an unsaved run length comes back as zero.
     */
    private float readFloat(String key) {
        return this.context.getSharedPreferences("Pref_Name_Data", Context.MODE_PRIVATE).getFloat(key, 0.0f);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * A missing key reads as 0, so unset limits, run count and user id all come back as 0.
     */
    private int readInt(String key) {
        return this.context.getSharedPreferences("Pref_Name_Data", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * A missing key reads as null; isLoggedIn and isGirl rely on that.
     */
    private String readString(String key) {
        return this.context.getSharedPreferences("Pref_Name_Data", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Writing 0 and null leaves the same values a missing key would give, so isLoggedIn turns
     * false afterwards. Run count, run length and semester limits are kept.
     */
    public void clearUserData() {
        this.context.getSharedPreferences("Pref_Name_Data", Context.MODE_PRIVATE).edit()
                .putInt("Key_UserId", 0)
                .putInt("Key_Campus", 0)
                .putString("Key_UserCode", null)
                .putString("Key_UserCardNo", null)
                .putString("Key_UserName", null)
                .putString("Key_Sex", null)
                .putString("Key_UserClass", null)
                .commit();
    }

    /**
     * Example: with Key_Sex stored as "0" this reads Key_GirlMaxValidLength; with any other value
     * or none it reads the boy key.
     */
    public int getMaxValidLength() {
        return isGirl() ? readInt("Key_GirlMaxValidLength") : readInt("Key_BoyMaxValidLength");
    }

    public int getMaxSpeed() {
        return isGirl() ? readInt("Key_GirlMaxSpeed") : readInt("Key_BoyMaxSpeed");
    }

    public int getMinLength() {
        return isGirl() ? readInt("Key_GirlMinLength") : readInt("Key_BoyMinLength");
    }

    public int getMinSpeed() {
        return isGirl() ? readInt("Key_GirlMinSpeed") : readInt("Key_BoyMinSpeed");
    }

    public int getRunCount() {
        return readInt("Key_RunCount");
    }

    public float getRunLengthKm() {
        return readFloat("Key_RunLengthKm");
    }

    public String getUserClass() {
        return readString("Key_UserClass");
    }

    public String getUserCode() {
        return readString("Key_UserCode");
    }

    public int getUserId() {
        return readInt("Key_UserId");
    }

    public String getUserName() {
        return readString("Key_UserName");
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held after it ends.
        this.context = context.getApplicationContext();
    }

    public boolean isLoggedIn() {
        // Only the user code decides login state, so saveUserInfo with a null code counts as
        // logged out.
        return getUserCode() != null;
    }

    public boolean isGirl() {
        // Only the exact string "0" counts as girl; null or any other value selects the boy
        // limits.
        return "0".equals(readString("Key_Sex"));
    }

    /**
     * Both sexes' limits are stored at once, so the getters can switch by sex without another
     * save. The two semester totals are written here but read by no getter in this class.
     */
    public void saveSemesterSettings(int boyTotal, int girlTotal, int boyMin, int boyMaxValid, int boyMinSpeed, int boyMaxSpeed, int girlMin, int girlMaxValid, int girlMinSpeed, int girlMaxSpeed) {
        this.context.getSharedPreferences("Pref_Name_Data", Context.MODE_PRIVATE).edit()
                .putInt("Key_SemesterTotalCountBoy", boyTotal)
                .putInt("Key_SemesterTotalCountGirl", girlTotal)
                .putInt("Key_BoyMinLength", boyMin)
                .putInt("Key_BoyMaxValidLength", boyMaxValid)
                .putInt("Key_BoyMinSpeed", boyMinSpeed)
                .putInt("Key_BoyMaxSpeed", boyMaxSpeed)
                .putInt("Key_GirlMinLength", girlMin)
                .putInt("Key_GirlMaxValidLength", girlMaxValid)
                .putInt("Key_GirlMinSpeed", girlMinSpeed)
                .putInt("Key_GirlMaxSpeed", girlMaxSpeed)
                .commit();
    }

    public void saveRunCount(int count) {
        this.context.getSharedPreferences("Pref_Name_Data", Context.MODE_PRIVATE).edit().putInt("Key_RunCount", count).commit();
    }

    public void saveRunLengthKm(float lengthKm) {
        this.context.getSharedPreferences("Pref_Name_Data", Context.MODE_PRIVATE).edit().putFloat("Key_RunLengthKm", lengthKm).commit();
    }

    /**
     * Fills the same seven keys that clearUserData resets.
     */
    public void saveUserInfo(int userId, int campus, String code, String cardNo, String userName, String sex, String userClass) {
        this.context.getSharedPreferences("Pref_Name_Data", Context.MODE_PRIVATE).edit()
                .putInt("Key_UserId", userId)
                .putInt("Key_Campus", campus)
                .putString("Key_UserCode", code)
                .putString("Key_UserCardNo", cardNo)
                .putString("Key_UserName", userName)
                .putString("Key_Sex", sex)
                .putString("Key_UserClass", userClass)
                .commit();
    }
}
