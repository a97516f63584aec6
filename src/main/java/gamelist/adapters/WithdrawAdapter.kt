/*
 * Binds one WithdrawRequest per row of withdrawrow and passes taps out through the nested
 * OnItemClickListener. setClickListener can come before or after binding, since each row's click
 * lambda reads clickListener only when tapped.
 */
package gamelist.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.gamelist.models.WithdrawRequest
import com.e.GreatMatka.R

/**
 * Lists withdraw requests: amount, payment method, status and date. A tap on a row hands the
 * request's number and status to the click listener, when one is set.
 */
class WithdrawAdapter(
    val context: Context,
    val result: ArrayList<WithdrawRequest>,
) : RecyclerView.Adapter<WithdrawAdapter.WithdrawViewHolder>() {
    /**
     * Null until setClickListener runs; while it is null, a tap does nothing.
     */
    private var clickListener: OnItemClickListener? = null

    fun setClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.withdrawrow, parent, false)
        return WithdrawViewHolder(view)
    }

    override fun onBindViewHolder(holder: WithdrawViewHolder, position: Int) {
        val request = result[position]
        // An amount of "250" shows as "250 Points".
        holder.amount.text = "${request.requestAmount} Points"
        holder.method.text = request.paymentMethod
        holder.status.text = request.requestStatus
        holder.date.text = request.insertDate
        // Each bind sets a fresh listener that captures this request, so a recycled row reports
        // the request now bound to it, not the one it held before.
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(it, request.requestNumber, request.requestStatus)
        }
    }

    override fun getItemCount(): Int {
        return result.size
    }

    class WithdrawViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amount: TextView = itemView.findViewById(R.id.tvamount)
        val method: TextView = itemView.findViewById(R.id.tvmethod)
        val status: TextView = itemView.findViewById(R.id.tvstatus)
        val date: TextView = itemView.findViewById(R.id.tvdate)
    }

    interface OnItemClickListener {
        /**
         * Gets the tapped row view and the request's number and status, both as the strings the
         * request holds.
         */
        fun onItemClick(view: View, requestNumber: String, requestStatus: String)
    }
}
