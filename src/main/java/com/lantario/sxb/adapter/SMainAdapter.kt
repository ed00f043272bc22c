/*
 * Shows a RecyclerView of images, one item_main_intent row for each drawable resource id in list.
 * A tap on an image reports that row's position to OnMainItemClickListener.
 */
package com.lantario.sxb.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lantario.sxb.R

class SMainAdapter(var context: Context, var list: List<Int>) : RecyclerView.Adapter<SMainAdapter.ViewHolder>() {

    /**
     * Must be assigned before any image is tapped; a tap while it is unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnMainItemClickListener

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each list entry is used directly as a drawable resource id.
        holder.img?.setImageResource(list[position])
        holder.img?.setOnClickListener {
            listener.onClick(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_main_intent, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var img: ImageView? = itemView?.findViewById(R.id.img_main)
    }


    interface OnMainItemClickListener{
        fun onClick(position: Int)
    }
}
