/*
 * Wraps the activity_typhoon_no_action_bar_web layout, whose root is a single FrameLayout. Both
 * inflate overloads lead into bind, which casts that root and stores it twice, as the root and as
 * flContainer, so the two fields refer to the same view.
 */
package com.telrolia.typhoonbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrolia.typhoonbase.R;

public final class ActivityTyphoonNoActionBarWebBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  private ActivityTyphoonNoActionBarWebBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTyphoonNoActionBarWebBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTyphoonNoActionBarWebBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, and it
    // returns the layout root rather than the parent, which bind needs. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_typhoon_no_action_bar_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTyphoonNoActionBarWebBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout flContainer = (FrameLayout) rootView;

    return new ActivityTyphoonNoActionBarWebBinding((FrameLayout) rootView, flContainer);
  }
}
