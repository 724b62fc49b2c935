/*
 * Shows the string list stored under "consoleData" in the fragment arguments as a vertical
 * RecyclerView list, with the "title" argument shown in a header TextView. onCreateView inflates
 * the layout and then calls initViews, which finds the views, wires the header and finally calls
 * loadConsoleLogs, so the list view exists before it is filled. Long-pressing the header copies
 * the title to the clipboard and shows a toast.
 */
package com.telrolia.debuginfo.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.adapter.WebConsoleLogAdapter
import util.ClipboardHelper

class WebConsoleLogFragment : Fragment() {

    private lateinit var rootView: View

    private var logRecyclerView: RecyclerView? = null
    private var adapter: WebConsoleLogAdapter? = null

    /**
     * Holds the "title" argument, or an empty string when it is absent; the long-press listener
     * reads this field when it fires.
     */
    private var url = ""

    private fun loadConsoleLogs() {
        val consoleLogs = arguments?.getStringArrayList("consoleData")
        // A missing bundle, missing key or empty list leaves the RecyclerView without adapter or
        // layout manager, so it shows nothing.
        if (consoleLogs.isNullOrEmpty()) return

        adapter = WebConsoleLogAdapter(consoleLogs)
        val manager = LinearLayoutManager(context)
        logRecyclerView?.layoutManager = manager
        logRecyclerView?.adapter = adapter
        logRecyclerView?.smoothScrollToPosition(0)
    }

    private fun initViews() {
        logRecyclerView = rootView.findViewById(R.id.rvConsoleLog)
        url = arguments?.getString("title") ?: ""
        rootView.findViewById<TextView>(R.id.tvUrl)
            ?.run {
                setOnClickListener {
                    //do nothing
                }
                // Returning true marks the long press as consumed.
                setOnLongClickListener {
                    ClipboardHelper.copy(it.context, url)
                    Toast.makeText(this@WebConsoleLogFragment.context, "url已复制！", Toast.LENGTH_SHORT).show()
                    true
                }
                text = url
            }

        loadConsoleLogs()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned before initViews runs, since the lateinit field is read there.
        rootView = inflater.inflate(R.layout.fragment_web_console_log, container, false)
        initViews()
        return rootView
    }
}
