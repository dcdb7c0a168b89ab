/*
 * Declares the Retrofit endpoints the app calls. Each method returns a Call that the caller runs,
 * and each relative path is resolved against the base URL of the client the proxy came from. The
 * @FormUrlEncoded POSTs send their @Field arguments as a form body. Every endpoint except
 * GET_SCHEDULE answers with a Gson JsonObject.
 */
package com.solnezo.gurusekolahonline1.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * Sends a POST with no body and a fixed token header, so no part of this request changes from
     * call to call.
     */
    @POST("room")
    @Headers("token:YOUR_NETLESS_SDK_TOKEN")
    Call<JsonObject> GET_TOKEN();
    @FormUrlEncoded
    @POST("guru/login")
    Call<JsonObject> LOGIN_TEACHER(
            @Field("username") String username,
            @Field("password") String password);
    @FormUrlEncoded
    @POST("guru/koreksi")
    Call<JsonObject> GET_ASSESSMENT(
            @Field("jawaban") String jawaban
    );
    @GET("guru/mata-pelajaran")
    Call<JsonObject> GET_SUBJECT();

    /**
     * Retrofit puts kelasId into the {kelas_id} path segment and URL-encodes it.
     */
    @GET("guru/{kelas_id}/mata-pelajaran")
    Call<JsonObject> GET_LIST_SUBJECT(
            @Path("kelas_id") String kelasId);

    @GET("guru/kelas")
    Call<JsonObject> GET_CLASS();


    @FormUrlEncoded
    @POST("guru/submit-koreksi")
    Call<JsonObject> POST_CORRECTION (
            @Field("jawaban") String jawaban,
            @Field("jumlah_salah") String jumlahSalah,
            @Field("kesalahan") String kesalahan
            );

    @GET("guru/siswa")
    Call<JsonObject> GET_STUDENT();

    @FormUrlEncoded
    @POST("guru/leaderboard")
    Call<JsonObject>  GET_LEADERBOARD(
            @Field("kelas_id") String kelasId,
            @Field("mata_pelajaran_id") String mataPelajaranId
    );

    /**
     * The schedule arrives as a top-level JSON array, so it maps to JsonArray rather than
     * JsonObject.
     */
    @FormUrlEncoded
    @POST("guru/jadwal")
    Call<JsonArray> GET_SCHEDULE(
            @Field("guru") String guruId
    );

    @GET("guru/inbox")
    Call<JsonObject> GET_INBOX();
}
