/*
 * Robolectric tests of MainActivity. They cover the appInit and homeData calls made on start and
 * how their replies and failures are shown. They also cover the homeData flags that send the user
 * to login or maintenance or hide betting, and what the drawer rows, contact links and logout do.
 * The top-level game and home builders are shared with GameRowsTest in this package. Each test
 * starts from the replies set in replies(), overriding them before start() when it needs another.
 */
package com.e.GreatMatka

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Shown for a failing code other than 500, and for a homeData reply whose status is false.
 */
const val GENERIC_ERROR = "Server has encountered a problem and needs to close. We are sorry for the inconvenience."

/**
 * Builds one game for homeData or starLineGames. msg_status goes in as a JSON number, and each
 * result is passed separately so either can be empty.
 */
fun game(id: String, name: String, open: String, close: String, status: Int) =
    """{"close_result":"$close","close_time":"11:00 AM","game_id":"$id","game_name":"$name","game_name_hindi":"",
    "game_name_letter":"","msg":"msg $id","msg_status":$status,"open_result":"$open","open_time":"10:00 AM",
    "open_time_sort":"","web_chart_url":"http://localhost/chart/$id"}"""

/**
 * Each parameter switches one flag of the reply: status, account_block_status,
 * maintainence_msg_status or betting_status. Its games are Alpha, open with both results; Beta,
 * closed with only an open result; and Gamma, closed with none.
 */
fun home(status: String = "true", block: String = "1", maintenance: String = "0", betting: String = "1") =
    """{"withdraw_status":"1","maintainence_msg_status":"$maintenance","app_maintainence_msg":"Back soon",
    "share_msg":"Play with us","wallet_amt":"250","mobile_no":"9876543210","betting_status":"$betting",
    "transfer_point_status":"1","account_block_status":"$block","status":"$status",
    "app_link":"https://play.example/app","user_current_version":"1","user_minimum_version":"1","pop_status":"0",
    "message":"","link":"","link_btn_text":"","action_type":"","action_btn_text":"","app_date":"",
    "result":[${game("11", "Alpha", "123-4", "5-678", 1)},${game("12", "Beta", "456-7", "", 0)},
    ${game("13", "Gamma", "", "", 0)}]}"""

class HomeScreenTest : ServerTest() {
    @Before
    fun replies() {
        reply("appInit", "{}")
        reply("homeData", home())
    }

    /**
     * setup() runs the activity through create, start and resume.
     */
    fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    fun loaded(): MainActivity {
        val activity = start().get()
        await { activity.rcvhome.adapter != null }
        return activity
    }

    @Test
    fun startSendsAppInitAndDismissesTheDialog() {
        // homeData is slowed so the check sees the moment after appInit alone: the dialog is
        // dismissed and the list still has no adapter.
        slow("homeData", 2000)
        val activity = start().get()
        await { bodies("appInit").isNotEmpty() && !activity.progressDialog.isShowing }
        assertEquals("YOUR_APP_KEY", bodies("appInit")[0].getString("app_key"))
        assertNull(activity.rcvhome.adapter)
    }

    @Test
    fun appInitErrorsAreToldAndTheDialogDismissed() {
        reply("appInit", "", 500)
        val activity = start().get()
        await { ShadowToast.showedToast("Internal server error") && !activity.progressDialog.isShowing }
        // A failed appInit call must bring a second toast and also dismiss the second activity's
        // dialog.
        failOn("appInit")
        slow("homeData", 2000)
        val other = start().get()
        await { ShadowToast.shownToastCount() == 2 && !other.progressDialog.isShowing }
    }

    @Test
    fun homeDataShowsTheWalletCachesPrefsAndListsEachGameOnce() {
        val controller = start()
        val activity = controller.get()
        await { activity.rcvhome.adapter != null }
        assertEquals("7", bodies("homeData")[0].getString("user_id"))
        assertEquals("250 Points", activity.tvwally.text.toString())
        // The reply's wallet_amt, mobile_no, app_maintainence_msg and app_link are cached in prefs
        // under the keys checked here.
        assertEquals("250", prefs.getString("walletamount", null))
        assertEquals("9876543210", prefs.getString("whatappnumber", null))
        assertEquals("Back soon", prefs.getString("maintenancemsg", null))
        assertEquals("https://play.example/app", prefs.getString("app_link", null))
        assertEquals(3, activity.rcvhome.adapter!!.itemCount)
        // Still three rows after a pull and after pause and resume, so each reload replaces the
        // games rather than adding to them.
        assertEquals(3, activity.rcvhome.reloads { activity.swipeToRefresh.pull() })
        assertEquals(3, activity.rcvhome.reloads { controller.pause().resume() })
    }

