/*
 * Shows a withdrawal screen that loads the user's balance, payment methods and past withdraw
 * requests from the server, then lets the user ask to withdraw points. onCreate wires the views
 * and the links to other screens, then starts three asynchronous calls. loadPaymentMethods fills
 * three parallel lists that back the spinner and sets the minimum amount, while
 * loadWithdrawRequests fills the request list and the pending-status value. The next button checks
 * the entered points against that state, and if every check passes it hands the method and points
 * to SecurityPin and closes. Both loaders share one progress dialog and the swipe-refresh
 * indicator.
 */
package com.e.GreatMatka

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject

import app.core.gamelist.PaymentCallback
import gamelist.adapters.WithdrawAdapter
import app.core.gamelist.models.WithdrawRequest
import app.core.network.api.NetworkUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class Withdrawfund : AppCompatActivity() {
    /**
     * Holds the type string of the chosen spinner entry, not its label. The placeholder's type is
     * "0", and any value containing "0" blocks the request.
     */
    var selectedPaymentMethod: String = ""
    lateinit var backImage: ImageView
    lateinit var balanceText: TextView
    lateinit var dataImage: ImageView
    lateinit var nextButton: AppCompatButton
    lateinit var paytmMethodLayout: RelativeLayout
    lateinit var pointsInput: EditText
    lateinit var progressDialog: ProgressDialog
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var withdrawMethodsButton: AppCompatButton
    lateinit var mainLayout: RelativeLayout
    lateinit var paymentSpinner: Spinner
    lateinit var bankMethodLayout: RelativeLayout
    lateinit var phonePeMethodLayout: RelativeLayout
    lateinit var gPayMethodLayout: RelativeLayout
    lateinit var transactionList: RecyclerView
    /**
     * Set from "last_request_status" in the withdraw-request response, and a value containing "0"
     * is read as a pending request. It stays empty until that response arrives, so the pending
     * check passes before then.
     */
    var lastRequestStatus: String = ""
    /**
     * Minimum points, read from "min_amt". It is zero until payment methods load, so before then
     * any entered amount passes the minimum check.
     */
    var minAmount: Int = 0
    var statusText: String = ""
    /**
     * Read from preferences and null when no "user_id" was stored. Gson's addProperty then sends
     * it as JSON null.
     */
    var userId: String? = ""
    /**
     * These three lists stay index-aligned: entry i of each describes the same method, and spinner
     * position i maps to index i.
     */
    var paymentNames = mutableListOf<String>()
    var paymentTypes = mutableListOf<String>()
    var paymentValues = mutableListOf<String>()
    /**
     * Backs the transaction list's adapter directly, so clearing it and notifying empties the list
     * on screen.
     */
    val withdrawRequests = ArrayList<WithdrawRequest>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawfund)
        backImage = findViewById(R.id.imgback)
        backImage.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        bankMethodLayout = findViewById(R.id.bankmethod)
        paytmMethodLayout = findViewById(R.id.paytmmethod)
        phonePeMethodLayout = findViewById(R.id.phonepemethod)
        gPayMethodLayout = findViewById(R.id.gpaymethod)
        withdrawMethodsButton = findViewById(R.id.btnwithdrawmethods)
        mainLayout = findViewById(R.id.mainrelay)
        paymentSpinner = findViewById(R.id.paymentspin)
        pointsInput = findViewById(R.id.edtpoints)
        balanceText = findViewById(R.id.tvbalance)
        nextButton = findViewById(R.id.btnnext)
        dataImage = findViewById(R.id.tvdata)
        transactionList = findViewById(R.id.rvtransaction)

        transactionList.setHasFixedSize(true)
        transactionList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        bankMethodLayout.setOnClickListener {
            startActivity(Intent(this, bankdetails::class.java))
        }
        paytmMethodLayout.setOnClickListener {
            startActivity(Intent(this, Paytm::class.java))
        }
        phonePeMethodLayout.setOnClickListener {
            startActivity(Intent(this, Phonepe::class.java))
        }
        gPayMethodLayout.setOnClickListener {
            startActivity(Intent(this, gpay::class.java))
        }
        val preferences: SharedPreferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userId = preferences.getString("user_id", null)

        // The dialog is shown once so that its window exists and can be restyled, then it is
        // dismissed at once. Later show() calls reuse the restyled dialog.
        progressDialog = ProgressDialog(this).apply {
            try {
                show()
                setCancelable(false)
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setContentView(R.layout.layout_progress)
            } catch (e: Exception) {
                // Styling failures leave the plain dialog in place
            }
        }
        progressDialog.dismiss()
        // The spinner position indexes paymentTypes, which holds the placeholder at 0 after
        // loading. The spinner starts at position 0, so the selection begins as "0".
        paymentSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                selectedPaymentMethod = paymentTypes[position]
                if (selectedPaymentMethod.contains("0")) {
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        withdrawMethodsButton.setOnClickListener {
            startActivity(Intent(this, Withdrawmethods::class.java))
        }
        // Focuses the points box and asks for the keyboard implicitly, which the system may
        // ignore.
        pointsInput.requestFocus()
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(pointsInput, InputMethodManager.SHOW_IMPLICIT)
        // The checks run in order, and only the first one that fails is shown: empty input, below
        // the minimum, no method chosen, then a pending request.
        nextButton.setOnClickListener {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            if (pointsInput.text.isEmpty()) {
                Snackbar.make(mainLayout, "Enter points", BaseTransientBottomBar.LENGTH_SHORT).show()
            } else if ((pointsInput.text.toString().toIntOrNull() ?: 0) < minAmount) {
                Snackbar.make(mainLayout, "Minimum Points must be greater then $minAmount", BaseTransientBottomBar.LENGTH_SHORT).show()
            } else if (selectedPaymentMethod.contains("0")) {
                Snackbar.make(mainLayout, "Please select your payment method", BaseTransientBottomBar.LENGTH_SHORT).show()
            } else if (lastRequestStatus.contains("0")) {
                Snackbar.make(mainLayout, "your request is already pending.", BaseTransientBottomBar.LENGTH_SHORT).show()
            } else {
                // SecurityPin receives the method type, the trimmed points and screen "2".
                // finish() removes this screen from the back stack, and the fade applies to the
                // switch.
                val intent = Intent(this, SecurityPin::class.java)
                intent.putExtra("paymentmethod", selectedPaymentMethod)
                intent.putExtra("point", pointsInput.text.toString().trim())
                intent.putExtra("screen", "2")
                startActivity(intent)
                Log.e("intent", intent.toString())
                finish()
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        }
        // refreshLayout is assigned here, before the loads at the end of onCreate, so their
        // callbacks can always reset it.
        refreshLayout = findViewById(R.id.swipeToRefresh)
        refreshLayout.setColorSchemeResources(R.color.black)
        refreshLayout.isRefreshing = false
        // The loads only enqueue, and Retrofit delivers their callbacks on the main thread after
        // this listener returns. So the clears below always run before the lists are refilled;
        // the list and the spinner on screen hold these lists and are told.
        refreshLayout.setOnRefreshListener {
            loadPaymentMethods()
            loadWithdrawRequests()
            paymentNames.clear()
            paymentTypes.clear()
            paymentValues.clear()
            withdrawRequests.clear()
            transactionList.adapter?.notifyDataSetChanged()
            (paymentSpinner.adapter as BaseAdapter?)?.notifyDataSetChanged()
            // The indicator is cleared when the responses or failures arrive.
            refreshLayout.isRefreshing = true
        }
        // The balance response goes to PaymentCallback, which is given this activity. The request
        // body is the same app key and user id that both loaders send.
        if (NetworkUtils.isConnected(this)) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("app_key", "YOUR_APP_KEY")
            jsonObject.addProperty("user_id", userId)
            NetworkUtils.apiService.getBalance(jsonObject).enqueue(PaymentCallback(this))
        } else {
            Snackbar.make(mainLayout, "No Internet Connection", BaseTransientBottomBar.LENGTH_SHORT).show()
        }
        // These two loads run alongside the balance call, and their callbacks may arrive in any
        // order.
        loadPaymentMethods()
        loadWithdrawRequests()
    }

    /**
     * Shows the shared dialog and posts the app key and user id. On success it reads min_amt,
     * appends each result's name, type and value to the lists, puts the placeholder at index 0 and
     * sets a new spinner adapter. It appends without clearing, so the refresh listener is what
     * empties the lists around a reload.
     */
    fun loadPaymentMethods() {
        if (NetworkUtils.isConnected(this)) {
            progressDialog.show()
            val jsonObject = JsonObject()
            jsonObject.addProperty("app_key", "YOUR_APP_KEY")
            jsonObject.addProperty("user_id", userId)
            NetworkUtils.apiService.getPaymentMethods(jsonObject).enqueue(object : Callback<JsonObject?> {
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    progressDialog.dismiss()
                    refreshLayout.isRefreshing = false
                    Toast.makeText(this@Withdrawfund, t.message, Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        // Whichever loader finishes first dismisses the shared dialog, even while
                        // the other is still running.
                        refreshLayout.isRefreshing = false
                        val responseJson = JSONObject(response.body()!!.toString())
                        progressDialog.dismiss()
                        // "min_amt" must be present and be integer text, or getString or toInt
                        // throws inside this callback.
                        minAmount = responseJson.getString("min_amt").toInt()
                        val resultArray = responseJson.getJSONArray("result")
                        val length = resultArray.length()
                        for (i in 0 until length) {
                            val item = resultArray.getJSONObject(i)
                            // Example: an item with name "A" and value "B" gives the label "A ( B
                            // )".
                            paymentNames.add("${item.getString("name")} ( ${item.getString("value")} )")
                            paymentTypes.add(item.getString("type"))
                            paymentValues.add(item.getString("value"))
                        }
                        // Inserting at 0 after the loop shifts every server entry up by one in all
                        // three lists, which keeps them aligned. Example: two results give three
                        // entries, and spinner position 2 selects the second result's type.
                        paymentTypes.add(0, "0")
                        paymentNames.add(0, "Select Payment Method")
                        paymentValues.add(0, "nothing")
                        // The adapter holds paymentNames itself, which is why the refresh listener
                        // can clear that list and notify.
                        val adapter = object : ArrayAdapter<String?>(this@Withdrawfund, R.layout.spiner_row1, paymentNames) {
                            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                                val view = super.getDropDownView(position, convertView, parent)
                                (view as TextView).setTextColor(if (position == 0) Color.GRAY else Color.BLACK)
                                return view
                            }

                            // Disabling position 0 keeps the user from picking the placeholder in
                            // the dropdown, though it stays shown until another entry is chosen.
                            override fun isEnabled(position: Int): Boolean {
                                return position != 0
                            }
                        }
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        paymentSpinner.adapter = adapter
                    } else {
                        progressDialog.dismiss()
                        refreshLayout.isRefreshing = false
                        // Only status 500 gets its own message, and any other unsuccessful code
                        // shows the generic one.
                        val errorMessage = if (response.code() == 500) {
                            "Internal server error"
                        } else {
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
                        }
                        Toast.makeText(this@Withdrawfund, errorMessage, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            // With no network, no request is made, and dismissing the dialog here covers any
            // earlier show.
            progressDialog.dismiss()
            Snackbar.make(mainLayout, "No Internet Connection", BaseTransientBottomBar.LENGTH_SHORT).show()
        }
    }

    /**
     * Empties the request list before asking. On success it stores the pending status, and when
     * "status" reads "true" it refills the list from "withdrawdata" and sets a fresh
     * WithdrawAdapter. Otherwise it shows the empty-state image and the server's "msg".
     */
    fun loadWithdrawRequests() {
        withdrawRequests.clear()
        if (NetworkUtils.isConnected(this)) {
            progressDialog.show()
            val jsonObject = JsonObject()
            jsonObject.addProperty("app_key", "YOUR_APP_KEY")
            jsonObject.addProperty("user_id", userId)
            NetworkUtils.apiService.getWithdrawRequests(jsonObject).enqueue(object : Callback<JsonObject?> {
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    progressDialog.dismiss()
                    refreshLayout.isRefreshing = false
                    Toast.makeText(this@Withdrawfund, t.message, Toast.LENGTH_SHORT).show()
                    Log.e("cc", "      " + t.message)
                }

                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        val responseJson = JSONObject(response.body()!!.toString())
                        progressDialog.dismiss()
                        // Stored before the status check, so the pending check applies whether or
                        // not any requests came back.
                        lastRequestStatus = responseJson.getString("last_request_status")
                        refreshLayout.isRefreshing = false
                        // org.json's getString turns a JSON boolean true into "true", so both a
                        // boolean and the text match here.
                        if (responseJson.getString("status").equals("true")) {
                            dataImage.visibility = View.GONE
                            val withdrawArray = responseJson.getJSONArray("withdrawdata")
                            val length = withdrawArray.length()
                            for (i in 0 until length) {
                                val item = withdrawArray.getJSONObject(i)
                                // Each field is read with getString, so a missing key throws. The
                                // fifteen values are passed to WithdrawRequest in this fixed
                                // order.
                                withdrawRequests.add(
                                    WithdrawRequest(
                                        item.getString("request_amount"),
                                        item.getString("request_number"),
                                        item.getString("request_status"),
                                        item.getString("payment_method"),
                                        item.getString("bank_name"),
                                        item.getString("branch_address"),
                                        item.getString("ac_holder_name"),
                                        item.getString("ac_number"),
                                        item.getString("ifsc_code"),
                                        item.getString("paytm_number"),
                                        item.getString("google_pay_number"),
                                        item.getString("phone_pay_number"),
                                        item.getString("remark"),
                                        item.getString("payment_receipt"),
                                        item.getString("insert_date")
                                    )
                                )
                            }
                            // A new adapter is made for each response, wrapping the same
                            // withdrawRequests list.
                            val adapter = WithdrawAdapter(this@Withdrawfund, withdrawRequests)
                            transactionList.adapter = adapter
                            adapter.setClickListener(object : WithdrawAdapter.OnItemClickListener {
                                override fun onItemClick(view: View, requestNumber: String, requestStatus: String) {
                                }
                            })
                        } else {
                            // Shows the empty-state image in place of the list when the server
                            // reports no data.
                            dataImage.visibility = View.VISIBLE
                            Snackbar.make(mainLayout, responseJson.getString("msg"), BaseTransientBottomBar.LENGTH_SHORT).show()
                        }
                    } else {
                        progressDialog.dismiss()
                        refreshLayout.isRefreshing = false
                        val errorMessage = if (response.code() == 500) {
                            "Internal server error"
                        } else {
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
                        }
                        Toast.makeText(this@Withdrawfund, errorMessage, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            progressDialog.dismiss()
            Snackbar.make(mainLayout, "No Internet Connnection", BaseTransientBottomBar.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
