/*
 * Binds one GameResult per row of resultrow, looked up by position, and fills the holder's five
 * text views on every bind. DeclaredResultAdapter reuses all of this and changes only showsResult.
 */
package gamelist.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.e.GreatMatka.R
import com.games.app.model.GameResult

/**
 * Lists the games of the results call: name, open and close times and message. The result is
 * shown only where showsResult is set, as DeclaredResultAdapter does; type is not read.
 */
open class ActiveResultAdapter(
    val context: Context,
    val result: ArrayList<GameResult>,
    type: String,
) : RecyclerView.Adapter<ActiveResultAdapter.ResultViewHolder>() {
    /**
     * Read on each bind, so one adapter shows or hides the result in all its rows alike.
     */
    open val showsResult = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.resultrow, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val game = result[position]
        holder.name.text = game.gameName
        // The labels are added here: an openTime of "10:00 AM" shows as "Open: 10:00 AM".
        holder.openTime.text = "Open: ${game.openTime}"
        holder.closeTime.text = "Close: ${game.closeTime}"
        holder.result.text = game.result
        // Set on every bind, so a recycled row never keeps an earlier visibility. GONE lets a
        // hidden result take no room in the row.
        holder.result.visibility = if (showsResult) View.VISIBLE else View.GONE
        holder.msg.text = game.msg
    }

    override fun getItemCount(): Int {
        return result.size
    }

    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tvname)
        val openTime: TextView = itemView.findViewById(R.id.tvopentime)
        val closeTime: TextView = itemView.findViewById(R.id.tvclosetime)
        val result: TextView = itemView.findViewById(R.id.tvresult)
        val msg: TextView = itemView.findViewById(R.id.tvmsg)
    }
}
