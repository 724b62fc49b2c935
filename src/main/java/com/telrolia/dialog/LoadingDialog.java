/*
 * Shows a spinning progress view with an optional message. The message field must be set before
 * the view is created, because bindViews copies it only once; onDestroyView stops the progress
 * animation when the view goes away.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrolia.dialog.base.BaseDialogFragment;
import com.telrolia.widget.progress.JCircleProgress;

/**
 * <pre>
 *     desc    : 自定义Dialog
 * </pre>
 */
public class LoadingDialog extends BaseDialogFragment {

    public View rootView;
    public JCircleProgress progressView;
    public TextView messageView;
    public CharSequence message;


    private void bindViews(View view) {
        progressView = (JCircleProgress) view.findViewById(R.id.progress);
        messageView = (TextView) view.findViewById(R.id.tvText);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

    }


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialoglib_loading, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a dialog whose view was never created.
        if (progressView != null) {
            progressView.stopAnimation();
        }
        super.onDestroyView();
    }
}
