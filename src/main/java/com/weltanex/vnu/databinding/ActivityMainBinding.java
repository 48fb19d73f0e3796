package com.weltanex.vnu.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.weltanex.vnu.R;

/** View binding of activity_main, as the Android build generates it; only what the code uses. */
public final class ActivityMainBinding {
  private final View rootView;

  private ActivityMainBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
  }
}
