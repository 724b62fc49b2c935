/*
 * Shows a horizontal progress bar with a title, left and right messages and an optional cancel
 * button, and it cannot be dismissed by the back key or an outside touch. Values set before the
 * view exists are stored in fields and applied by initViews. The setters for title, cancel text,
 * left message and progress also update the live views once they exist.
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
import com.telrolia.widget.progress.HorizentalProgressBar;

public class ProgressBarDialog extends BaseDialogFragment {
    public HorizentalProgressBar progressBar = null;
    public TextView leftMsgView = null;
    public TextView rightMsgView = null;
    public TextView titleView = null;

    public TextView cancelView = null;

    public CharSequence leftMsg = null;
    public CharSequence rightMsg = null;
    public CharSequence title = null;
    public CharSequence cancelText = null;

    public View.OnClickListener cancelListener;

    private void initViews(View view) {
        progressBar = (HorizentalProgressBar) view.findViewById(R.id.progressBar);
        leftMsgView = (TextView) view.findViewById(R.id.tvLeftMsg);
        rightMsgView = (TextView) view.findViewById(R.id.tvRightMsg);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        // Each new view starts at zero progress, whatever setProgress was called with earlier.
        progressBar.setProgress(0);
        titleView.setText(title);
        leftMsgView.setText(leftMsg);
        // Null or empty side messages are hidden, so they take no space.
        if (TextUtils.isEmpty(leftMsg)) {
            leftMsgView.setVisibility(View.GONE);
        }
        rightMsgView.setText(rightMsg);
        if (TextUtils.isEmpty(rightMsg)) {
            rightMsgView.setVisibility(View.GONE);
        }

        cancelView = (TextView) view.findViewById(R.id.tvCancel);
        cancelView.setText(cancelText);
        // The cancel button shows only when a listener was set before the view was created;
        // setting one later does not reveal it.
        if (cancelListener != null) {
            cancelView.setOnClickListener(cancelListener);
        } else {
            cancelView.setVisibility(View.GONE);
        }

    }

    public ProgressBarDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }


    /**
     * Takes effect only while the bar exists; before the view is created, the call is dropped.
     */
    public ProgressBarDialog setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        return this;
    }

    public ProgressBarDialog setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialoglib_progressbar, null, false);
        initViews(view);
        // Blocks outside touches and the back key, so the dialog closes only through code such as
        // the cancel listener.
        setCancelOnTouchOutside(false);
        setCancelable(false);
        return view;
    }


    public ProgressBarDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        if (cancelView != null) {
            cancelView.setText(cancelText);
        }
        return this;
    }

    public ProgressBarDialog setLeftMsg(CharSequence leftMsg) {
        this.leftMsg = leftMsg;
        // Re-shows a view that initViews hid for an empty message. An empty new message leaves the
        // view as it was.
        if (leftMsgView != null && !TextUtils.isEmpty(leftMsg)) {
            leftMsgView.setVisibility(View.VISIBLE);
            leftMsgView.setText(leftMsg);
        }
        return this;
    }
}
