/*
 * Builds a tip dialog with a title, scrollable content and up to two buttons. The setters only
 * store values and return the dialog for chaining; initViews, run from createContentView, reads
 * them once, so they must be set before the view is created. Sizes and colors use -1 to mean the
 * layout default is kept. A button with no listener dismisses the dialog through a
 * DismissClickListener that holds the dialog weakly.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telrolia.dialog.base.BaseDialogFragment;

import java.lang.ref.WeakReference;

public class MaterialDialog extends BaseDialogFragment {

    public TextView titleView, contentView;
    public CharSequence title;
    public CharSequence content;

    /**
     * Sizes are in sp; -1 means not set, so the layout's own value is kept.
     */
    public float titleTextSize = -1, contentTextSize = -1, buttonTextSize = -1;
    public int titleTextColor = -1, contentTextColor = -1;

    public View.OnClickListener negativeListener, positiveListener;
    public CharSequence negativeText, positiveText;
    public int negativeTextColor = -1, positiveTextColor = -1;
    public TextView cancelView, okView;
    public View buttonSplitView;

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        // A null or empty title hides the title row instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (titleTextSize != -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }
        if (titleTextColor != -1) {
            titleView.setTextColor(titleTextColor);
        }

        contentView = (TextView) view.findViewById(R.id.tvContent);
        // Lets content longer than the view scroll inside it.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(content);
        if (contentTextSize != -1) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        }
        if (contentTextColor != -1) {
            contentView.setTextColor(contentTextColor);
        }
        cancelView = (TextView) view.findViewById(R.id.tvCancel);
        okView = (TextView) view.findViewById(R.id.tvOK);
        buttonSplitView = view.findViewById(R.id.btnSplitView);
        if (buttonTextSize != -1) {
            cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
            okView.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        }
        // A button without its own listener just dismisses the dialog.
        cancelView.setOnClickListener(negativeListener == null ? new DismissClickListener(this) : negativeListener);
        okView.setOnClickListener(positiveListener == null ? new DismissClickListener(this) : positiveListener);

        if (negativeTextColor != -1) {
            cancelView.setTextColor(negativeTextColor);
        }
        if (positiveTextColor != -1) {
            okView.setTextColor(positiveTextColor);
        }
        // Without negative text only the OK button shows, and the split line between the buttons
        // is hidden with it.
        if (TextUtils.isEmpty(negativeText)) {
            cancelView.setVisibility(View.GONE);
            buttonSplitView.setVisibility(View.GONE);
        } else {
            cancelView.setText(negativeText);
        }

        // Empty positive text keeps the layout's default label on the OK button.
        if (!TextUtils.isEmpty(positiveText)) {
            okView.setText(positiveText);
        }
    }

    public MaterialDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public MaterialDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * One listener goes to the positive button; two or more fill negative then positive, and any
     * beyond the second are ignored. For example, setButtonListeners(a, b) makes a the cancel
     * action and b the OK action.
     */
    public MaterialDialog setButtonListeners(View.OnClickListener... listeners) {
        if (listeners == null || listeners.length == 0) return this;
        if (listeners.length == 1) {
            positiveListener = listeners[0];
        } else if (listeners.length >= 2) {
            negativeListener = listeners[0];
            positiveListener = listeners[1];
        }
        return this;
    }

    /**
     * With no texts a default positive label is set. One text sets only the positive label, which
     * leaves the negative one empty so its button is hidden. Two or more map to negative then
     * positive.
     */
    public MaterialDialog setButtonTexts(CharSequence... texts) {
        if (texts == null || texts.length == 0) {
            this.positiveText = "确定";
        } else if (texts.length == 1) {
            this.positiveText = texts[0];
        } else if (texts.length >= 2) {
            negativeText = texts[0];
            positiveText = texts[1];
        }
        return this;
    }

    /**
     * Uses the same mapping as the listeners: one color goes to the OK button, two go to cancel
     * then OK, and no colors change nothing.
     */
    public MaterialDialog setButtonTextColors(int... colors) {
        if (colors == null || colors.length == 0) {
            return this;
        }
        if (colors.length == 1) {
            positiveTextColor = colors[0];
        } else if (colors.length >= 2) {
            negativeTextColor = colors[0];
            positiveTextColor = colors[1];
        }
        return this;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialoglib_common_tip, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Holds the dialog weakly, so a click after the dialog is gone does nothing and the listener
     * does not keep it in memory.
     */
    public static class DismissClickListener implements View.OnClickListener {

        public WeakReference<DialogFragment> dialogRef;

        public DismissClickListener(DialogFragment dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View v) {
            if (dialogRef.get() != null) {
                dialogRef.get().dismiss();
            }
        }
    }


}
