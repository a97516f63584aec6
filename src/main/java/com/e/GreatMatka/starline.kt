/*
 * Builds a vertical RecyclerView in code as the whole screen, then fills it from one starLineGames
 * request. onCreate must run in order: the list and its layout manager first, then the progress
 * dialog, then loadStarLineGames, which needs both. The request posts app_key and the stored
 * user_id. A successful reply's result array becomes StarLineItems appended to games, and only
 * then is StarLineAdapter attached, so the list shows nothing until the whole array is read.
 */
package com.e.GreatMatka

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.network.api.NetworkUtils
import com.games.app.util.DialogHelper
import com.google.gson.JsonObject
import gamelist.adapters.StarLineAdapter
import gamelist.models.StarLineItem

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The star line games, opened by the home screen's star line button: loaded from the
 * starLineGames call and listed by StarLineAdapter.
 */
@Suppress("DEPRECATION")
class starline : AppCompatActivity() {
    /**
     * Shared with the adapter, which gets this same list. It is never cleared, so each successful
     * load appends to what is already there.
     */
    val games = ArrayList<StarLineItem>()
    lateinit var gameList: RecyclerView
    lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameList = RecyclerView(this)
        gameList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        setContentView(gameList)
        progressDialog = DialogHelper.createProgressDialog(this)
        // createProgressDialog returns the dialog already showing. Hiding it here keeps the
        // offline path, which returns before show(), free of a spinner.
        progressDialog.dismiss()
        loadStarLineGames()
    }

    fun loadStarLineGames() {
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }
        progressDialog.show()
        val jsonObject = JsonObject()
        jsonObject.addProperty("app_key", "YOUR_APP_KEY")
        // Read from the MyPrf preferences; with no stored user_id the value passed is null.
        jsonObject.addProperty("user_id", getSharedPreferences("MyPrf", MODE_PRIVATE).getString("user_id", null))
        NetworkUtils.apiService.starLineGames(jsonObject).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                progressDialog.dismiss()
                if (response.isSuccessful) {
                    val rows = JSONObject(response.body()!!.toString()).getJSONArray("result")
                    for (i in 0 until rows.length()) {
                        val row = rows.getJSONObject(i)
                        games.add(
                            StarLineItem(
                                row.getString("game_name"), row.getString("msg_status"), row.getString("msg"),
                                row.getString("open_result"), row.getString("game_id")
                            )
                        )
                    }
                    gameList.adapter = StarLineAdapter(this@starline, games)
                } else {
                    // Only 500 gets its own text; any other failing code, such as 404, gets the
                    // generic one.
                    val errorMessage = if (response.code() == 500) "Internal server error"
                    else "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
                    Toast.makeText(this@starline, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                progressDialog.dismiss()
                Toast.makeText(this@starline, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
