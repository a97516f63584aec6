package app.core.gamelist

import android.widget.Toast
import com.e.GreatMatka.Withdrawfund
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the getBalance reply: its wallet_amt goes into the activity's balance text. Failures
 * are told with the texts that loadPaymentMethods uses.
 */
class PaymentCallback(private val activity: Withdrawfund) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful) {
            activity.balanceText.text = JSONObject(response.body()!!.toString()).getString("wallet_amt")
        } else {
            val errorMessage = if (response.code() == 500) "Internal server error"
            else "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
    }
}
