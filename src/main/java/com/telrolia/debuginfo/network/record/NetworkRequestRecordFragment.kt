/*
 * Lists recorded network requests from RecordStore, or shows an empty-state text when there are
 * none. The adapter holds the fragment's own records list, so each reload clears and refills that
 * list in place and then notifies the adapter. Loads start on every onResume and on
 * stopScrollAndRefresh. getRequestRecordData shows a loading dialog, maps store entries to rows on
 * the IO dispatcher, then updates the list and the visibility of the views back on the lifecycle
 * scope.
 */
package com.telrolia.debuginfo.network.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.adapter.RequestRecordAdapter
import com.telrolia.dialog.LoadingDialog
import store.RecordStore
import util.TimeFormatter
import model.RequestRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class NetworkRequestRecordFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RequestRecordAdapter

    /**
     * The adapter shares this list by reference; it is only cleared and refilled, never replaced.
     */
    private val records = mutableListOf<RequestRecord>()

    private lateinit var noDataView: TextView

    private var loadingDialog: LoadingDialog? = null

    private fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.rvRequestRecord)
        noDataView = view.findViewById(R.id.tvNoData)

        adapter = RequestRecordAdapter(records)
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Stops any fling before the list changes, then reloads; recyclerView must already be set by
     * onCreateView.
     */
    fun stopScrollAndRefresh() {
        recyclerView.stopScroll()
        refreshData()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view =
            layoutInflater.inflate(R.layout.fragment_network_request_record, viewGroup, false)

        setupViews(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dismisses with state loss allowed, since this can run after the fragment's state has
        // been saved.
        loadingDialog?.run {
            if (isShowing2()) {
                dismissAllowingStateLoss()
            }
        }

        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            getRequestRecordData()
        }
    }

    private suspend fun getRequestRecordData() {
        showLoading()

        // Rows are first collected here, so the shared records list is changed only after the IO
        // block returns.
        val loaded = mutableListOf<RequestRecord>()
        withContext(Dispatchers.IO) {
            val requestEntities = RecordStore.instance.query()
            for (requestEntity in requestEntities) {
                // An entity that fails to map is skipped instead of ending the whole load.
                runCatching {
                    val requestData = requestEntity.requestInfo
                    val timing = requestEntity.timingInfo

                    val url = requestData.url
                    val method = requestData.method.uppercase(Locale.getDefault())
                    val statusCode = requestData.statusCode.toString()
                    val time = TimeFormatter.formatTime(timing.callStart)
                    val contentType = requestData.contentType
                    val bodySize = TimeFormatter.formatSize(requestData.bodySize)
                    // Uses callEnd when it is positive, otherwise callEndFallback; for example,
                    // callStart 1000, callEnd 0 and callEndFallback 1350 give 350 before
                    // formatting.
                    val duration = TimeFormatter.formatDuration((if (timing.callEnd > 0) timing.callEnd else timing.callEndFallback) - timing.callStart)
                    loaded.add(
                        RequestRecord(
                            url,
                            method,
                            statusCode,
                            contentType,
                            bodySize,
                            duration,
                            time,
                            requestEntity
                        )
                    )
                }
            }
        }
        // From here the code runs on the lifecycle scope's main dispatcher, so touching views and
        // the adapter is allowed.
        dismissLoading()
        records.clear()
        records.addAll(loaded)
        adapter.notifyDataSetChanged()

        if (records.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            noDataView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            noDataView.visibility = View.VISIBLE
        }
    }

    private fun dismissLoading() {
        loadingDialog?.let {
            if (it.isAdded && it.isShowing2()) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    private fun refreshData() {
        lifecycleScope.launch {
            getRequestRecordData()
        }
    }

    private fun showLoading() {
        // A new dialog is created only when none is showing, so overlapping loads share one
        // dialog; the dismiss listener clears the field so a later load can create a new one.
        if (loadingDialog?.isShowing2() != true) {
            loadingDialog = LoadingDialog().apply {
                setCancelable(false)
                setCancelOnTouchOutside(false)
                setDismissListener { loadingDialog = null }
            }
            loadingDialog!!.show2(childFragmentManager)
        }
    }
}
