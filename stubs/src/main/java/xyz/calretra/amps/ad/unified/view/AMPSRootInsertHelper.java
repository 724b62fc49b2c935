// Stand-in for the AMPS mediation core (xyz.calretra.amps): puts a network's own container between the app's root container and the app's views.
package xyz.calretra.amps.ad.unified.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AMPSRootInsertHelper {

    /** Moves the container's children into the network view and puts that view into the container. */
    public static void insertRootView(AMPSUnifiedRootContainer rootContainer, View networkRoot) {
        if (rootContainer == null || networkRoot == null) {
            return;
        }
        List<View> children = new ArrayList<>();
        for (int i = 0; i < rootContainer.getChildCount(); i++) {
            children.add(rootContainer.getChildAt(i));
        }
        rootContainer.removeAllViews();
        if (networkRoot instanceof ViewGroup) {
            for (View child : children) {
                ((ViewGroup) networkRoot).addView(child);
            }
        }
        rootContainer.addView(networkRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
