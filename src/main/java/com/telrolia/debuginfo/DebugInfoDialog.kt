/*
 * Builds a bottom-sheet debug dialog whose tabbed ViewPager2 shows the host activity's intent
 * extras, the recorded network requests, and one page per WebFragment found anywhere in the
 * activity's fragment tree. onAttach must run first because it stores the context and display
 * metrics used for layout and tab inflation. createContentView then inflates the root, binds
 * views, builds the page list with a parallel title list, and attaches a TabLayoutMediator that
 * reads titles by position. The clear button depends on the network page sitting at index 1: only
 * that tab shows it, and its click handler refreshes that page after emptying RecordStore.
 */
package com.telrolia.debuginfo

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.debuginfo.adapter.InnerFragmentViewPage2Adapter
import com.telrolia.debuginfo.bundle.IntentBundleFragment
import com.telrolia.debuginfo.network.record.NetworkRequestRecordFragment
import com.telrolia.debuginfo.web.WebMainFragment
import com.telrolia.dialog.base.BaseBottomDialogFragment
import com.telrolia.dwebview.fragment.WebFragment
import com.telrolia.widget.view.AlphaTextView
import store.RecordStore

class DebugInfoDialog : BaseBottomDialogFragment() {

    private lateinit var tlTabRoot: TabLayout
    private lateinit var vp2Root: ViewPager2
    private lateinit var rootView: View
    /**
     * Kept so onDestroyView can detach the mediator from the tab layout and pager.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var pagerAdapter: InnerFragmentViewPage2Adapter<Fragment>? = null
    /**
     * Parallel to pageFragments: the title at index i labels the page at index i, and the mediator
     * looks titles up by tab position.
     */
    private val tabTitles = mutableListOf<String>()
    /**
     * The adapter holds this same list rather than a copy, so when the adapter clears its list on
     * detach, this list is emptied too.
     */
    private val pageFragments = mutableListOf<Fragment>()

    private fun setupViewPager() {
        // Both lists are cleared first so that calling this again rebuilds the pages instead of
        // appending duplicates.
        pageFragments.clear()
        tabTitles.clear()

        // Without an activity the method returns with both lists empty, and no adapter or tabs are
        // set up.
        val activity = activity ?: return
        val intentBundleFragment = IntentBundleFragment().apply {
            // The extras are passed through as arguments; an intent with no extras gives null
            // arguments.
            arguments = activity.intent?.extras
        }
        pageFragments.add(intentBundleFragment)

        val networkRequestFragment = NetworkRequestRecordFragment()
        // The network page is always second, at index 1, which the clear button's handler and the
        // tab listener rely on.
        pageFragments.add(networkRequestFragment)
        // One web page is added per WebFragment found, so two WebFragments give four pages:
        // bundle, network, web, web.
        getWebFragments().forEach { webFragment ->
            val webview = webFragment.webViewWrapper
            val fragment = WebMainFragment().apply {
                // Snapshots the URL, call records and console log at the time the dialog opens,
                // with fallbacks when the wrapper or its webView is null.
                arguments = bundleOf(
                    "title" to (webview?.webView?.url ?: "url获取失败"),
                    "callLogData" to (webview?.webView?.callRecordWrapperList ?: emptyList()),
                    "consoleData" to (webview?.webView?.consoleLogList ?: emptyList())
                )
            }
            pageFragments.add(fragment)
        }

        // Child 0 of a ViewPager2 is its internal RecyclerView; turning off overscroll there
        // removes the edge glow.
        vp2Root.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        vp2Root.offscreenPageLimit = 5
        vp2Root.isUserInputEnabled = true

        // 使用 FragmentStateAdapter
        pagerAdapter = InnerFragmentViewPage2Adapter(this@DebugInfoDialog, pageFragments)
        vp2Root.adapter = pagerAdapter

        // Titles must be filled before setupTabLayout, because the mediator callback indexes
        // tabTitles.
        pageFragments.forEach { fragment ->
            tabTitles.add(getTabTitle(fragment))
        }

        setupTabLayout()
    }

