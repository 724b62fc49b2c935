package com.telrolia.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog base: subclasses give the content view; show2 and isShowing2 are the safe show and check.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private boolean cancelOnTouchOutside = true;
    private OnDismissListener dismissListener;

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // setCanceledOnTouchOutside(true) makes a dialog cancelable again, so a non-cancelable one keeps its setting.
        if (dialog != null && isCancelable()) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Shows the dialog unless it is already added or the manager has saved its state.
     */
    public void show2(FragmentManager fragmentManager) {
        if (isAdded() || fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, getClass().getSimpleName());
    }

    public boolean isShowing2() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
