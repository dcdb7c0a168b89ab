/*
 * Wraps one private SharedPreferences file named "media_pintar". It holds the teacher's profile,
 * credentials, session values and ad unit IDs. Each setter puts one key and commits it, setAllData
 * commits eight keys at once, and clear erases every key. Getters return a default when a key is
 * absent: "" for most strings, 1 for both int ids, and fixed ad unit strings for the two ad keys.
 * SplashActivity reads the username and password to decide on automatic login and writes the
 * profile after a successful login.
 */
package com.solnezo.gurusekolahonline1.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TeacherPreferenceManager {

    /**
     * Used only by the constructor, to open the preference file.
     */
    Context _context;

    private static final String PREF_NAME = "media_pintar";
    private static final String PREF_USER_ID = "user_id";
    private static final String PREF_CLASS_ID = "class_id";
    private static final String PREF_USERNAME = "username";
    private static final String PREF_TEACHER_NAME = "teacher_name";
    private static final String PREF_EMAIL = "email";
    private static final String PREF_PHONE = "phone";
    private static final String PREF_PASSWORD = "password";
    private static final String PREF_NISN = "nisn";
    private static final String PREF_IMAGE_URL = "image_url";
    private static final String PREF_INTERSTITIAL_ADS = "interstitial_ads";
    private static final String PREF_BANNER_ADS = "banner_ads";

    private static final String PREF_UUID = "uuid";
    private static final String PREF_WHITE_ROOM_TOKEN = "white_room_token";

    /**
     * Instances created with the same preference name read and write the same stored data, so a
     * value written through one manager is visible through another.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public TeacherPreferenceManager(Context context) {
        this._context = context;

        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A single Editor is kept for the life of the object and reused by every setter. Each
        // later commit therefore also writes anything still pending on it.
        editor = pref.edit();
        editor.apply();
    }

    public void setPrefUsername(String prefUsername) {
        editor.putString(PREF_USERNAME, prefUsername);
        // commit writes to storage before returning, on the calling thread. Its boolean result is
        // ignored.
        editor.commit();
    }

    public void setPrefUserId(int prefUserId) {
        editor.putInt(PREF_USER_ID, prefUserId);
        editor.commit();
    }

    public void setPrefClassId(int prefClassId) {
        editor.putInt(PREF_CLASS_ID, prefClassId);
        editor.commit();
    }

    public void setPrefTeacherName(String prefTeacherName) {
        editor.putString(PREF_TEACHER_NAME, prefTeacherName);
        editor.commit();
    }

    public void setPrefEmail(String prefEmail) {
        editor.putString(PREF_EMAIL, prefEmail);
        editor.commit();
    }

    public void setPrefPhone(String prefPhone) {
        editor.putString(PREF_PHONE, prefPhone);
        editor.commit();
    }

    public void setPrefPassword(String prefPassword) {
        editor.putString(PREF_PASSWORD, prefPassword);
        editor.commit();
    }

    public void setPrefNisn(String prefNisn) {
        editor.putString(PREF_NISN, prefNisn);
        editor.commit();
    }

    public void setPrefUuid(String prefUuid) {
        editor.putString(PREF_UUID, prefUuid);
        editor.commit();
    }

    public void setPrefWhiteRoomToken(String prefWhiteRoomToken) {
        editor.putString(PREF_WHITE_ROOM_TOKEN, prefWhiteRoomToken);
        editor.commit();
    }

    public void setPrefImageUrl(String prefImageUrl) {
        editor.putString(PREF_IMAGE_URL, prefImageUrl);
        editor.commit();
    }

    public void setPrefInterstitialAds(String prefInterstitialAds) {
        editor.putString(PREF_INTERSTITIAL_ADS, prefInterstitialAds);
        editor.commit();
    }

    public void setPrefBannerAds(String prefBannerAds) {
        editor.putString(PREF_BANNER_ADS, prefBannerAds);
        editor.commit();
    }

    /**
     * All eight values are written in one commit, so they are stored together. The image URL, ad
     * IDs, uuid and white room token are left untouched.
     */
    public void setAllData(int id, String prefUsername, int classId, String prefTeacherName, String prefEmail, String prefPhone, String prefPassword, String prefNISN) {
        editor.putInt(PREF_USER_ID, id);
        editor.putString(PREF_USERNAME, prefUsername);
        editor.putInt(PREF_CLASS_ID, classId);
        editor.putString(PREF_TEACHER_NAME, prefTeacherName);
        editor.putString(PREF_EMAIL, prefEmail);
        editor.putString(PREF_PHONE, prefPhone);
        editor.putString(PREF_PASSWORD, prefPassword);
        editor.putString(PREF_NISN, prefNISN);
        editor.commit();
    }

    /**
     * Removes every key, including the ad IDs. Afterwards each getter returns its default; for
     * example getUsername returns "", so SplashActivity goes to sign-in.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public int getId() {
        // Falls back to 1 when no id is stored, so a caller cannot tell a missing id from a stored
        // id of 1.
        return pref.getInt(PREF_USER_ID, 1);
    }

    public String getUsername() {
        // The "" default is what SplashActivity's isEmpty check treats as "no stored login".
        return pref.getString(PREF_USERNAME, "");
    }

    public int getClassId() {
        // Like getId, this falls back to 1 when no class id has been stored.
        return pref.getInt(PREF_CLASS_ID, 1);
    }

    public String getPrefTeacherName() {
        return pref.getString(PREF_TEACHER_NAME, "");
    }

    public String getEmail() {
        return pref.getString(PREF_EMAIL, "");
    }

    public String getPassword() {
        return pref.getString(PREF_PASSWORD, "");
    }

    public String getNISN() {
        return pref.getString(PREF_NISN, "");
    }

    public String getPhone() {
        return pref.getString(PREF_PHONE, "");
    }

    public String getUuid() {
        return pref.getString(PREF_UUID, "");
    }

    public String getWhiteRoomToken() {
        return pref.getString(PREF_WHITE_ROOM_TOKEN, "");
    }

    public String getImageUrl() {
        return pref.getString(PREF_IMAGE_URL, "");
    }

    public String getPrefInterstitialAds() {
        // This fallback is returned until a login response containing "unit_ads" has stored a
        // value.
        return pref.getString(PREF_INTERSTITIAL_ADS, "ca-app-pub-3940256099942544/1033173712");
    }

    public String getPrefBannerAds() {
        // As with the interstitial ID, the fallback applies until setPrefBannerAds has stored a
        // value.
        return pref.getString(PREF_BANNER_ADS, "ca-app-pub-3940256099942544/6300978111");
    }
}
