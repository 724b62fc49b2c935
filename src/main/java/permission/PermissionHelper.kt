package permission

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telrolia.permissionrequest.R
import com.telrolia.permissionrequest.databinding.PermissionRequestRationalDialogViewBinding

/**
 * Runtime permissions for a fragment: granted ones go straight on; otherwise the system request
 * runs, after a rationale dialog when a reason is given.
 */
object PermissionHelper {

    fun request(fragment: Fragment, permissions: List<String>, onGranted: () -> Unit, onDenied: () -> Unit) {
        if (allGranted(fragment, permissions)) {
            onGranted()
        } else {
            launch(fragment, permissions, onGranted, onDenied)
        }
    }

    fun requestPermissions(
        fragment: Fragment,
        permissions: List<String>,
        reason: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        if (allGranted(fragment, permissions)) {
            onGranted()
            return
        }
        val context = fragment.requireContext()
        val dialog = Dialog(context, R.style.PermissionRequestDialog)
        val binding = PermissionRequestRationalDialogViewBinding.inflate(fragment.layoutInflater)
        binding.tvPermissionReason.text = reason
        binding.btnPermissionCancel.setOnClickListener {
            dialog.dismiss()
            onDenied()
        }
        binding.btnPermissionGo.setOnClickListener {
            dialog.dismiss()
            launch(fragment, permissions, onGranted, onDenied)
        }
        dialog.setCancelable(false)
        dialog.setContentView(binding.root)
        dialog.show()
    }

    private fun allGranted(fragment: Fragment, permissions: List<String>) = permissions.all {
        ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    private fun launch(fragment: Fragment, permissions: List<String>, onGranted: () -> Unit, onDenied: () -> Unit) {
        // A request restored with a recreated page still waits for its result: it takes the new
        // page's callbacks instead of a second request.
        val pending = fragment.childFragmentManager.findFragmentByTag(RequestFragment::class.java.name) as? RequestFragment
        if (pending != null && pending.restored) {
            pending.restored = false
            pending.onGranted = onGranted
            pending.onDenied = onDenied
            return
        }
        fragment.childFragmentManager.beginTransaction()
            .add(RequestFragment(permissions, onGranted, onDenied), RequestFragment::class.java.name)
            .commitAllowingStateLoss()
    }

    /**
     * A view-less fragment that owns the system request, since a launcher must be registered
     * while its fragment is being created.
     */
    class RequestFragment() : Fragment() {

        private var permissions: List<String> = emptyList()
        internal var onGranted: () -> Unit = {}
        internal var onDenied: () -> Unit = {}
        internal var restored = false
        private lateinit var launcher: ActivityResultLauncher<Array<String>>

        constructor(permissions: List<String>, onGranted: () -> Unit, onDenied: () -> Unit) : this() {
            this.permissions = permissions
            this.onGranted = onGranted
            this.onDenied = onDenied
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            restored = savedInstanceState != null
            launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                restored = false
                if (result.isNotEmpty() && result.values.all { it }) onGranted() else onDenied()
            }
        }

        override fun onStart() {
            super.onStart()
            if (permissions.isNotEmpty()) {
                launcher.launch(permissions.toTypedArray())
                permissions = emptyList()
            }
        }
    }
}
