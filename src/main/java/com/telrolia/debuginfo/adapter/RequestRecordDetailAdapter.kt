/*
 * Lists a request's detail entries as single text lines, all drawn in one color parsed from the
 * color string. That string must be a format Color.parseColor accepts, such as "#FF0000", or
 * binding throws.
 */
package com.telrolia.debuginfo.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import model.RequestDetail

class RequestRecordDetailAdapter(
    private val dataList: List<RequestDetail>,
    private val color: String
) : RecyclerView.Adapter<RequestRecordDetailAdapter.RequestRecordDetailViewHolder>() {


    override fun onBindViewHolder(holder: RequestRecordDetailViewHolder, position: Int) {
        holder.detailText?.setTextColor(Color.parseColor(color))
        // A non-empty key gives a line such as "Content-Type ——> application/json". A null or
        // empty key shows the value alone.
        holder.detailText?.text = if (!TextUtils.isEmpty(dataList[holder.adapterPosition].key)) {
            "${dataList[holder.adapterPosition].key} ——> ${dataList[holder.adapterPosition].value}"
        } else {
            dataList[holder.adapterPosition].value
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RequestRecordDetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_request_record_detail_layout, parent, false)
        return RequestRecordDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class RequestRecordDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val detailText: TextView? = itemView.findViewById(R.id.tvRecordDetail)
    }
}
