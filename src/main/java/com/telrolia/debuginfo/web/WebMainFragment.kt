/*
 * Hosts two pages in a ViewPager2 with a TabLayout above them: the JSAPI call record page and the
 * console output page. Both child fragments receive this fragment's own arguments, so one bundle
 * carries "title", "callLogData" and "consoleData". initViews fills the page and title lists, sets
 * the pager adapter and only then runs setupTabMediator, because the mediator builds tabs from the
 * adapter's page count.
 */
package com.telrolia.debuginfo.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.adapter.InnerFragmentViewPage2Adapter

internal class WebMainFragment : Fragment() {
    private lateinit var rootView: View

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null

    /**
     * Parallel to tabTitles by index: position 0 is the call record page, position 1 the console
     * page.
     */
    private val fragments = mutableListOf<Fragment>()

    private val tabTitles: MutableList<String> = mutableListOf()


    private var tabMediator: TabLayoutMediator? = null
    private fun setupTabMediator() {
        tabLayout?.run {
            // The mediator is created only when both views were found; each tab's custom view is
            // inflated from tab_title_layout and cast to TextView, so that layout's root must be a
            // TextView.
            viewPager?.let { pager ->
                tabMediator = TabLayoutMediator(this, pager) { tab, position ->
                    tab.setCustomView(
                        LayoutInflater.from(this@WebMainFragment.context).inflate(R.layout.tab_title_layout, null, false)
                            .apply {
                                (this as TextView).text = tabTitles[position]
                            })
                }
            }
            tabMediator?.attach()
            addOnTabSelectedListener(WebMainFragmentTabListener())
        }
    }

    private fun initViews() {
        // Clearing first keeps both lists at two entries if onCreateView runs again for a new
        // view.
        fragments.clear()
        tabTitles.clear()
        addFragments()
        addTabTitles()
        rootView.run {
            tabLayout = findViewById(R.id.tlWebTabRoot)
            viewPager = findViewById(R.id.vp2Root)
            viewPager?.run {
                // The first child of a ViewPager2 is its internal RecyclerView; turning overscroll
                // off removes the edge glow.
                getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
                // A limit of 5 exceeds the two pages, so once shown both pages stay created rather
                // than being rebuilt on swipe.
                offscreenPageLimit = 5
                adapter = InnerFragmentViewPage2Adapter(this@WebMainFragment, fragments)
            }
        }
        setupTabMediator()
    }

    private fun addFragments() {
        // Order here must match addTabTitles, or tabs get the wrong labels.
        fragments.add(WebDebugFragment().apply { this.arguments = this@WebMainFragment.arguments })
        fragments.add(WebConsoleLogFragment().apply { this.arguments = this@WebMainFragment.arguments })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_web_main, container, false)
        initViews()
        return rootView
    }

    companion object

    class WebMainFragmentTabListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            //do nothing
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    private fun addTabTitles() {
        tabTitles.add("JSAPI调用记录")
        tabTitles.add("控制台输出")
    }
}
