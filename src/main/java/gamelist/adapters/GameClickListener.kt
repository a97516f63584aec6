package gamelist.adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.e.GreatMatka.Games
import com.e.GreatMatka.R

/**
 * Handles taps on a game row's play area. It holds the bound view holder so the shake runs on that
 * row's button.
 */
class GameClickListener(
    private val adapter: GameAdapter,
    private val position: Int,
    private val itemHolder: GameAdapter.GameViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // With bettingStatus "0" a tap does nothing.
        if (adapter.bettingStatus != "0") {

            // Status 1 opens Games with the row's title and id.
            // Anything else vibrates for 500 ms and shakes the button.
            if (adapter.result[position].status == 1) {
                // If the condition is met, navigate to Games
                val intent = Intent(adapter.context, Games::class.java).apply {
                    putExtra("title", adapter.result[position].title)  // Pass the title to the next activity
                    putExtra("id", adapter.result[position].id)  // Pass the ID to the next activity
                }
                adapter.context.startActivity(intent)
            } else {
                // Vibrate the device
                val vibrator = adapter.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect needs API 26. Older devices take the long-based call with the
                // same 500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(500)
                }

                // Shake the play button
                val animation: Animation = AnimationUtils.loadAnimation(adapter.context, R.anim.shake)
                itemHolder.playRelay.startAnimation(animation)
            }
        }
    }
}
