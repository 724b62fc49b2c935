// Stand-in for androidx.viewbinding (the Android Gradle plugin's view-binding runtime, which no registry here serves).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding class: it holds the root view of its layout. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
