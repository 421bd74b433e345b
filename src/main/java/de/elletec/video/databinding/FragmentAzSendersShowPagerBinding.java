/*
 * Binds the ViewPager2 and the TabLayout of the fragment_az_senders_show_pager layout to typed
 * fields under a ConstraintLayout root. Inflation passes the root to bind, which requires both
 * children and throws with the name of the first absent ID.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import de.elletec.video.R;

public final class FragmentAzSendersShowPagerBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 azSendersShowPager;

  @NonNull
  public final TabLayout azSendersShowTabNavigation;

  private FragmentAzSendersShowPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 azSendersShowPager,
      @NonNull TabLayout azSendersShowTabNavigation) {
    this.rootView = rootView;
    this.azSendersShowPager = azSendersShowPager;
    this.azSendersShowTabNavigation = azSendersShowTabNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAzSendersShowPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAzSendersShowPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout root and not the parent. Attaching
    // happens below when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_az_senders_show_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAzSendersShowPagerBinding bind(@NonNull View rootView) {
    // Holds the last ID tried. The pager is checked before the tab layout, so if both are missing,
    // the pager's ID is the one reported.
    int id;
    missingId: {
      id = R.id.az_senders_show_pager;
      ViewPager2 azSendersShowPager = ViewBindings.findChildViewById(rootView, id);
      if (azSendersShowPager == null) {
        break missingId;
      }

      id = R.id.az_senders_show_tab_navigation;
      TabLayout azSendersShowTabNavigation = ViewBindings.findChildViewById(rootView, id);
      if (azSendersShowTabNavigation == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view does not have a ConstraintLayout root.
      return new FragmentAzSendersShowPagerBinding((ConstraintLayout) rootView, azSendersShowPager,
          azSendersShowTabNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
