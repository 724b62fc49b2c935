package b7;

import android.content.Context;

import com.mcto.sspsdk.component.interaction.QySharkView;

/** The SDK's shake icon as the banner's shake prompt. */
public class ShakeIconView extends QySharkView implements ShakeView {

    public ShakeIconView(Context context) {
        super(context);
    }
}