    private fun initViews() {
        tlTabRoot = rootView.findViewById(R.id.tlTabRoot)
        vp2Root = rootView.findViewById(R.id.vp2Root)

        // Assigned here, before setupViewPager runs, because the tab listener in setupTabLayout
        // reads this lateinit field.
        requestClear = rootView.findViewById(R.id.requestClear)
        requestClear.setOnClickListener {
            RecordStore.instance.clear()
            // The size check covers the early return in setupViewPager, where no pages exist.
            if (pageFragments.size >= 2){
                val networkRequestFragment = pageFragments[1]
                if (networkRequestFragment is NetworkRequestRecordFragment){
                    networkRequestFragment.stopScrollAndRefresh()
                }
            }
        }
    }

    fun setupTabLayout() {
        tabLayoutMediator =
            TabLayoutMediator(tlTabRoot, vp2Root) { tab: TabLayout.Tab, position: Int ->
                val tabTitle = tabTitles[position]
                // Inflated with a null parent, so the layout params of the XML root are not
                // applied. attachContext comes from onAttach.
                val titleView = LayoutInflater.from(attachContext)
                    .inflate(R.layout.tab_title_layout, null, false) as TextView
                titleView.text = tabTitle
                tab.customView = titleView
            }
        tabLayoutMediator?.attach()

        // Only position 1 toggles the button: selecting it shows the button, and leaving it hides
        // it. Other tabs leave the visibility unchanged.
        this.tlTabRoot.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val index = tab.position
                if (index == 1) {
                    requestClear.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val index = tab.position
                if (index == 1) {
                    requestClear.visibility = View.GONE
                }
            }

            // Reselecting a tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    @Suppress("SENSELESS_COMPARISON")
    fun getWebFragments(): List<WebFragment> {
        val webFragments = mutableListOf<WebFragment>()
        val fragments = activity?.supportFragmentManager?.fragments
        fragments?.forEach { fragment ->
            //当前关联的activity直接包含WebFragment
            if (fragment is WebFragment) {
                webFragments.add(fragment)
            }
            //当前关联的activity包含的其他Fragment包含的WebFragment
            webFragments.addAll(collectWebFragments(fragment.childFragmentManager))
        }
        return webFragments
    }

    //递归获取FragmentManager管理的Fragment集合中的WebFragment
    @Suppress("SENSELESS_COMPARISON")
    fun collectWebFragments(fragmentManager: FragmentManager): List<WebFragment> {
        val webFragments = mutableListOf<WebFragment>()
        fragmentManager.fragments.forEach { fragment ->
            if (fragment is WebFragment) {
                webFragments.add(fragment)
            }
            //递归查找子Fragment
            webFragments.addAll(collectWebFragments(fragment.childFragmentManager))
        }
        return webFragments
    }

    fun getTabTitle(fragment: Fragment): String {
        // Picks the tab label by the fragment's runtime type; any other type gets the fallback
        // label.
        return when (fragment) {
            is IntentBundleFragment -> {
                "Bundle数据"
            }

            is NetworkRequestRecordFragment -> {
                "网络请求"
            }

            is WebMainFragment -> {
                "web页面"
            }

            else -> {
                "未知"
            }
        }
    }

    override fun createContentView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters: initViews needs rootView, and setupViewPager needs the pager and tab
        // views that initViews binds.
        rootView = layoutInflater.inflate(R.layout.dialog_debug_info, parent, false)
        initViews()
        setupViewPager()
        // Full screen width by 13/15 of screen height; for example, a height of 2400 px gives 2400
        // * 13 / 15 = 2080 px.
        val layoutParams = ViewGroup.LayoutParams(
            displayMetrics.widthPixels,
            displayMetrics.heightPixels * 13 / 15
        )
        rootView.layoutParams = layoutParams
        return rootView
    }

    private lateinit var attachContext: Context
    private lateinit var displayMetrics: DisplayMetrics
    private lateinit var requestClear: AlphaTextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored for later use, because createContentView reads displayMetrics and the tab
        // inflater reads attachContext.
        attachContext = context
        displayMetrics = context.resources.displayMetrics
    }

    override fun onDestroyView() {
        // 清理资源
        tabLayoutMediator?.detach()

        if (rootView is ViewGroup) {
            (rootView as ViewGroup).removeAllViews()
        }

        // 清理适配器
        pageFragments.clear()
        pagerAdapter = null

        super.onDestroyView()
    }

}
