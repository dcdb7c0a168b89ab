/*
 * Runs the sign-in screen, where the teacher enters a username and password and a button sends
 * them to the login endpoint through ApiFactory's Retrofit service. The click handler copies the
 * fields, stops at the first empty one via isEmpty, then calls loginTeacher and disables the
 * button. Each path in the response callback hides the progress bar and re-enables the button. A
 * successful reply is parsed with org.json; its teacher data and optional ad unit ids are stored
 * in TeacherPreferenceManager before the next screen starts. onCreate also asks for camera and
 * microphone permissions.
 */
package com.solnezo.gurusekolahonline1.ui.signin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnezo.gurusekolahonline1.DataDummy;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.api.ApiFactory;
import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;
import com.solnezo.gurusekolahonline1.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SigninActivity extends AppCompatActivity {
    private MaterialEditText usernameEdt, passwordEdt;
    private Button signinBtn;
    private String username, password;
    private TeacherPreferenceManager teacherPreferenceManager;
    private ContentLoadingProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        teacherPreferenceManager = new TeacherPreferenceManager(this);
        usernameEdt = findViewById(R.id.home_username_edt);
        passwordEdt = findViewById(R.id.home_password_edt);
        signinBtn = findViewById(R.id.home_login_btn);
        progressBar = findViewById(R.id.progress);
        // Hidden at start and shown only while a login request is in flight.
        progressBar.hide();

        signinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameEdt.getText().toString();
                password = passwordEdt.getText().toString();

                // A request goes out only when both fields are filled; enqueue returns at once,
                // and disabling the button then blocks a second submit until a callback enables it
                // again.
                if (!isEmpty()){
                    loginTeacher(username, password);
                    signinBtn.setClickable(false);
                }
            }
        });
        requestPermission();
    }

    private boolean isLoginSuccess(){
        if (username.equals(DataDummy.getTeacher().get(0).getUsername()) && password.equals(DataDummy.getTeacher().get(0).getUserId()))
            return true;
        else if (username.equals(DataDummy.getTeacher().get(1).getUsername()) && password.equals(DataDummy.getTeacher().get(1).getUserId()))
            return true;
        else
            return false;
    }

    /**
     * Checks the username first and returns at the first empty field, so only one error shows at a
     * time; an empty password is flagged only once the username is filled.
     */
    private boolean isEmpty(){
        if (usernameEdt.getText().toString().isEmpty()){
            usernameEdt.setError("username is empty");
            return true;
        }else if (passwordEdt.getText().toString().isEmpty()) {
            passwordEdt.setError("password is empty");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Utils.close(this);
    }

    private void requestPermission() {
        String [] PERMISSIONS = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };

        // Both permissions are requested together, with request code 101, when either one is not
        // yet granted; below Android M nothing is asked at run time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Runtime permissions are granted at install time before Android M
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS, 101);
        }
    }

    private void loginTeacher(String username, String password) {
        progressBar.show();
        ApiFactory.getApiService().LOGIN_TEACHER(username, password)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Retrofit gives a null body for a non-2xx reply or one with no content,
                        // so this branch reports it as a rejected login.
                        if (response.body() == null) {
                            progressBar.hide();
                            signinBtn.setClickable(true);
                            Toast.makeText(SigninActivity.this,
                                            "Password or username is not correct",
                                            Toast.LENGTH_SHORT).show();
                        }else{
                            try {
                                // The Gson tree is serialized and parsed again as an org.json
                                // object so its fields can be read with getX methods, which throw
                                // JSONException on a missing key or wrong type.
                                JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                                // Success means the "success" value is a string, which is also
                                // shown as the toast; any other type there, such as a boolean,
                                // takes the else branch and reports bad credentials.
                                if (jsonObject.get("success").getClass().equals(String.class)){
                                    Toast.makeText(SigninActivity.this, jsonObject.getString("success"),
                                            Toast.LENGTH_SHORT).show();

                                    int id = jsonObject.getJSONObject("data").getInt("id");
                                    String name = jsonObject.getJSONObject("data").getString("name");
                                    // This local username, read from the reply's data object,
                                    // shadows the field holding the typed one, so the stored value
                                    // and the intent extra below come from the server.
                                    String username = jsonObject.getJSONObject("data").getString("username");
                                    String email = jsonObject.getJSONObject("data").getString("email");
                                    String phone = jsonObject.getJSONObject("data").getString("phone");
                                    String imageUrl = jsonObject.getJSONObject("data").getString("image_url");

                                    // Ad unit ids are optional; when present only the first array
                                    // element is read, and an empty array throws JSONException,
                                    // which the catch reports as bad credentials before anything
                                    // has been stored.
                                    if (jsonObject.has("unit_ads")) {

                                        String adsInterstitial = jsonObject.getJSONArray("unit_ads").
                                                getJSONObject(0).
                                                getString("interstitial");

                                        String adsBanner = jsonObject.getJSONArray("unit_ads").
                                                getJSONObject(0).
                                                getString("banner");

                                        teacherPreferenceManager.setPrefInterstitialAds(adsInterstitial);
                                        teacherPreferenceManager.setPrefBannerAds(adsBanner);

                                    }

                                    teacherPreferenceManager.setPrefUserId(id);
                                    teacherPreferenceManager.setPrefTeacherName(name);
                                    teacherPreferenceManager.setPrefUsername(username);
                                    teacherPreferenceManager.setPrefEmail(email);
                                    teacherPreferenceManager.setPrefPhone(phone);
                                    // The password is taken from the edit text, not from the
                                    // reply.
                                    teacherPreferenceManager.setPrefPassword(passwordEdt.getText().toString());
                                    // The reply's image_url is appended to a fixed storage base
                                    // address to form the full URL that ProfileUserActivity later
                                    // loads.
                                    teacherPreferenceManager.setPrefImageUrl("https://app-backend.example/public/storage/guru/" +imageUrl);

                                    // The user id and the server's username go along as extras;
                                    // finish takes the sign-in screen off the back stack.
                                    Intent intent = new Intent(SigninActivity.this, HomeMenuFragment.class);
                                    intent.putExtra("teacher_user_name", username);
                                    intent.putExtra("teacher_user_id", id);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Toast.makeText(SigninActivity.this,
                                            "Password or username is not correct",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Any missing key or wrong type in the reply ends here and is
                                // shown to the user as a failed login.
                                e.printStackTrace();
                                Toast.makeText(SigninActivity.this,
                                        "Password or username is not correct",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Runs after both the success and failure branches of a parsed reply,
                            // restoring the button for another attempt.
                            progressBar.hide();
                            signinBtn.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network or conversion failures only restore the form; no message is
                        // shown.
                        progressBar.hide();
                        signinBtn.setClickable(true);
                    }
                });
    }
}
