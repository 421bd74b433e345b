/*
 * Inflates or wraps a layout whose whole tree is a single Chip, which becomes the root and the
 * only view held. bind does no child lookups, so construction depends only on the root being a
 * non-null Chip.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import de.elletec.video.R;

public final class NotificationCentreChipTopicBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private NotificationCentreChipTopicBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCentreChipTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCentreChipTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_centre_chip_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCentreChipTopicBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is the only guard against a null root and gives a
    // message naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip throws ClassCastException here.
    return new NotificationCentreChipTopicBinding((Chip) rootView);
  }
}
