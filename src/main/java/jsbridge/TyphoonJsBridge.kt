package jsbridge

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * The "typhoon" object that the pages reach; it holds its page's fragment weakly.
 */
class TyphoonJsBridge(val fragmentRef: WeakReference<Fragment>)
