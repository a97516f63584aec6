package app.core.ui

import android.widget.Toast
import com.e.GreatMatka.MainActivity
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the appInit reply. The progress dialog that onCreate showed is dismissed on every path;
 * only failures are told, with the texts that loadhomedata uses.
 */
class AppInitCallback(private val activity: MainActivity) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        activity.progressDialog.dismiss()
        if (!response.isSuccessful) {
            val errorMessage = if (response.code() == 500) "Internal server error"
            else "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.progressDialog.dismiss()
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
    }
}
