/*
 * Inflates activity_countries and keeps direct references to its two list views and its progress
 * bar. inflate is the only entry point: it builds the tree, the private constructor looks each
 * child up once by id, and getRoot returns the tree for the activity to show.
 */
package com.weltanex.vnu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.weltanex.vnu.R;

/** View binding of activity_countries, as the Android build generates it; only what the code uses. */
public final class ActivityCountriesBinding {
  private final View rootView;
  public final ListView countriesListView;
  public final ListView phoneListview;
  public final ProgressBar progressBar;

  private ActivityCountriesBinding(View rootView) {
    this.rootView = rootView;
    this.countriesListView = rootView.findViewById(R.id.countriesListView);
    this.phoneListview = rootView.findViewById(R.id.phoneListview);
    this.progressBar = rootView.findViewById(R.id.progressBar);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityCountriesBinding inflate(LayoutInflater inflater) {
    // With no parent and attach false, the root comes back unattached and without layout params
    // from a container, so the caller must place it itself.
    return new ActivityCountriesBinding(inflater.inflate(R.layout.activity_countries, null, false));
  }
}
