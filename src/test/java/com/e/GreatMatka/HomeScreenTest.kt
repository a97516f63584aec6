package com.e.GreatMatka

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class HomeScreenTest : ServerTest() {
    @Test
    fun startSendsAppInitAndDismissesTheDialog() {
        reply("appInit", "{}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { bodies("appInit").isNotEmpty() && !activity.progressDialog.isShowing }
        assertEquals("YOUR_APP_KEY", bodies("appInit")[0].getString("app_key"))
    }
}
