/*
 * Robolectric tests of the game rows on the home screen list and on the starline screen. They
 * check the text each row shows, the colour that marks an open or closed game, and what a tap on
 * the play area or calendar icon does. homeScreen and starLine set the replies, build the activity
 * and wait until its list has an adapter, so every check runs on bound rows.
 */
package com.e.GreatMatka

import android.content.Intent
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GameRowsTest : ServerTest() {
    /**
     * Star digit views in row order. stars(count) joins the first count texts, so ten views read
     * as one string such as "123-45-678".
     */
    private val starIds = listOf(
        R.id.tvstar, R.id.tvstar1, R.id.tvstar2, R.id.tvstar3, R.id.tvstar4,
        R.id.tvstar5, R.id.tvstar6, R.id.tvstar7, R.id.tvstar8, R.id.tvstar9,
    )

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.stars(count: Int) = starIds.take(count).joinToString("") { text(it) }

    /**
     * Tells apart a closed game's tap, which vibrates, from a tap while betting is off, which does
     * not.
     */
    private fun vibrating() = shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating

    private fun homeScreen(betting: String = "1"): MainActivity {
        reply("appInit", "{}")
        reply("homeData", home(betting = betting))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { activity.rcvhome.adapter != null }
        return activity
    }

    private fun starLine(): starline {
        // Ten is closed (status 0) with open result "380-1"; Eleven is open (status 1) with no
        // result.
        reply("starLineGames", """{"result":[${game("21", "Ten", "380-1", "", 0)},${game("22", "Eleven", "", "", 1)}]}""")
        val screen = Robolectric.buildActivity(starline::class.java).setup().get()
        await { screen.gameList.adapter != null }
        return screen
    }

    @Test
    fun rowsShowTimesResultsAndTheStatusColour() {
        val list = homeScreen().rcvhome
        val full = list.row(0)
        assertEquals("Alpha", full.text(R.id.tvtitle))
        assertEquals("Open: 10:00 AM", full.text(R.id.tvopentime))
        assertEquals("Close: 11:00 AM", full.text(R.id.tvclosetime))
        // Alpha has open "123-4" and close "5-678", which fill all ten views.
        assertEquals("123-45-678", full.stars(10))
        // Beta has only an open result, so the rest shows as "*-XXX". Gamma, with neither result,
        // shows X throughout.
        assertEquals("456-7*-XXX", list.row(1).stars(10))
        assertEquals("XXX-XX-XXX", list.row(2).stars(10))
        val label = full.findViewById<TextView>(R.id.playnowtext)
        assertEquals("msg 11", label.text.toString())
        // msg_status 1 colours the label green and 0 colours it red.
        assertEquals(ContextCompat.getColor(app, R.color.green), label.currentTextColor)
        val closed = list.row(1).findViewById<TextView>(R.id.playnowtext)
        assertEquals(ContextCompat.getColor(app, R.color.red), closed.currentTextColor)
    }

    @Test
    fun playOpensAnOpenGameAndShakesAClosedOne() {
        val activity = homeScreen()
        activity.rcvhome.row(0).findViewById<View>(R.id.playrelay).performClick()
        assertOpened(activity, Games::class.java, "Alpha", "11")
        val closed = activity.rcvhome.row(1).findViewById<View>(R.id.playrelay)
        // Beta is closed: nothing starts, the phone vibrates and the play area gets an animation.
        closed.performClick()
        assertNull(started(activity))
        assertTrue(vibrating())
        assertNotNull(closed.animation)
    }

    @Test
    fun bettingOffHidesTheLabelAndTapsDoNothing() {
        val activity = homeScreen(betting = "0")
        val row = activity.rcvhome.row(1)
        // With betting_status 0 the label is INVISIBLE, keeping its space, and even a closed
        // game's tap does not vibrate.
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.playnowtext).visibility)
        row.findViewById<View>(R.id.playrelay).performClick()
        assertNull(started(activity))
        assertFalse(vibrating())
    }

    @Test
    fun theCalendarOpensTheChart() {
        val activity = homeScreen()
        activity.rcvhome.row(2).findViewById<View>(R.id.tvcalender).performClick()
        val intent = started(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // game() builds each chart URL from the game id, so row 2, Gamma with id 13, opens the URL
        // ending in 13.
        assertEquals("http://localhost/chart/13", intent.dataString)
    }

    @Test
    fun theStarLineListsItsGamesWithTheirResults() {
        val list = starLine().gameList
        assertEquals("7", bodies("starLineGames")[0].getString("user_id"))
        val closed = list.row(0)
        assertEquals("Ten", closed.text(R.id.tvtitle))
        assertEquals("msg 21", closed.text(R.id.showmessage))
        assertEquals("380-1", closed.stars(5))
        // Star line rows use five views; Eleven, with no result, shows "***-*".
        assertEquals("***-*", list.row(1).stars(5))
    }

    @Test
    fun aStarLineTapOpensAnOpenGameAndVibratesForAClosedOne() {
        val screen = starLine()
        screen.gameList.row(1).findViewById<View>(R.id.playrelay).performClick()
        assertOpened(screen, starlinegames::class.java, "Eleven", "22")
        screen.gameList.row(0).findViewById<View>(R.id.playrelay).performClick()
        // Ten is closed, so it starts nothing and only vibrates.
        assertNull(started(screen))
        assertTrue(vibrating())
    }

    @Test
    fun starLineErrorsAreToldAndOfflineAsksNothing() {
        reply("starLineGames", "", 500)
        val failed = Robolectric.buildActivity(starline::class.java).setup().get()
        await { ShadowToast.showedToast("Internal server error") && !failed.progressDialog.isShowing }
        offline()
        Robolectric.buildActivity(starline::class.java).setup()
        assertTrue(ShadowToast.showedToast("No Internet Connection"))
        // Offline, the screen must say so and send nothing: the one request in sent is from the
        // 500 case.
        assertEquals(1, sent.size)
    }
}
