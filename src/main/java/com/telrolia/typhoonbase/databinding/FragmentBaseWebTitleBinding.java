/*
 * Binds the fragment_base_web_title layout: a LinearLayout root with a FrameLayout named
 * flWebRoot, two AlphaImageButtons and a title TextView. inflate creates the tree and defers to
 * bind. bind resolves the four children by id and returns an instance only when all of them are
 * present.
 */
package com.telrolia.typhoonbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.typhoonbase.R;
import com.telrolia.widget.view.AlphaImageButton;

public final class FragmentBaseWebTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flWebRoot;

  @NonNull
  public final AlphaImageButton imgClose;

  @NonNull
  public final AlphaImageButton imgRefresh;

  @NonNull
  public final TextView tvTitle;

  private FragmentBaseWebTitleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flWebRoot, @NonNull AlphaImageButton imgClose,
      @NonNull AlphaImageButton imgRefresh, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flWebRoot = flWebRoot;
    this.imgClose = imgClose;
    this.imgRefresh = imgRefresh;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseWebTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseWebTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself for bind. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_base_web_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseWebTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets each null lookup jump straight to the error path, with id naming the
    // view that failed. Checks run flWebRoot, imgClose, imgRefresh, tvTitle, so only the first
    // absent view is reported.
    missingId: {
      id = R.id.flWebRoot;
      FrameLayout flWebRoot = ViewBindings.findChildViewById(rootView, id);
      if (flWebRoot == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AlphaImageButton imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgRefresh;
      AlphaImageButton imgRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imgRefresh == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentBaseWebTitleBinding((LinearLayout) rootView, flWebRoot, imgClose,
          imgRefresh, tvTitle);
    }
    // getResourceName maps the id to its package:type/entry name for the message; for example, an
    // absent imgRefresh gives text ending in id/imgRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
