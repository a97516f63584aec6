/*
 * Binds each StarLineItem into a starlinegameshome row: its title, its message and five result
 * slots taken from openResult. An empty openResult shows "*" in every digit slot instead. Each tap
 * on playRelay goes to StarLineClickListener, which reads result and context back from this
 * adapter.
 */
package gamelist.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.e.GreatMatka.R
import gamelist.models.StarLineItem

class StarLineAdapter(
    val context: Context,
    val result: ArrayList<StarLineItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.starlinegameshome, parent, false)
        return StarLineViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns a StarLineViewHolder.
        val itemHolder = holder as StarLineViewHolder

        // Set title text
        itemHolder.title.text = result[position].title

        // Status is parsed here but does not change the row
        if (Integer.valueOf(result[position].status) == 1) {
        }

        // Update show message
        itemHolder.showMessage.text = result[position].message

        // Set star icons based on the open result
        if (result[position].openResult != "") {
            // openResult needs at least five characters. Index 3 is skipped and star4 always shows
            // a dash, so "456-7" reads 4, 5, 6, -, 7.
            itemHolder.star1.text = result[position].openResult.substring(0, 1)
            itemHolder.star2.text = result[position].openResult.substring(1, 2)
            itemHolder.star3.text = result[position].openResult.substring(2, 3)
            itemHolder.star4.text = "-"
            itemHolder.star5.text = result[position].openResult.substring(4, 5)
        } else {
            // Every digit slot is written in this branch too, so a recycled row never keeps old
            // digits.
            itemHolder.star1.text = "*"
            itemHolder.star2.text = "*"
            itemHolder.star3.text = "*"
            itemHolder.star4.text = "-"
            itemHolder.star5.text = "*"
        }

        // The position is captured at bind time and used later to index result.
        itemHolder.playRelay.setOnClickListener(StarLineClickListener(this, position))
    }

    override fun getItemCount(): Int {
        return result.size
    }

    // ViewHolder class
    class StarLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder. star1 to star5 map to tvstar through tvstar4.
         */
        val rlBack: RelativeLayout = itemView.findViewById(R.id.rlback)
        val playRelay: RelativeLayout = itemView.findViewById(R.id.playrelay)
        val colorBackground: RelativeLayout = itemView.findViewById(R.id.colorbackground)

        val showMessage: TextView = itemView.findViewById(R.id.showmessage)
        val star1: TextView = itemView.findViewById(R.id.tvstar)
        val star2: TextView = itemView.findViewById(R.id.tvstar1)
        val star3: TextView = itemView.findViewById(R.id.tvstar2)
        val star4: TextView = itemView.findViewById(R.id.tvstar3)
        val star5: TextView = itemView.findViewById(R.id.tvstar4)
        val title: TextView = itemView.findViewById(R.id.tvtitle)
    }
}
