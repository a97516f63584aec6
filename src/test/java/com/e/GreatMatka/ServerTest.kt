package com.e.GreatMatka

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** Runs the app against a MockWebServer that answers each API path with the reply set for it. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    val server = MockWebServer()
    val replies = HashMap<String, MockResponse>()
    val sent = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    val app: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences("MyPrf", Context.MODE_PRIVATE)

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.substring(1)
                sent.add(path to JSONObject(request.body.readUtf8()))
                return replies[path] ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        System.setProperty("api.base.url", server.url("/").toString())
        prefs.edit().putString("user_id", "7").putString("mobile", "5550001").putString("security", "1234").commit()
    }

    @After
    fun stopServer() = server.shutdown()

    fun reply(path: String, body: String, code: Int = 200) {
        replies[path] = MockResponse().setResponseCode(code).setBody(body)
    }

    /** Holds back the reply set for path by ms milliseconds. */
    fun slow(path: String, ms: Long = 500) {
        replies.getValue(path).setHeadersDelay(ms, TimeUnit.MILLISECONDS)
    }

    fun failOn(path: String) {
        replies[path] = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
    }

    fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    fun bodies(path: String) = sent.filter { it.first == path }.map { it.second }

    /** Lets the main looper and its clock run until check holds, for 5 s at most. */
    fun await(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Lets the main looper run for ms milliseconds, so that late replies arrive. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        await { System.currentTimeMillis() > end }
    }

    fun awaitText(activity: Activity, text: String) = await { text in activity.window.decorView.texts() }

    fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** Checks that the activity started screen for the game with this title and id. */
    fun assertOpened(activity: Activity, screen: Class<*>, title: String, id: String) {
        val intent = started(activity)
        assertEquals(screen.name, intent.component!!.className)
        assertEquals(title, intent.getStringExtra("title"))
        assertEquals(id, intent.getStringExtra("id"))
    }

    /**
     * Lays the list out 50 px high, runs reload, scrolls before the reply comes, so that rows below
     * the first are bound again, and returns the row count of the adapter that the reply sets.
     */
    fun RecyclerView.reloads(reload: () -> Unit): Int {
        val first = adapter
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 50)
        reload()
        scrollBy(0, 1000)
        await { adapter !== first }
        return adapter!!.itemCount
    }

    fun SwipeRefreshLayout.pull() {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        field.isAccessible = true
        (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Lays the list out and returns the view of row i. */
    fun RecyclerView.row(i: Int): View {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
}

/** Every text that the view and its children show; a horizontal row's texts make one line. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is LinearLayout && orientation == LinearLayout.HORIZONTAL ->
        listOf((0 until childCount).flatMap { getChildAt(it).texts() }.joinToString(" "))
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
