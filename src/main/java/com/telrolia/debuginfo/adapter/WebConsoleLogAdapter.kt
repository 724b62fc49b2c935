/*
 * Shows web console log entries, each stored as a JSON object string, as rows of a RecyclerView.
 * onBindViewHolder parses the entry for a row and fills its four text views: source, line number,
 * level and message. A long press on a filled field copies that field's value to the clipboard
 * through copyContent and shows a short toast.
 */
package com.telrolia.debuginfo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import util.ClipboardHelper
import org.json.JSONObject

class WebConsoleLogAdapter(val consoleLogJsonObjectStringList: List<String>) :
    RecyclerView.Adapter<WebConsoleLogAdapter.WebConsoleLogViewHolder>() {

    /**
     * Each view is nullable, so a row layout without one of these ids still binds; the safe calls
     * below just skip that field.
     */
    class WebConsoleLogViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        //源码位置
        val sourceView: TextView? = rootView.findViewById(R.id.tvSourceName)

        //行号
        val lineNumView: TextView? = rootView.findViewById(R.id.tvLineNumName)

        //级别
        val levelView: TextView? = rootView.findViewById(R.id.tvLevelName)

        //详细内容
        val detailView: TextView? = rootView.findViewById(R.id.tvDetailName)
    }

    /**
     * Returns true so the long click counts as handled; the three helpers below follow the same
     * pattern.
     */
    private fun copySourceId(sourceId: String, view: View): Boolean {
        copyContent(view, sourceId)
        Toast.makeText(view.context.applicationContext,"源码位置已复制!",Toast.LENGTH_SHORT).show()
        return true
    }

    private fun copyLineNumber(lineNumber: Int, view: View): Boolean {
        copyContent(view, lineNumber.toString())
        Toast.makeText(view.context.applicationContext,"行号已复制!",Toast.LENGTH_SHORT).show()
        return true
    }

    private fun copyLevel(level: String, view: View): Boolean {
        copyContent(view, level)
        Toast.makeText(view.context.applicationContext,"级别已复制!",Toast.LENGTH_SHORT).show()
        return true
    }

    private fun copyDetail(detail: String, view: View): Boolean {
        copyContent(view, detail)
        Toast.makeText(view.context.applicationContext,"详情已复制!",Toast.LENGTH_SHORT).show()
        return true
    }

    private fun copyContent(view: View, content: String) {
        ClipboardHelper.copy(view.context.applicationContext, content)
    }

    override fun onBindViewHolder(holder: WebConsoleLogViewHolder, position: Int) {
        // The entry is chosen by the holder's current adapter position, not by the position
        // argument.
        val pos = holder.adapterPosition
        val consoleLog = consoleLogJsonObjectStringList[pos]
        // Text that is not valid JSON gives null, and then none of the four fields below is
        // assigned for this row.
        val json = kotlin.runCatching {
            JSONObject(consoleLog)
        }.getOrNull()

        //源码位置
        json?.optString("sourceId")?.let {
            holder.sourceView?.text = it
            holder.sourceView?.setOnLongClickListener { view ->
                copySourceId(it, view)
            }
        }

        //行号
        json?.optInt("lineNumber")?.let {
            holder.lineNumView?.text = it.toString()
            holder.lineNumView?.setOnLongClickListener { view ->
                copyLineNumber(it, view)
            }
        }

        //级别
        json?.optString("level")?.let {
            holder.levelView?.text = it
            holder.levelView?.setOnLongClickListener { view ->
                copyLevel(it, view)
            }
        }

        //详情
        json?.optString("message")?.let {
            holder.detailView?.text = it
            holder.detailView?.setOnLongClickListener { view ->
                copyDetail(it, view)
            }
        }
    }

    override fun getItemCount(): Int {
        return consoleLogJsonObjectStringList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebConsoleLogViewHolder {
        return WebConsoleLogViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_web_console_log,
                parent,
                false
            )
        )
    }

}
