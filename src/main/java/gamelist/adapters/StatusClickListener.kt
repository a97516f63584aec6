package gamelist.adapters

import android.view.View

/**
 * The play area's listener while betting is off (bettingStatus "0"): a tap does nothing, as
 * GameClickListener does then.
 */
class StatusClickListener(
    private val adapter: GameAdapter,
) : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
