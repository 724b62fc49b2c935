package trace;

import android.content.Context;
import android.widget.TextView;

import com.galtedor.adsdk.base.DownloadTraceInfo;

/** Shows what a download reported about its progress so far. */
public class DownloadTraceView extends TextView {

    public DownloadTraceView(Context context) {
        super(context);
    }

    public void bind(DownloadTraceInfo trace) {
        setText(trace == null || trace.traceData == null ? "" : trace.traceData);
    }
}
