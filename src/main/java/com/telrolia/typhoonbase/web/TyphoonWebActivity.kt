package com.telrolia.typhoonbase.web

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telrolia.typhoonbase.databinding.BaseTyphoonWebActivityBinding

/**
 * A web page on its own screen: the "url" extra in TyphoonBaseWebFragment, with back, close and
 * refresh in the top bar.
 */
class TyphoonWebActivity : AppCompatActivity() {

    lateinit var binding: BaseTyphoonWebActivityBinding
    private var webFragment: TyphoonBaseWebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseTyphoonWebActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val url = intent.getStringExtra("url")
        binding.tvTitle.text = url
        webFragment = supportFragmentManager.findFragmentById(binding.flContainer.id) as TyphoonBaseWebFragment?
        if (webFragment == null) {
            val fragment = TyphoonBaseWebFragment()
            fragment.arguments = Bundle().apply { putString("url", url) }
            supportFragmentManager.beginTransaction().replace(binding.flContainer.id, fragment).commitNow()
            webFragment = fragment
        }
        binding.imgBack.setOnClickListener { onBackPressed() }
        binding.imgClose.setOnClickListener { finish() }
        binding.imgRefresh.setOnClickListener { webFragment?.reloadPage() }
    }

    /** Back goes back in the page's history first, then leaves the screen. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = webFragment
        if (fragment != null && fragment.canGoBack()) {
            fragment.getWrapper()?.getWebView()?.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
