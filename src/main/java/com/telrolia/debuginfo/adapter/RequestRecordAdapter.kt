/*
 * Binds each RequestRecord into one list row showing its URL, method, status, content type, body
 * size, duration and time. The method and status strings choose a colored background, and tapping
 * a row opens RequestRcordDetailActivity with that record's detail under the key "data". The list
 * is read, never changed, so counts and positions come straight from dataList.
 */
package com.telrolia.debuginfo.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.network.detail.RequestRcordDetailActivity
import model.RequestRecord

class RequestRecordAdapter(private val dataList: List<RequestRecord>) :
    RecyclerView.Adapter<RequestRecordAdapter.RequestRecordViewHolder>() {

    override fun onBindViewHolder(holder: RequestRecordViewHolder, position: Int) {
        // Reads holder.adapterPosition rather than position and binds nothing when it falls
        // outside dataList, for example -1 while the item is being removed.
        if (holder.adapterPosition > -1 && holder.adapterPosition < dataList.size) {
            holder.urlText?.text = dataList[holder.adapterPosition].url

            holder.methodText?.let { methodText ->
                val method = dataList[holder.adapterPosition].method
                // Only the exact string "POST" gets the POST background. Any other value,
                // including "post", "PUT" or "GET", gets the GET background.
                if (method == "POST") {
                    holder.methodText?.background = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.request_method_post_bg
                    )
                } else {
                    holder.methodText?.background = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.request_method_get_bg
                    )
                }
                methodText.text = method
            }

            holder.statusText?.let { statusText ->
                val status = dataList[holder.adapterPosition].status
                // A plain string comparison: only exactly "200" counts as OK, so "201", "304" or
                // "404" all get the error background.
                if (status != "200") {
                    holder.statusText?.background = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.request_status_error_bg
                    )
                } else {
                    holder.statusText?.background = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.request_status_ok_bg
                    )
                }
                statusText.text = status
            }

            holder.contentTypeText?.text = dataList[holder.adapterPosition].contentType

            holder.bodySizeText?.text = dataList[holder.adapterPosition].bodySize

            holder.durationText?.text = dataList[holder.adapterPosition].duration

            holder.timeText?.text = dataList[holder.adapterPosition].time

            // The click re-reads adapterPosition at tap time, so the row opens the record
            // currently at that position. A stale or removed row (-1 or past the end) is ignored.
            holder.itemView.setOnClickListener {
                val clickedPosition = holder.adapterPosition
                if (clickedPosition < 0 || clickedPosition >= dataList.size) return@setOnClickListener
                // The detail must be a type that bundleOf accepts; the detail activity reads it
                // back under "data".
                val bundle = bundleOf("data" to dataList[clickedPosition].detail)
                val intent = Intent(holder.itemView.context, RequestRcordDetailActivity::class.java)
                intent.putExtras(bundle)
                holder.itemView.context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestRecordViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_request_record, parent, false)
        return RequestRecordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The fields are nullable, so binding silently skips any view id the row layout lacks.
     */
    class RequestRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val urlText: TextView? = itemView.findViewById(R.id.tvUrl)
        val methodText: TextView? = itemView.findViewById(R.id.tvMethod)
        val statusText: TextView? = itemView.findViewById(R.id.tvStatus)
        val contentTypeText: TextView? = itemView.findViewById(R.id.tvContentType)
        val bodySizeText: TextView? = itemView.findViewById(R.id.tvBodySize)
        val durationText: TextView? = itemView.findViewById(R.id.tvDuration)
        val timeText: TextView? = itemView.findViewById(R.id.tvTime)
    }
}
