/*
 * Binds a nullable list of NationCodeItem to RecyclerView rows, each showing the item name and its
 * dialing code prefixed with "+". Row taps go to one optional listener with the view, the item and
 * the position. setData swaps the list without any notify call, so the caller must refresh the
 * adapter itself.
 */
package com.tencent.edu.module.login.nationdialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.edu.R

class NationAdapter(var mContext: Context, var data: List<NationCodeItem>?) :
    RecyclerView.Adapter<NationAdapter.ViewHolder>() {
    private val inflater = LayoutInflater.from(mContext)
    private var onItemClickListener: ((view: View, nationCodeItem: NationCodeItem, pos: Int) -> Unit)? =
        null

    private fun onItemClick(nationCodeItem: NationCodeItem, pos: Int, view: View) {
        onItemClickListener?.invoke(view, nationCodeItem, pos)
    }


    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is not asked to read a missing
        // list.
        return data?.size ?: 0
    }


    fun setOnItemClickListener(listener: (view: View, nationCodeItem: NationCodeItem, pos: Int) -> Unit) {
        onItemClickListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: NationAdapter.ViewHolder, position: Int) {
        val nationCodeItem = data!![position]

        // The click lambda is replaced on each bind and captures the position and item as they
        // were at bind time.
        holder.itemView.setOnClickListener {
            onItemClick(nationCodeItem, position, it)
        }

        holder.tvName.text = nationCodeItem.name
        // A dialing_code of "86" is shown as "+86".
        holder.tvCode.text = "+${nationCodeItem.dialing_code}"
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NationAdapter.ViewHolder {

        return ViewHolder(
            inflater.inflate(
                R.layout.item_nation_code,
                parent,
                false
            )
        )
    }

    /** Replaces the data and returns this adapter for chaining. */
    fun setData(data: List<NationCodeItem>?): NationAdapter {
        this.data = data
        return this
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws at holder creation if item_nation_code lacks these view ids.
         */
        var tvName = itemView.findViewById<TextView>(R.id.nation_name_tv)!!
        var tvCode = itemView.findViewById<TextView>(R.id.nation_code_tv)!!

    }
}
