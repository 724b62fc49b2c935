/*
 * Serves ViewPager2 pages by returning the already-built fragments from the caller's list by
 * index. It holds that list by reference, so clearing it on detach also empties the caller's list.
 */
package com.telrolia.debuginfo.adapter

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

class InnerFragmentViewPage2Adapter<T : Fragment>(
    fragment: Fragment,
    private val fragmentList: MutableList<T>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): T {
        return fragmentList[position] as T
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * Once detached, getItemCount returns 0 until the list is refilled.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // 在适配器分离时清理列表
        fragmentList.clear()
    }
}
