package com.telrolia.livetyphoontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.SSTFLJ2.R;

public final class ActivityTyphoonSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAdRoot;

  private ActivityTyphoonSplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAdRoot) {
    this.rootView = rootView;
    this.flAdRoot = flAdRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTyphoonSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTyphoonSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_typhoon_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTyphoonSplashBinding bind(@NonNull View rootView) {
    int id = R.id.flAdRoot;
    FrameLayout flAdRoot = ViewBindings.findChildViewById(rootView, id);
    if (flAdRoot == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivityTyphoonSplashBinding((FrameLayout) rootView, flAdRoot);
  }
}
