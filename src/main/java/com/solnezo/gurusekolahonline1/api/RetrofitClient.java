package com.solnezo.gurusekolahonline1.api;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients with Gson. Callbacks come on the main thread, as the activities
 * expect. The Java system property "backend.url" (e.g. http://127.0.0.1:8808/) points every call
 * at another scheme, host and port, keeping the path of the given URL.
 */
public class RetrofitClient {

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(resolve(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    public static Retrofit getWhiteClient(String baseUrl) {
        return getClient(baseUrl);
    }

    private static String resolve(String baseUrl) {
        String backend = System.getProperty("backend.url");
        if (backend == null || backend.isEmpty()) {
            return baseUrl;
        }
        URI target = URI.create(backend);
        URI given = URI.create(baseUrl);
        return target.getScheme() + "://" + target.getAuthority() + given.getRawPath();
    }
}
