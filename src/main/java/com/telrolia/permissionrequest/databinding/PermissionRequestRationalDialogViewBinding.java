/*
 * Binds the permission rationale dialog layout to typed view fields. The inflate methods load the
 * layout and hand its root to bind. bind looks up each required child by ID in a fixed order and
 * builds the binding only if all of them are found. The root is exposed through getRoot. The first
 * absent child aborts the lookup with a NullPointerException that names its ID.
 */
package com.telrolia.permissionrequest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.permissionrequest.R;

public final class PermissionRequestRationalDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPermissionCancel;

  @NonNull
  public final TextView btnPermissionGo;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ConstraintLayout rationalRoot;

  @NonNull
  public final View splitView;

  @NonNull
  public final View splitView2;

  @NonNull
  public final TextView tvPermissionReason;

  @NonNull
  public final TextView tvPermissionTitle;

  /**
   * The constructor is private, so instances come only from bind, which passes it views it has
   * already checked for null.
   */
  private PermissionRequestRationalDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPermissionCancel, @NonNull TextView btnPermissionGo,
      @NonNull Guideline guideLine, @NonNull ConstraintLayout rationalRoot, @NonNull View splitView,
      @NonNull View splitView2, @NonNull TextView tvPermissionReason,
      @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.btnPermissionCancel = btnPermissionCancel;
    this.btnPermissionGo = btnPermissionGo;
    this.guideLine = guideLine;
    this.rationalRoot = rationalRoot;
    this.splitView = splitView;
    this.splitView2 = splitView2;
    this.tvPermissionReason = tvPermissionReason;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  /**
   * Returns the outer view that bind received. rationalRoot is a separate view looked up inside
   * it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionRequestRationalDialogViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionRequestRationalDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches by hand below, so the value given to bind is
    // always the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.permission_request_rational_dialog_view, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionRequestRationalDialogViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. Breaking out of this labelled block
    // therefore leaves id set to the first view that was missing. For example, if guideLine is
    // absent, id still holds R.id.guideLine.
    missingId: {
      id = R.id.btnPermissionCancel;
      TextView btnPermissionCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionCancel == null) {
        break missingId;
      }

      id = R.id.btnPermissionGo;
      TextView btnPermissionGo = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionGo == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.rationalRoot;
      ConstraintLayout rationalRoot = ViewBindings.findChildViewById(rootView, id);
      if (rationalRoot == null) {
        break missingId;
      }

      id = R.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.splitView2;
      View splitView2 = ViewBindings.findChildViewById(rootView, id);
      if (splitView2 == null) {
        break missingId;
      }

      id = R.id.tvPermissionReason;
      TextView tvPermissionReason = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionReason == null) {
        break missingId;
      }

      id = R.id.tvPermissionTitle;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new PermissionRequestRationalDialogViewBinding((ConstraintLayout) rootView,
          btnPermissionCancel, btnPermissionGo, guideLine, rationalRoot, splitView, splitView2,
          tvPermissionReason, tvPermissionTitle);
    }
    // Converts the numeric ID back into a readable resource name of the form package:id/entry for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
