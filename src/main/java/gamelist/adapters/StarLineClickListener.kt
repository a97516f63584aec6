package gamelist.adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.animation.AnimationUtils
import com.e.GreatMatka.R
import com.e.GreatMatka.starlinegames

/**
 * Handles a tap on a star line row. Status 1 opens starlinegames with the row's title and id. Any
 * other status vibrates for 500 ms.
 */
class StarLineClickListener(
    private val adapter: StarLineAdapter,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val item = adapter.result[position]

        // status must be an integer string, or this throws NumberFormatException.
        if (Integer.valueOf(item.status) == 1) {
            // If the condition is met, navigate to starlinegames
            val intent = Intent(adapter.context, starlinegames::class.java).apply {
                putExtra("title", item.title)  // Pass the title to the next activity
                putExtra("id", item.id)  // Pass the ID to the next activity
            }
            adapter.context.startActivity(intent)
        } else {
            // Vibrate the device
            val vibrator = adapter.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26. Older devices use the long-based call with
            // the same 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(500)
            }

            // Load the shake animation; it is not started here
            AnimationUtils.loadAnimation(adapter.context, R.anim.shake)
        }
    }
}
