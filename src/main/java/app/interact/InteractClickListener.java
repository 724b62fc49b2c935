package app.interact;

import android.view.View;

/** The clicks and shakes of the reward's interaction layout, with the touch's down and up points. */
public interface InteractClickListener {
    void onPointClick(View view, int downX, int downY, int upX, int upY);

    void onClick(View view, int downX, int downY, int upX, int upY);

    void onShake(View view, boolean shaken, float x, float y, float strength);
}
