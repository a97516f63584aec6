/*
 * Binds each GameItem into a gameshome row: the title, the open and close times, ten result slots
 * and a status label. The result slots come from openResult and closeResult, with "X" or "*" shown
 * when a result is empty. Every branch of onBindViewHolder writes all ten slots, so a recycled row
 * never keeps digits from an earlier item. GameClickListener reads bettingStatus and result back
 * from this adapter when a row is tapped, so both are shared with it.
 */
package gamelist.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.e.GreatMatka.R
import gamelist.models.GameItem

/**
 * Lists game rows with open/close times, result digits and a status label. With bettingStatus
 * "0", playNowText is hidden and GameClickListener ignores taps.
 */
class GameAdapter(
    val context: Context,
    val result: ArrayList<GameItem>,
    val bettingStatus: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gameshome, parent, false)
        return GameViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a GameViewHolder.
        val itemHolder = holder as GameViewHolder

        // Set title text
        itemHolder.title.text = result[position].title
        itemHolder.openTime.text = "Open: ${result[position].openTime}"
        itemHolder.closeTime.text = "Close: ${result[position].closeTime}"

        // Show the open and close results; missing digits are shown as "X"
        if (result[position].openResult != "" && result[position].closeResult != "") {
            // A non-empty openResult needs at least five characters, or substring throws. Index 3
            // is skipped and star4 always shows a dash, so "123-6" reads 1, 2, 3, -, 6.
            itemHolder.star1.text = result[position].openResult.substring(0, 1)
            itemHolder.star2.text = result[position].openResult.substring(1, 2)
            itemHolder.star3.text = result[position].openResult.substring(2, 3)
            itemHolder.star4.text = "-"
            itemHolder.star5.text = result[position].openResult.substring(4, 5)
        } else if (result[position].openResult != "") {
            itemHolder.star1.text = result[position].openResult.substring(0, 1)
            itemHolder.star2.text = result[position].openResult.substring(1, 2)
            itemHolder.star3.text = result[position].openResult.substring(2, 3)
            itemHolder.star4.text = "-"
            itemHolder.star5.text = result[position].openResult.substring(4, 5)

            // star6 is set here because the closeResult block below only overwrites it when
            // closeResult is non-empty.
            itemHolder.star6.text = "*"
        } else {
            // Neither result is known, so all four digit slots get "X".
            itemHolder.star1.text = "X"
            itemHolder.star2.text = "X"
            itemHolder.star3.text = "X"
            itemHolder.star4.text = "-"
            itemHolder.star5.text = "X"
        }

        // A non-empty closeResult needs at least five characters.
        // Index 1 is skipped, and star7 always shows a dash. For "5-678", star6 to star10 read 5,
        // -, 6, 7, 8.
        if (result[position].closeResult != "") {
            itemHolder.star6.text = result[position].closeResult.substring(0, 1)
            itemHolder.star7.text = "-"
            itemHolder.star8.text = result[position].closeResult.substring(2, 3)
            itemHolder.star9.text = result[position].closeResult.substring(3, 4)
            itemHolder.star10.text = result[position].closeResult.substring(4, 5)
        } else {
            // With an open result, star6 keeps its "*"
            if (result[position].openResult == "") {
                itemHolder.star6.text = "X"
            }
            itemHolder.star7.text = "-"
            itemHolder.star8.text = "X"
            itemHolder.star9.text = "X"
            itemHolder.star10.text = "X"
        }
        // bettingStatus is fixed for the whole adapter, so every row gets the same treatment.
        if (bettingStatus == "0") {
            itemHolder.playRelay.setOnClickListener(StatusClickListener(this))
            itemHolder.playNowText.visibility = View.INVISIBLE
        }

        // The slideinltor animation is attached again on each bind, so recycled rows get it too.
        itemHolder.rlBack.animation = AnimationUtils.loadAnimation(context, R.anim.slideinltor)
        // Only the label colour depends on status: green for 1, red otherwise.
        if (result[position].status == 1) {
            itemHolder.playNowText.text = result[position].statusText
            itemHolder.playNowText.setTextColor(ContextCompat.getColor(context, R.color.green))
        } else {
            itemHolder.playNowText.setTextColor(ContextCompat.getColor(context, R.color.red))
            itemHolder.playNowText.text = result[position].statusText
        }
        // The listener keeps the position from bind time, not a live lookup.
        itemHolder.calendarIcon.setOnClickListener(CalendarClickListener(this, position))

        // GameClickListener gets the holder so it can shake playRelay. It opens Games only for
        // status 1 and ignores taps while bettingStatus is "0".
        itemHolder.playRelay.setOnClickListener(GameClickListener(this, position, itemHolder))
    }

    /**
     * result is held by reference, so later changes to it only show after a notify call.
     */
    override fun getItemCount(): Int {
        return result.size
    }

    // ViewHolder Class
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so binding does not need findViewById.
         */
        val rlBack: RelativeLayout = itemView.findViewById(R.id.rlback)
        val playRelay: RelativeLayout = itemView.findViewById(R.id.playrelay)
        val colorGreen: RelativeLayout = itemView.findViewById(R.id.colorgreen)
        val imgBtn: ImageView = itemView.findViewById(R.id.imgbtn)
        val playNowText: TextView = itemView.findViewById(R.id.playnowtext)
        val calendarIcon: ImageView = itemView.findViewById(R.id.tvcalender)

        val lvStar: LinearLayout = itemView.findViewById(R.id.lvstar)
        /**
         * The star fields are offset from their ids: star1 uses tvstar, and starN uses
         * tvstar(N-1).
         */
        val star1 : TextView = itemView.findViewById(R.id.tvstar)
        val star2 : TextView = itemView.findViewById(R.id.tvstar1)
        val star3 : TextView = itemView.findViewById(R.id.tvstar2)
        val star4 : TextView = itemView.findViewById(R.id.tvstar3)
        val star5 : TextView = itemView.findViewById(R.id.tvstar4)
        val star6 : TextView = itemView.findViewById(R.id.tvstar5)
        val star7 : TextView = itemView.findViewById(R.id.tvstar6)
        val star8 : TextView = itemView.findViewById(R.id.tvstar7)
        val star9 : TextView = itemView.findViewById(R.id.tvstar8)
        val star10 : TextView = itemView.findViewById(R.id.tvstar9)
        val title : TextView = itemView.findViewById(R.id.tvtitle)
        val openTime : TextView = itemView.findViewById(R.id.tvopentime)
        val closeTime : TextView = itemView.findViewById(R.id.tvclosetime)
    }
}
