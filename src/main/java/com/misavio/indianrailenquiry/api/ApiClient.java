/*
 * Lazily creates a single Retrofit-backed TrainApi on the first getClient call and returns that
 * same instance afterwards, with Gson turning JSON answers into the model classes.
 */
package com.misavio.indianrailenquiry.api;

import android.os.Handler;
import android.os.Looper;

import com.misavio.jnilib.JniNat;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one TrainApi every screen uses. The base URL comes from the native key library,
 * as the key does. Callbacks run on the main thread, so they may touch views.
 */
public class ApiClient {

    private static TrainApi trainApi;

    /**
     * synchronized so two racing first calls cannot build two clients.
     */
    public static synchronized TrainApi getClient() {
        if (trainApi == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(new JniNat().getAPI())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Every callback is posted to the main looper's queue, so it runs
                            // after the current main-thread work finishes.
                            mainHandler.post(command);
                        }
                    })
                    .build();
            trainApi = retrofit.create(TrainApi.class);
        }
        return trainApi;
    }
}
