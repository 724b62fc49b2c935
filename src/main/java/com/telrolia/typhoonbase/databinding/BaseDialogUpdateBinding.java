/*
 * Binds the base_dialog_update layout: a LinearLayout root holding a close button, an
 * UpdateProgressView and four TextViews. Both inflate overloads build the view tree and defer to
 * bind. bind resolves the six children by id in field order and throws a NullPointerException
 * naming the first id it cannot find. The constructor is private and is called only after every
 * lookup has succeeded, so a built instance holds only non-null references.
 */
package com.telrolia.typhoonbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.typhoonbase.R;
import com.telrolia.typhoonbase.widget.progress.UpdateProgressView;
import com.telrolia.widget.view.AlphaImageButton;

public final class BaseDialogUpdateBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlphaImageButton imgClose;

  @NonNull
  public final UpdateProgressView progressView;

  @NonNull
  public final TextView tvNewVerson;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTipsContent;

  @NonNull
  public final TextView tvUpdateContent;

  private BaseDialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull AlphaImageButton imgClose, @NonNull UpdateProgressView progressView,
      @NonNull TextView tvNewVerson, @NonNull TextView tvTips, @NonNull TextView tvTipsContent,
      @NonNull TextView tvUpdateContent) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.progressView = progressView;
    this.tvNewVerson = tvNewVerson;
    this.tvTips = tvTips;
    this.tvTipsContent = tvTipsContent;
    this.tvUpdateContent = tvUpdateContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and adding the root afterwards keeps the returned view as the
    // layout root, which bind requires, while a non-null parent still shapes its layout params. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.base_dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogUpdateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out here with id left at that view's id, and the checks after it are
    // skipped. For example, a layout missing both tvTips and tvUpdateContent reports only tvTips.
    missingId: {
      id = R.id.imgClose;
      AlphaImageButton imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.progressView;
      UpdateProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvNewVerson;
      TextView tvNewVerson = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVerson == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTipsContent;
      TextView tvTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsContent == null) {
        break missingId;
      }

      id = R.id.tvUpdateContent;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BaseDialogUpdateBinding((LinearLayout) rootView, imgClose, progressView,
          tvNewVerson, tvTips, tvTipsContent, tvUpdateContent);
    }
    // The message carries the resource name of the missing view, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
