package com.games.app.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call the app makes to its server: each posts a JSON body and is answered with a JSON
 * object.
 */
public interface ApiService {
    @POST("appInit")
    Call<JsonObject> appInit(@Body JsonObject body);

    @POST("homeData")
    Call<JsonObject> homeData(@Body JsonObject body);

    @POST("getBalance")
    Call<JsonObject> getBalance(@Body JsonObject body);

    @POST("getPaymentMethods")
    Call<JsonObject> getPaymentMethods(@Body JsonObject body);

    @POST("getWithdrawRequests")
    Call<JsonObject> getWithdrawRequests(@Body JsonObject body);

    @POST("results")
    Call<JsonObject> results(@Body JsonObject body);

    @POST("gameStatus")
    Call<JsonObject> gameStatus(@Body JsonObject body);

    @POST("starLineGames")
    Call<JsonObject> starLineGames(@Body JsonObject body);
}
