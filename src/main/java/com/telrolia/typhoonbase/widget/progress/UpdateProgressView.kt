package com.telrolia.typhoonbase.widget.progress

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The update button: shows its label while idle and the percentage while downloading.
 */
class UpdateProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_DOWNLOADING = 1
    }

    private var label: CharSequence = ""
    var status = STATUS_IDLE
        private set

    fun setText(text: String) {
        label = text
        super.setText(text)
    }

    fun setStatus(status: Int) {
        this.status = status
        post { if (this.status == STATUS_IDLE) super.setText(label) }
    }

    /** May be called from any thread; the view is updated on the main thread. */
    fun setProgress(progress: Int) {
        status = STATUS_DOWNLOADING
        post { super.setText("$progress%") }
    }
}
