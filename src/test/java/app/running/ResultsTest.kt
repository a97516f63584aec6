/*
 * Robolectric tests of ResultsActivity and the ActiveResultsFragment and DeclaredResultsFragment
 * it hosts. Each test sets the server replies first, opens the activity through open(), and waits
 * until a list has an adapter. It then checks rows, request bodies, taps, refreshes and error
 * texts. The shared results reply has Beta and Gamma active and Alpha and Delta declared, so
 * active row 1 is Gamma with game_id 13.
 */
package app.running

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.e.GreatMatka.Jactpot
import com.e.GreatMatka.R
import com.e.GreatMatka.ServerTest
import com.e.GreatMatka.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class ResultsTest : ServerTest() {
    /**
     * Only id, name and result vary. Times, msg "msg <id>" and msg_status are fixed, so expected
     * row texts can be written out.
     */
    private fun row(id: String, name: String, result: String) =
        """{"game_id":"$id","game_name":"$name","open_time":"10:00 AM","open_time_sort":"1000",
        "close_time":"11:00 AM","msg":"msg $id","msg_status":"1","result":"$result"}"""

    private val results = """{"active_result":[${row("12", "Beta", "")},${row("13", "Gamma", "")}],
        "declare_result":[${row("11", "Alpha", "123-45-678")},${row("14", "Delta", "")}]}"""

    private lateinit var controller: ActivityController<ResultsActivity>
    private val activity get() = controller.get()

    private fun open(): Pair<ActiveResultsFragment, DeclaredResultsFragment> {
        controller = Robolectric.buildActivity(ResultsActivity::class.java).setup()
        val fragments = activity.supportFragmentManager
        return fragments.findFragmentById(R.id.activeresults) as ActiveResultsFragment to
            fragments.findFragmentById(R.id.declaredresults) as DeclaredResultsFragment
    }

    /**
     * Sends a down and an up event 50 ms apart, 10 px into row i, so the RecyclerView's own touch
     * handling picks the row.
     */
    private fun RecyclerView.tap(i: Int) {
        val y = row(i).top + 10f
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, y, 0))
    }

    @Test
    fun theActiveListShowsItsGamesAndRefreshesWithoutDoubling() {
        reply("results", results)
        val (active, _) = open()
        await { active.resultList.adapter?.itemCount == 2 }
        assertEquals("7", bodies("results")[0].getString("user_id"))
        assertEquals(listOf("Beta", "Open: 10:00 AM", "Close: 11:00 AM", "msg 12"), active.resultList.row(0).texts())
        // Two rows after a pull, not four: a refresh must replace the list, not append to it.
        assertEquals(2, active.resultList.reloads { active.refreshLayout.pull() })
        assertFalse(active.refreshLayout.isRefreshing)
    }

    @Test
    fun aTapAsksTheGamesStatusAndOpensItOrTellsWhy() {
        reply("results", results)
        reply("gameStatus", """{"game_status":"1","msg":"Open"}""")
        val (active, _) = open()
        await { active.resultList.adapter?.itemCount == 2 }
        active.resultList.tap(1)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("13", bodies("gameStatus")[0].getString("game_id"))
        assertOpened(activity, Jactpot::class.java, "Gamma", "13")
        // game_status 0 must show the reply's msg and open nothing, and the progress dialog must
        // be gone.
        reply("gameStatus", """{"game_status":"0","msg":"Betting is closed"}""")
        active.resultList.tap(0)
        awaitText(activity, "Betting is closed")
        assertFalse(active.progressDialog.isShowing)
    }

    @Test
    fun repliesThatComeAfterTheScreenIsLeftAreDropped() {
        // The first results reply fails with 500 after 2000 ms, and the activity is destroyed
        // before it comes. The wait for two bodies covers both fragments' requests, so the late
        // replies reach destroyed fragments.
        reply("results", "", 500)
        slow("results", 2000)
        open()
        controller.destroy()
        await { bodies("results").size == 2 }
        reply("results", results)
        reply("gameStatus", """{"game_status":"1","msg":"Open"}""")
        // The same holds for gameStatus: the screen is destroyed after the tap, idle(2500) lets
        // the slowed reply land, and no second request may follow.
        slow("gameStatus")
        val (active, _) = open()
        await { active.resultList.adapter?.itemCount == 2 }
        active.resultList.tap(1)
        controller.destroy()
        idle(2500)
        assertEquals(1, bodies("gameStatus").size)
    }

    @Test
    fun theDeclaredListShowsResultsAndRefreshes() {
        reply("results", results)
        val (_, declared) = open()
        await { declared.resultList.adapter != null }
        // Declared rows show the result right after the name.
        val shown = listOf("Alpha", "123-45-678", "Open: 10:00 AM", "Close: 11:00 AM", "msg 11")
        assertEquals(shown, declared.resultList.row(0).texts())
        assertEquals(2, declared.resultList.reloads { declared.refreshLayout.pull() })
    }

    @Test
    fun errorsAreToldAndTheIndicatorsStop() {
        reply("results", "", 404)
        val (active, declared) = open()
        // True once neither fragment's progress dialog nor refresh spinner is running.
        val stopped = { listOf(active.progressDialog.isShowing, active.refreshLayout.isRefreshing,
            declared.progressDialog.isShowing, declared.refreshLayout.isRefreshing).none { it } }
        awaitText(activity, activity.getString(R.string.error404))
        await(stopped)
        // After the 404, a 500 and then a failed call each need their own string resource text and
        // must stop all four indicators again.
        reply("results", "", 500)
        active.refreshLayout.pull()
        declared.refreshLayout.pull()
        awaitText(activity, activity.getString(R.string.internalserver))
        await(stopped)
        failOn("results")
        active.refreshLayout.pull()
        declared.refreshLayout.pull()
        awaitText(activity, activity.getString(R.string.serverError))
        await(stopped)
    }
}
