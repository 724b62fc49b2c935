package com.telrolia.dwebview.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.CallRecord
import util.TimeFormatter

/**
 * One text row per JS-bridge call: time, "namespace.method(argument)" and its result.
 */
class CallRecordAdapter(private val dataList: List<CallRecord>) :
    RecyclerView.Adapter<CallRecordAdapter.CallRecordViewHolder>() {

    class CallRecordViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallRecordViewHolder {
        val textView = TextView(parent.context)
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CallRecordViewHolder(textView)
    }

    override fun onBindViewHolder(holder: CallRecordViewHolder, position: Int) {
        val record = dataList[position]
        holder.textView.text = "${TimeFormatter.formatTime(record.time)} ${record.method}(${record.args ?: ""}) ——> ${record.result}"
    }

    override fun getItemCount(): Int = dataList.size
}
