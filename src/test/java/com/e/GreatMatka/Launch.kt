package com.e.GreatMatka

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app here, where Robolectric is its host: `mvn -q test -Dtest=Launch` starts the
 * manifest's launcher activity, or the one named by -Dscreen=<class> (in com.e.GreatMatka unless
 * a package is given), as Android would, lets the server's replies arrive, prints the texts that
 * the screen shows, and with -Dpng=<file> writes a picture of it. -Duser=<id> stores the user id
 * that the login screen would store.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class Launch {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        System.getProperty("user")?.let {
            app.getSharedPreferences("MyPrf", Activity.MODE_PRIVATE).edit().putString("user_id", it).commit()
        }
        val intent = when (val screen = System.getProperty("screen")) {
            null -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            else -> Intent().setClassName(app, if ('.' in screen) screen else "com.e.GreatMatka.$screen")
        }
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screenClass, intent).setup().get()
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        val view = activity.window.decorView
        println(view.texts().filter { it.isNotBlank() }.joinToString("\n"))
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        shadowOf(activity).peekNextStartedActivity()?.let { println("Started: ${it.component?.className}") }
        System.getProperty("png")?.let { file ->
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
