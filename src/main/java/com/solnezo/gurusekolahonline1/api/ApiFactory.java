/*
 * Hands out ApiService instances built with Retrofit's create: getApiService uses the client
 * RetrofitClient returns for the school backend URL, and getWhiteApiService uses getWhiteClient
 * with BASE_URL_WHITE_BOARD.
 */
package com.solnezo.gurusekolahonline1.api;

public class ApiFactory {

    private static final String BASE_URL ="https://api.themoviedb.org/3/";
    private static final String BASE_URL_WHITE_BOARD ="https://cloudcapiv4.herewhite.com/";
    public static ApiService getApiService(){
        return RetrofitClient.getClient("https://school-backend.example/media-pintar/api/").create(ApiService.class);
    }

    public static ApiService getWhiteApiService(){
        return RetrofitClient.getWhiteClient(BASE_URL_WHITE_BOARD).create(ApiService.class);
    }
}
