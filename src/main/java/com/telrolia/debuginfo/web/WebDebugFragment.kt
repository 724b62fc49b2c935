/*
 * Shows the CallRecord list stored under "callLogData" in the fragment arguments, with the "title"
 * argument shown in a header TextView above it. onCreateView inflates the layout and calls
 * initViews, which finds the views, sets the header listeners and text, and then calls
 * loadConsoleLogs's counterpart loadCallRecords to attach the adapter. Tapping the header scrolls
 * the list back to its first record; long-pressing copies the title to the clipboard and shows a
 * toast.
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
import com.telrolia.dwebview.adapter.CallRecordAdapter
import util.ClipboardHelper
import model.CallRecord

/**
 * 用来展示 JSAPI 调用记录的 Fragment
 */
internal class WebDebugFragment : Fragment() {

    private lateinit var rootView: View

    /**
     * Assigned in initViews before the header's click listener can fire, since that listener
     * scrolls this list.
     */
    private lateinit var callRecordList: RecyclerView
    private var adapter: CallRecordAdapter? = null

    private lateinit var urlView: TextView

    private var url: String = ""

    private fun loadCallRecords() {
        // The typed lookup (BundleCompat) needs androidx.core 1.10, newer than the build's 1.5.0.
        val callRecords =
            arguments?.getParcelableArrayList<CallRecord>("callLogData")
        // With no bundle, no key or an empty list, no adapter is set and the list stays empty.
        if (callRecords.isNullOrEmpty()) return

        adapter = CallRecordAdapter(callRecords)
        val manager = LinearLayoutManager(context)
        callRecordList.layoutManager = manager
        callRecordList.adapter = adapter
        callRecordList.smoothScrollToPosition(0)
    }

    private fun initViews() {
        // Read before the listeners are set, so a long press copies the title even if no call
        // records exist.
        url = arguments?.getString("title") ?: ""
        callRecordList = rootView.findViewById(R.id.rvCallRecord)

        urlView = rootView.findViewById(R.id.tvUrl)
        urlView.setOnClickListener {
            callRecordList.smoothScrollToPosition(0)
        }
        urlView.setOnLongClickListener {
            ClipboardHelper.copy(it.context, url)
            Toast.makeText(context, "url已复制！", Toast.LENGTH_SHORT).show()
            true
        }
        urlView.text = url

        loadCallRecords()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_web_debug, container, false)
        initViews()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
