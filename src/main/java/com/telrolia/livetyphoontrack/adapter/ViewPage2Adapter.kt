/*
 * Feeds a ViewPager2 from a fixed list of already built fragments, with a second constructor
 * taking the manager and lifecycle from an activity.
 */
package com.telrolia.livetyphoontrack.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class ViewPage2Adapter<T : Fragment> constructor(
    fragmentManager: FragmentManager, lifecycle: Lifecycle,
    fragmentList: List<T>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(fragmentActivity: FragmentActivity, fragmentList: List<T>) : this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle, fragmentList)

    val fragments: List<T> = fragmentList

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance itself, so position 1 yields fragments[1].
     */
    override fun createFragment(position: Int): T = fragments[position]
}
