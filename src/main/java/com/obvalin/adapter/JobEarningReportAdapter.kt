/*
 * Shows each FormulaField as a two-line row with display_name above value, using the platform's
 * simple_list_item_2 layout. getItemCount reads the list's size on every call. A live list such as
 * the one EarningsActivity passes therefore stays in step after notifyDataSetChanged. The class is
 * open so that callers can add to onBindViewHolder.
 */
package com.obvalin.adapter

import android.content.Context
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvalin.model.JobEarningsReport.FormulaField

open class JobEarningReportAdapter(val context: Context, val list: List<FormulaField>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = list[position].display_name
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = list[position].value
    }
}
