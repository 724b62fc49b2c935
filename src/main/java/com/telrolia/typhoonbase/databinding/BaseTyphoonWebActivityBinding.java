/*
 * Binds the base_typhoon_web_activity layout: a LinearLayout root with a FrameLayout container, a
 * Toolbar, a title TextView and three AlphaImageButtons. The inflate overloads create the view
 * tree and hand the root to bind. bind looks up the six children in a fixed order and either
 * builds an instance holding all of them or throws for the first id it cannot find.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.typhoonbase.R;
import com.telrolia.widget.view.AlphaImageButton;

public final class BaseTyphoonWebActivityBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final AlphaImageButton imgBack;

  @NonNull
  public final AlphaImageButton imgClose;

  @NonNull
  public final AlphaImageButton imgRefresh;

  @NonNull
  public final Toolbar topBar;

  @NonNull
  public final TextView tvTitle;

  private BaseTyphoonWebActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull AlphaImageButton imgBack,
      @NonNull AlphaImageButton imgClose, @NonNull AlphaImageButton imgRefresh,
      @NonNull Toolbar topBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.imgBack = imgBack;
    this.imgClose = imgClose;
    this.imgRefresh = imgRefresh;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTyphoonWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTyphoonWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root instead of the parent. The
    // manual addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.base_typhoon_web_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTyphoonWebActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run flContainer, imgBack, imgClose, imgRefresh, topBar, tvTitle. A null result
    // breaks out with id pointing at that view, so if imgClose and tvTitle were both absent, the
    // error would name imgClose.
    missingId: {
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AlphaImageButton imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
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

      id = R.id.topBar;
      Toolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all six lookups have succeeded. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new BaseTyphoonWebActivityBinding((LinearLayout) rootView, flContainer, imgBack,
          imgClose, imgRefresh, topBar, tvTitle);
    }
    // Turns the numeric id into its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
