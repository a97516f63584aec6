/*
 * Drives the home screen. onCreate wires the drawer-header rows and floating buttons to other
 * screens, reads the saved user id and phone number from the MyPrf preferences, and, when online,
 * queues an app-init request. Each onResume calls loadhomedata, which posts the user id and
 * playerId to the home-data endpoint. From the JSON reply it fills the fields that the click
 * handlers read later (mobileno, sharemsg, appLink) and copies several of them into MyPrf. It then
 * either sends the user to login or maintenance, or shows or hides the betting controls and
 * rebuilds the game list. The shared games list is cleared right after each request is queued, so
 * each reply refills an empty list.
 */
package com.e.GreatMatka

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.core.network.api.NetworkUtils
import app.core.ui.AppInitCallback
import gamelist.adapters.GameAdapter
import gamelist.models.GameItem

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar

import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ss.com.bannerslider.Slider

/**
 * Screen state lives in mutable fields. Most reply-derived strings start empty and keep that value
 * until a home-data reply overwrites them, so a click before the first reply builds its intent
 * from the start value.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Read from MyPrf in onCreate and is null when no user_id is saved. It is sent unchanged with
     * every home-data request.
     */
    var userId: String? = ""
    var walletamount: String? = ""
    /**
     * Set from account_block_status on each reply. The value "0" logs the user out and closes this
     * screen.
     */
    var accountBlockStatus: String? = ""
    var maintenanceMsg: String? = ""
    var bettingStatus: String? = ""
    var maitenanceStatus: String? = ""
    var tranferpointstatus = ""
    /**
     * Reloaded from the countdown preference in every onResume, with "0" as the default. The first
     * status-"true" reply that finds a "0" in it stores "1", so later launches skip that branch.
     */
    var countdown: String? = "0"
    /**
     * Sent as player_id with every home-data request and also written to the log in onCreate.
     */
    var playerId = ""
    var sharemsg: String? = ""
    var appLink: String? = ""
    /**
     * Starts from the mobileno preference and is replaced by mobile_no from each reply. The chat
     * and call buttons read it at click time, so they use the latest number, and a null value
     * becomes the text "null" in their URIs.
     */
    var mobileno: String? = ""
    /**
     * The only game list; every GameAdapter created here wraps this same instance. Replies append
     * to it, and onResume and pull-to-refresh clear it before each reply arrives, so entries don't
     * pile up across reloads.
     */
    val games = ArrayList<GameItem>()
    /**
     * Copied from withdraw_status on each reply and saved to MyPrf under withdrawstatus.
     */
    var withdrawstatus = ""

    lateinit var rcvhome: RecyclerView
    lateinit var mainrelayapp: RelativeLayout
    lateinit var swipeToRefresh: SwipeRefreshLayout
    lateinit var logoutll: LinearLayout
    lateinit var changepassswordll: LinearLayout
    lateinit var howtoplayll: LinearLayout
    lateinit var gameratesll: LinearLayout
    lateinit var llrate: LinearLayout
    lateinit var llshare: LinearLayout
    lateinit var tvmyprofile: TextView
    lateinit var bidhistoryll: LinearLayout
    lateinit var tvmobile: TextView
    lateinit var lvcontactus: LinearLayout
    lateinit var walletll: LinearLayout
    lateinit var winhistoryll: LinearLayout
    lateinit var tvname: TextView
    lateinit var navHeader: View
    lateinit var tvwally: TextView
    lateinit var imgList: ArrayList<String>
    lateinit var addfundsrel: RelativeLayout
    lateinit var slider: Slider
    lateinit var drawerLayout: DrawerLayout
    lateinit var drawer: ImageView
    lateinit var lvwhatsapp: FloatingActionButton
    lateinit var lvcallme: FloatingActionButton
    /**
     * Created in onCreate, shown before each request, and dismissed on every branch of the
     * home-data callback and on the offline branch.
     */
    lateinit var progressDialog: ProgressDialog
    lateinit var walltexty: TextView
    lateinit var btnstarline: RelativeLayout

    /**
     * Views and listeners are bound before anything else because loadhomedata, which onResume runs
     * right after onCreate, writes to these lateinit fields. The last step reads the saved
     * credentials and starts the app-init request.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        drawerLayout = findViewById(R.id.drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        // The drawer rows live inside the navigation header, so they are looked up on navHeader
        // rather than on the activity. getHeaderView(0) needs the layout to declare at least one
        // header.
        navHeader = navigationView.getHeaderView(0)
        walletll = navHeader.findViewById(R.id.walletll)
        tvname = navHeader.findViewById(R.id.tvname)
        tvmobile = navHeader.findViewById(R.id.tvmobile)
        logoutll = navHeader.findViewById(R.id.logoutll)
        changepassswordll = navHeader.findViewById(R.id.changepasswordll)
        howtoplayll = navHeader.findViewById(R.id.howtoplayll)
        gameratesll = navHeader.findViewById(R.id.gameratesll)
        llrate = navHeader.findViewById(R.id.ratell)
        llshare = navHeader.findViewById(R.id.sharell)
        tvmobile = navHeader.findViewById(R.id.tvmobile)
        tvmyprofile = navHeader.findViewById(R.id.tvmyprofile)
        bidhistoryll = navHeader.findViewById(R.id.bidhistoryll)
        lvcontactus = navHeader.findViewById(R.id.lvcontactus)
        val imghistory: ImageView = navHeader.findViewById(R.id.imgHistory)
        winhistoryll = navHeader.findViewById(R.id.winhistoryll)
        drawer = findViewById(R.id.drawer)
        addfundsrel = findViewById(R.id.addfundsrelayy)
        btnstarline = findViewById(R.id.btnstarline)
        walltexty = findViewById(R.id.walltexty)
        drawer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // opens the start-side drawer
                // With no drawer view at START gravity, the click throws instead of doing nothing.
                drawerLayout.openDrawer(Gravity.START)
            }
        })
        tvwally = findViewById(R.id.tvwally)
        imgList = ArrayList()
        mainrelayapp = findViewById(R.id.mainrelayapp)
        rcvhome = findViewById(R.id.rcvhome)
        swipeToRefresh = findViewById(R.id.swipeToRefresh)
        lvwhatsapp = findViewById(R.id.lvwhatsapp)
        lvcallme = findViewById(R.id.lvcallme)
        // Both floating buttons get the same slide-in animation when the screen is built.
        lvwhatsapp.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slideinltor))
        lvcallme.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slideinltor))
        lvwhatsapp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The chat URL is built at click time from mobileno, so a number saved by a later
                // reply is picked up without rebinding.
                val url = "https://api.whatsapp.com/send?phone=$mobileno"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        })
        btnstarline.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@MainActivity, starline::class.java)
                startActivity(i)
            }
        })
        addfundsrel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@MainActivity, AddFunds::class.java)
                startActivity(i)
            }
        })
        lvcallme.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // ACTION_DIAL only puts the number into the dialer; the user still has to place
                // the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobileno"))
                startActivity(intent)
            }
        })
        logoutll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Builds a confirm dialog from dialoglogout. The transparent window background
                // lets the rounded roundalert drawable on the inflated view set the visible shape.
                val dialog = Dialog(this@MainActivity)
                val inflater = this@MainActivity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view: View = inflater.inflate(R.layout.dialoglogout, null, false)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                view.background = resources.getDrawable(R.drawable.roundalert)
                dialog.setContentView(view)
                val yesbtn = dialog.findViewById<TextView>(R.id.yes)
                val nobtn = dialog.findViewById<TextView>(R.id.no)
                dialog.show()
                // The !! assumes dialoglogout contains views with the ids yes and no.
                yesbtn!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                        // Removes the saved user_id, security and mobile entries, then opens
                        // login. finishAffinity closes this activity and the ones below it in the
                        // task, so Back cannot return to the logged-in screens.
                        val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
                        val editor = pref.edit()
                        editor.remove("user_id")

                        editor.remove("security")
                        editor.remove("mobile")
                        editor.apply()
                        val moveToLogin = Intent(this@MainActivity, login::class.java)
                        startActivity(moveToLogin)
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

                        finishAffinity()
                    }
                })
                nobtn!!.setOnClickListener { dialog.dismiss() }
            }
        })
        walletll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@MainActivity, Wallet::class.java)
                startActivity(i)
            }
        })
        winhistoryll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@MainActivity, WinningHistory::class.java)
                startActivity(i)
            }
        })
        tvmyprofile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val i = Intent(this@MainActivity, Profile::class.java)
                startActivity(i)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        })
        llshare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                // sharemsg comes from the latest reply and stays empty until one arrives.
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharemsg)
                sendIntent.type = "text/plain"
                startActivity(sendIntent)
            }
        })
        llrate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(Intent.ACTION_VIEW)
                // appLink is assigned only when a reply's status is "true"; before that it still
                // holds its empty start value.
                intent.data = Uri.parse(appLink)
                startActivity(intent)
            }
        })
        lvcontactus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@MainActivity, contactus::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        })
        gameratesll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@MainActivity, Gamerates::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        })
        changepassswordll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@MainActivity, changepasswordinapp::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        })
        howtoplayll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@MainActivity, howtoplay::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        })
        bidhistoryll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@MainActivity, Bidhistory::class.java)
                intent.putExtra("back", "1")
                startActivity(intent)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        })
        swipeToRefresh.setColorSchemeResources(R.color.black)
        // The spinner is turned off; the progress dialog is what shows that loading is in
        // progress.
        swipeToRefresh.isRefreshing = false
        progressDialog = ProgressDialog(this)
        try {
            // show comes before setContentView so the custom layout replaces the default one the
            // dialog installs when first shown. Any exception while styling is swallowed, so setup
            // goes on, and the dialog is then closed until a request needs it.
            progressDialog.show()
            progressDialog.setCancelable(false)
            progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog.setContentView(R.layout.layout_progress)
        } catch (e: Exception) {
        }
        progressDialog.dismiss()
        swipeToRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // loadhomedata only queues the request and returns, so the clear and notify below
                // run before the reply. The reply then refills an empty list.
                loadhomedata()
                games.clear()
                rcvhome.adapter?.notifyDataSetChanged()
                swipeToRefresh.isRefreshing = false
            }
        })
        rcvhome.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // The list scrolls vertically with dividers between rows; the adapter is attached later,
        // when the first status-"true" reply arrives.
        rcvhome.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
        // getString with a null default returns null when the key is missing, so userId and
        // mobileno can be null here.
        userId = pref.getString("user_id", null)
        mobileno = pref.getString("mobileno", null)

        Log.e("player_id", "player_id$playerId")
        if (accountBlockStatus == "0") {
            val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
            val editor = pref.edit()
            editor.remove("user_id")
            editor.remove("mobile")
            editor.commit()
            val moveToLogin = Intent(this@MainActivity, login::class.java)
            moveToLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(moveToLogin)
        }
        imgList.clear()
        // The app-init request carries only app_key. AppInitCallback receives this activity and
        // handles the reply.
        if (NetworkUtils.isConnected(this)) {
            progressDialog.show()
            val internalObject = JsonObject()
            internalObject.addProperty("app_key", "YOUR_APP_KEY")
            NetworkUtils.apiService.appInit(internalObject).enqueue(AppInitCallback(this))
        } else {
            progressDialog.dismiss()
            Snackbar.make(mainrelayapp, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }



    /**
     * Queues the home-data request and returns at once. Retrofit delivers the callback on the main
     * thread, where all reply handling happens: fields, preferences, visibility, the list and the
     * dialog. When offline it only dismisses the dialog and shows a toast.
     */
    fun loadhomedata() {
        if (NetworkUtils.isConnected(this@MainActivity)) {
            progressDialog.show()
            val internalObject = JsonObject()
            internalObject.addProperty("app_key", "YOUR_APP_KEY")
            internalObject.addProperty("user_id", userId)
            internalObject.addProperty("player_id", playerId)
            NetworkUtils.apiService.homeData(internalObject).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // When the body is null (an error status), only the dialog and the error toast
                    // below run.
                    if (response.body() != null) {
                        // org.json getString throws JSONException on a missing key, and nothing
                        // here catches it, so the reply must carry every key read in this block.
                        progressDialog.dismiss()
                        val responseData = response.body()!!.toString()
                        val jsonObject = JSONObject(responseData)
                        Log.e("ttttt", jsonObject.toString())
                        withdrawstatus = jsonObject.getString("withdraw_status")
                        maitenanceStatus = jsonObject.getString("maintainence_msg_status")
                        maintenanceMsg = jsonObject.getString("app_maintainence_msg")
                        sharemsg = jsonObject.getString("share_msg")
                        walletamount = jsonObject.getString("wallet_amt")
                        mobileno = jsonObject.getString("mobile_no")
                        bettingStatus = jsonObject.getString("betting_status")
                        tranferpointstatus =
                            jsonObject.getString("transfer_point_status")
                        accountBlockStatus = jsonObject.getString("account_block_status")
                        // For wallet_amt "250" the label reads "250 Points". It is set before the
                        // block check, so it updates even on a reply that then logs out.
                        tvwally.text = "$walletamount Points"
                        // A blocked account clears the saved user_id and mobile and opens login
                        // with FLAG_ACTIVITY_CLEAR_TOP.
                        if (accountBlockStatus == "0") {
                            val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
                            val editor = pref.edit()
                            editor.remove("user_id")
                            editor.remove("mobile")
                            editor.commit()
                            editor.apply()
                            val moveToLogin = Intent(this@MainActivity, login::class.java)
                            moveToLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(moveToLogin)
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                            // The handler stops here: no prefs writes, maintenance check or list.
                            finish()
                            return
                        }
                        // Caches reply values in MyPrf. walletamount is stored under both
                        // wallet_amt and walletamount, and mobileno is stored under whatappnumber.
                        val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
                        var editor = pref.edit()
                        editor.putString("withdrawstatus", withdrawstatus)
                        editor.putString("wallet_amt", walletamount)
                        editor.putString("whatappnumber", mobileno)
                        editor.putString("maintenancemsg", maintenanceMsg)
                        editor.putString("transfer_point_status", tranferpointstatus)
                        editor.putString("share_msg", sharemsg)
                        editor.putString("walletamount", walletamount)
                        editor.apply()
                        editor.commit()
                        // This branch has no return, so after the maintenance screen starts and
                        // finish is called, the visibility, preference and list steps below still
                        // run on the finishing activity.
                        if (maitenanceStatus == "1") {
                            val intent =
                                Intent(this@MainActivity, maintenancescreen::class.java)
                            startActivity(intent)
                            finish()
                        }
                        // With bettingStatus "0", the starline button, add-funds panel, wallet
                        // labels and betting-related drawer rows are hidden. Any other value shows
                        // them and starts the blink animation on the starline button.
                        if (bettingStatus == "0") {
                            btnstarline.visibility = View.GONE
                            addfundsrel.visibility = View.GONE
                            tvwally.visibility = View.GONE
                            walltexty.visibility = View.GONE
                            walletll.visibility = View.GONE
                            winhistoryll.visibility = View.GONE
                            bidhistoryll.visibility = View.GONE
                            gameratesll.visibility = View.GONE
                            howtoplayll.visibility = View.GONE
                        } else {
                            btnstarline.visibility = View.VISIBLE
                            btnstarline.setAnimation(
                                AnimationUtils.loadAnimation(
                                    this@MainActivity, R.anim.blink
                                )
                            )
                            addfundsrel.visibility = View.VISIBLE
                            tvwally.visibility = View.VISIBLE
                            walltexty.visibility = View.VISIBLE
                            walletll.visibility = View.VISIBLE
                            winhistoryll.visibility = View.VISIBLE
                            bidhistoryll.visibility = View.VISIBLE
                            gameratesll.visibility = View.VISIBLE
                            howtoplayll.visibility = View.VISIBLE
                        }
                        progressDialog.dismiss()
                        // status is compared as text, so only the exact string "true" builds the
                        // list. Any other value, even on HTTP 200, goes to the toasts below.
                        if (jsonObject.getString("status").equals("true")) {
                            appLink = jsonObject.getString("app_link")
                            val userCurrentVersion =
                                jsonObject.getString("user_current_version")
                            val userMinimumVersion =
                                jsonObject.getString("user_minimum_version")
                            val popStatus = jsonObject.getString("pop_status")
                            val message = jsonObject.getString("message")
                            val link = jsonObject.getString("link")
                            val link_btn_text = jsonObject.getString("link_btn_text")
                            val actionType = jsonObject.getString("action_type")
                            val action_btn_text = jsonObject.getString("action_btn_text")
                            val app_date = jsonObject.getString("app_date")
                            // Stores app_link and repeats the maintenancemsg write for
                            // status-"true" replies.
                            val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
                            editor = pref.edit()
                            editor.putString("app_link", appLink)
                            editor.putString("maintenancemsg", maintenanceMsg)
                            editor.apply()
                            editor.commit()
                            Log.e("mmaa", editor.toString())
                            // countdown is "0" or "1" as loaded in onResume. "0" passes this
                            // check, so the preference and the field both become "1" and later
                            // replies skip the write.
                            if (countdown!!.contains("0")) {
                                val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
                                editor = pref.edit()
                                editor.putString("countdown", "1")
                                editor.apply()
                                editor.commit()
                                countdown = "1"
                            }
                            // An empty "result" array yields an adapter with whatever games
                            // already holds.
                            val jsonArray = jsonObject.getJSONArray("result")
                            val size: Int = jsonArray.length()
                            // Each entry in result becomes one GameItem, with its fields passed in
                            // this order. msg_status is read with getInt, which accepts a JSON
                            // number or a numeric string such as "2".
                            for (i in 0 until size) {
                                val game: JSONObject = jsonArray.getJSONObject(i)
                                val gameClose: String =
                                    game.getString("close_result")
                                val gameCloseTime: String =
                                    game.getString("close_time")
                                val gameNo: String = game.getString("game_id")
                                val gameName: String = game.getString("game_name")
                                val gameNamehindi: String =
                                    game.getString("game_name_hindi")
                                val game_name_letter: String =
                                    game.getString("game_name_letter")
                                val msg: String = game.getString("msg")
                                val msgStatus: Int = game.getInt("msg_status")
                                val gameOpen: String =
                                    game.getString("open_result")
                                val gameOpenTime: String =
                                    game.getString("open_time")
                                val sorted: String =
                                    game.getString("open_time_sort")
                                val webChart: String =
                                    game.getString("web_chart_url")
                                games.add(
                                    GameItem(
                                        gameClose, gameCloseTime, gameNo, gameName, gameNamehindi, game_name_letter,
                                        msg, msgStatus, gameOpen, gameOpenTime, sorted, webChart
                                    )
                                )
                            }
                            // A new adapter is built on every status-"true" reply, over the same
                            // games list. bettingStatus is non-null here because getString
                            // returned it above, so the !! holds.
                            val gameAdapter = GameAdapter(this@MainActivity, games, bettingStatus!!)
                            rcvhome.setAdapter(gameAdapter)
                        } else {
                            // Picks the toast text by HTTP status code.
                            if (response.code() == 500) {
                                progressDialog.dismiss()
                                Toast.makeText(
                                    this@MainActivity,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                progressDialog.dismiss()
                                Toast.makeText(
                                    this@MainActivity,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else {
                        progressDialog.dismiss()
                        // Example: a 404 reply shows the longer message, and a 500 shows "Internal
                        // server error".
                        val errorMessage = if (response.code() == 500) {
                            "Internal server error"
                        } else {
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
                        }
                        Toast.makeText(this@MainActivity, errorMessage, Toast.LENGTH_SHORT).show()
                    }
                }

                // Retrofit calls onFailure for network errors and for bodies it cannot convert.
                // The toast shows the throwable's message, which can be null.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    progressDialog.dismiss()
                    Toast.makeText(this@MainActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // The offline branch queues no request, so games keeps whatever the caller left in it,
            // usually an empty list after onResume or a refresh.
            progressDialog.dismiss()
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Runs after onCreate on first launch and whenever this screen comes back into view, so the
     * home data is fetched again each time. countdown is reloaded first so the reply handler sees
     * the stored value.
     */
    public override fun onResume() {
        val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
        countdown = pref.getString("countdown", "0")
        loadhomedata()
        super.onResume()
        // Empties the list before the new response appends its games, and tells the adapter on
        // screen, which holds it.
        games.clear()
        rcvhome.adapter?.notifyDataSetChanged()
    }
}