    @Test
    fun aBlockedAccountLosesItsSessionAndGoesToLogin() {
        // account_block_status 0 must clear the session keys, start login and finish the activity.
        reply("homeData", home(block = "0"))
        val activity = start().get()
        await { activity.isFinishing }
        assertEquals(login::class.java.name, started(activity).component!!.className)
        assertNull(prefs.getString("user_id", null))
        assertNull(prefs.getString("mobile", null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun maintenanceOpensTheMaintenanceScreenWithItsMessage() {
        reply("homeData", home(maintenance = "1"))
        val intent = started(loaded())
        assertEquals(maintenancescreen::class.java.name, intent.component!!.className)
        // Built with the intent MainActivity sent, the screen shows the app_maintainence_msg
        // cached before.
        val screen = Robolectric.buildActivity(maintenancescreen::class.java, intent).setup().get()
        assertTrue("Back soon" in screen.window.decorView.texts())
    }

    @Test
    fun bettingOffHidesTheBettingControlsAndOnShowsThem() {
        reply("homeData", home(betting = "0"))
        val activity = loaded()
        val controls = with(activity) {
            listOf(btnstarline, addfundsrel, tvwally, walltexty, walletll, winhistoryll, bidhistoryll, gameratesll, howtoplayll)
        }
        assertTrue(controls.all { it.visibility == View.GONE })
        // Waiting for a new adapter shows the second reply was applied before visibility is
        // checked.
        reply("homeData", home(betting = "1"))
        val first = activity.rcvhome.adapter
        activity.swipeToRefresh.pull()
        await { activity.rcvhome.adapter !== first }
        assertTrue(controls.all { it.visibility == View.VISIBLE })
    }

    @Test
    fun aFailedReplyOrNoNetworkListsNothing() {
        // Four failures in turn: status false, a 500, a failed call and no network. Each must be
        // told, and none may list a game.
        reply("homeData", home(status = "false"))
        val activity = start().get()
        await { ShadowToast.showedToast(GENERIC_ERROR) }
        assertNull(activity.rcvhome.adapter)

        reply("homeData", "", 500)
        val refused = start().get()
        await { ShadowToast.showedToast("Internal server error") && !refused.progressDialog.isShowing }

        failOn("homeData")
        val failed = start().get()
        await { ShadowToast.shownToastCount() == 3 && !failed.progressDialog.isShowing }

        offline()
        val asked = sent.size
        val offline = start().get()
        await { ShadowToast.showedToast("No Internet Connection") }
        // Offline, no request may be sent.
        assertEquals(asked, sent.size)
        assertNull(offline.rcvhome.adapter)
    }

    @Test
    fun theDrawerIconOpensTheDrawer() {
        val activity = start().get()
        activity.drawer.performClick()
        val frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)
        // Each wait step draws the window into a 400 by 800 bitmap. This lets work driven by
        // drawing, such as the drawer's slide, go on until the drawer reports open.
        await {
            activity.window.decorView.draw(Canvas(frame))
            activity.drawerLayout.isDrawerOpen(Gravity.START)
        }
    }

    @Test
    fun whatsAppAndCallReachTheServersNumber() {
        val activity = loaded()
        activity.lvwhatsapp.performClick()
        val chat = started(activity)
        assertEquals(Intent.ACTION_VIEW, chat.action)
        // Both the chat and the dial intent carry the mobile_no from the homeData reply.
        assertEquals("https://api.whatsapp.com/send?phone=9876543210", chat.dataString)
        activity.lvcallme.performClick()
        val call = started(activity)
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:9876543210", call.dataString)
    }

    @Test
    fun logoutAsksAndOnlyYesEndsTheSession() {
        val activity = start().get()
        activity.logoutll.performClick()
        val asked = ShadowDialog.getLatestDialog()
        // No only closes the dialog: the session keeps user_id and nothing starts.
        asked.findViewById<View>(R.id.no).performClick()
        assertFalse(asked.isShowing)
        assertEquals("7", prefs.getString("user_id", null))
        assertNull(started(activity))

        activity.logoutll.performClick()
        // Yes removes user_id, security and mobile, starts login and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertEquals(login::class.java.name, started(activity).component!!.className)
        assertTrue(listOf("user_id", "security", "mobile").none { prefs.contains(it) })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareRateAndEachRowOpenTheirScreens() {
        val activity = loaded()
        activity.llshare.performClick()
        // Share sends share_msg as EXTRA_TEXT, and rate opens app_link.
        assertEquals("Play with us", started(activity).getStringExtra(Intent.EXTRA_TEXT))
        activity.llrate.performClick()
        assertEquals("https://play.example/app", started(activity).dataString)
        val screens = with(activity) {
            mapOf(
                walletll to Wallet::class.java, winhistoryll to WinningHistory::class.java,
                tvmyprofile to Profile::class.java, lvcontactus to contactus::class.java,
                gameratesll to Gamerates::class.java, changepassswordll to changepasswordinapp::class.java,
                howtoplayll to howtoplay::class.java, btnstarline to starline::class.java,
                addfundsrel to AddFunds::class.java, bidhistoryll to Bidhistory::class.java,
            )
        }
        for ((view, screen) in screens) {
            view.performClick()
            val intent = started(activity)
            assertEquals(screen.name, intent.component!!.className)
            // Bidhistory alone is checked for a back extra of "1".
            if (screen == Bidhistory::class.java) assertEquals("1", intent.getStringExtra("back"))
        }
    }
}
