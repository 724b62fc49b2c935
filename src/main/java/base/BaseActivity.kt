package base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telrolia.typhoonbase.base.BaseViewModel
import reflection.TypeUtils
import state.LoadingStatus
import state.UiState

/**
 * Activity base: the binding (VB's static inflate) and the ViewModel (VM) come from the type
 * arguments; the loading status reaches onUiStateChanged.
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel<*>> : AppCompatActivity() {

    lateinit var viewBinding: VB
    lateinit var viewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val types = TypeUtils.getTypeClasses(this)
        viewBinding = types.first { ViewBinding::class.java.isAssignableFrom(it) }
            .getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        viewModel = ViewModelProvider(this).get(
            types.first { TypeUtils.isSubclass(it, BaseViewModel::class.java) } as Class<VM>
        )
        setContentView(viewBinding.root)
        onSystemUiSetup()
        viewModel.loadingStatus.observe(this) {
            onUiStateChanged(
                when (it) {
                    LoadingStatus.LOADING -> UiState.Loading
                    LoadingStatus.LOAD_SUCCESS -> UiState.Success
                    else -> UiState.Failure
                }
            )
        }
        observeViewModel()
        initView()
        initData()
        val permissions = requiredPermissions()
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 0)
        }
    }

    open fun initView() {}

    open fun initData() {}

    open fun observeViewModel() {}

    abstract fun onUiStateChanged(state: UiState)

    open fun onSystemUiSetup() {}

    open fun requiredPermissions(): List<String> = emptyList()
}
