/*
 * Shows the host activity's class name and the fragment's argument bundle as plain text.
 * onCreateView inflates the layout and calls initViews, which fills both text views once, with
 * buildBundleInfo supplying the bundle text.
 */
package com.telrolia.debuginfo.bundle

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telrolia.debuginfo.R

class IntentBundleFragment : Fragment() {

    private lateinit var hostContext: Context

    private lateinit var rootView: View

    private lateinit var activityNameView: TextView
    private lateinit var bundleInfoView: TextView

    private fun initViews() {
        activityNameView = rootView.findViewById(R.id.tvActivityName)
        bundleInfoView = rootView.findViewById(R.id.tvBundleInfo)

        /**
         * 当前Fragment所添加到的宿主activity
         */
        var hostActivityName = "获取失败"
        // With no attached activity, the fallback text above is kept.
        activity?.javaClass?.name?.let {
            hostActivityName = it
        }
        // Drops everything up to and including the first dot, so com.example.MainActivity becomes
        // example.MainActivity; with no dot, indexOf returns -1 and the whole name is kept.
        hostActivityName = hostActivityName.substring(hostActivityName.indexOf(".") + 1)
        activityNameView.text = hostActivityName

        bundleInfoView.text = buildBundleInfo()
    }

    private fun buildBundleInfo(): String {
        val sb = StringBuilder()
        SpannableStringBuilder().append(" ---> ")
        // With no arguments the result is an empty string.
        arguments?.let { bundle ->
            val bundleKeys = bundle.keySet()
            bundleKeys.forEachIndexed { index, key ->
                val value = bundle.get(key)
                sb.append(key)
                    .append(" ---> ")
                    .append(value)
                // Entries are separated by a blank line, with none after the last one.
                if (index != bundleKeys.size - 1) {
                    sb.append("\n\n")
                }
            }
        }
        return sb.toString()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        rootView =
            layoutInflater.inflate(R.layout.fragment_intent_bundle, viewGroup, false)

        initViews()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
