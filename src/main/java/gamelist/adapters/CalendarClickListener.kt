package gamelist.adapters

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Handles a tap on a game row's calendar icon: opens that row's chart page, its web_chart_url.
 */
class CalendarClickListener(
    private val adapter: GameAdapter,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adapter.result[position].webChartUrl))
        adapter.context.startActivity(intent)
    }
}
