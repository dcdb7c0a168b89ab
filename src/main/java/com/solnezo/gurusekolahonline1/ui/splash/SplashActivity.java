/*
 * Shows a full-screen splash for one second, then decides between automatic sign-in and the
 * sign-in screen using the credentials held in TeacherPreferenceManager. If both the stored
 * username and password are non-empty, it sends them to the login endpoint from ApiFactory. A
 * response whose "success" field is a string counts as signed in: its "data" fields and any ad
 * unit IDs are written back to preferences, and the home screen starts with the username and id as
 * extras. A null body, a non-string success, a JSON error or a network failure all lead to the
 * sign-in screen, and every path finishes this activity.
 */
package com.solnezo.gurusekolahonline1.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.api.ApiFactory;
import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;
import com.solnezo.gurusekolahonline1.ui.signin.SigninActivity;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private String username = "", password = "";
    private TeacherPreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferenceManager = new TeacherPreferenceManager(this);
        // These getters fall back to "" when nothing is stored, so the isEmpty checks in onFinish
        // never see null.
        username = preferenceManager.getUsername();
        password = preferenceManager.getPassword();

        // Total and interval are both 1000 ms, so onFinish runs after about one second and onTick
        // does nothing.
        new CountDownTimer(1000, 1000) {


            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Both values must be non-empty. For example, a stored username with a cleared
                // password goes straight to sign-in without a network call.
                if (!username.isEmpty() && !password.isEmpty())
                    loginTeacher();
                else {
                    startActivity(new Intent(SplashActivity.this, SigninActivity.class));
                    finish();
                }
            }

        }.start();

    }

    private void goSign() {
        startActivity(new Intent(SplashActivity.this, SigninActivity.class));
        finish();
    }

    private void loginTeacher() {
        // Uses the credentials read once in onCreate, not a fresh read from preferences.
        Call<JsonObject> api = ApiFactory.getApiService().LOGIN_TEACHER(username, password);
        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, which is why startActivity and finish can be called directly.
        api.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {

                        // Converts the Gson tree to org.json so that get, has and getJSONObject
                        // can be used. Any missing key or wrong type throws JSONException, which
                        // is handled below.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Object success = jsonObject.get("success");

                        // Success is judged by the type of "success", not its value. Any string
                        // value counts as success, while a boolean or number value leads to
                        // sign-in. A missing key has already thrown in get.
                        if (success.getClass().equals(String.class)) {

                            int teacher_id = jsonObject.getJSONObject("data").getInt("id");
                            String teacherName = jsonObject.getJSONObject("data").getString("name");
                            String teacherUsername = jsonObject.getJSONObject("data").getString("username");
                            String email = jsonObject.getJSONObject("data").getString("email");
                            String phone = jsonObject.getJSONObject("data").getString("phone");
                            String image_url = jsonObject.getJSONObject("data").getString("image_url");

                            // Only the first element of "unit_ads" is read. If "unit_ads" is an
                            // empty array, getJSONObject(0) throws and control goes to the catch,
                            // which opens sign-in.
                            if (jsonObject.has("unit_ads")) {
                                String interstitial = jsonObject.getJSONArray("unit_ads").getJSONObject(0).getString("interstitial");
                                String banner = jsonObject.getJSONArray("unit_ads").getJSONObject(0).getString("banner");
                                preferenceManager.setPrefInterstitialAds(interstitial);
                                preferenceManager.setPrefBannerAds(banner);
                            }

                            preferenceManager.setPrefUserId(teacher_id);
                            preferenceManager.setPrefTeacherName(teacherName);
                            preferenceManager.setPrefUsername(teacherUsername);
                            preferenceManager.setPrefEmail(email);
                            preferenceManager.setPrefPhone(phone);
                            // Only the file name comes from the server. It is appended to a fixed
                            // storage base path before being stored.
                            preferenceManager.setPrefImageUrl("https://school-app.example/media/public/storage/guru/" + image_url);

                            Intent intent = new Intent(SplashActivity.this, HomeMenuFragment.class);
                            intent.putExtra("teacher_user_name", teacherUsername);
                            intent.putExtra("teacher_user_id", teacher_id);
                            startActivity(intent);
                            finish();

                        } else {
                            goSign();
                        }

                    } catch (JSONException e) {
                        // All "data" fields are read before any preference is written, so a
                        // missing field there leaves the stored profile unchanged.
                        e.printStackTrace();
                        goSign();
                    }

                } else {
                    goSign();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure also goes to sign-in, and the stored credentials
                // stay in place.
                goSign();
            }
        });
    }

    private void hideUISystem() {
    }
}
