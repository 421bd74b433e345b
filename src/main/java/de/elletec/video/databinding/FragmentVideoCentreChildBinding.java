/*
 * Binds a list screen layout to final fields: a message text view, a swipe-refresh container and a
 * recycler view. The inflate overloads create the tree and defer to bind. bind looks up the three
 * views in turn and either builds the binding or throws a NullPointerException naming the first
 * missing id.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

/**
* A view Binding object for the fragment_video_centre_child layout.
*/
public final class FragmentVideoCentreChildBinding implements ViewBinding {
  /**
   * Returned by getRoot and kept private, so callers reach the tree only through getRoot and the
   * typed fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyVideoMessage;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView videoCentreRecyclerView;

  private FragmentVideoCentreChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyVideoMessage,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView videoCentreRecyclerView) {
    this.rootView = rootView;
    this.emptyVideoMessage = emptyVideoMessage;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.videoCentreRecyclerView = videoCentreRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoCentreChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoCentreChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the layout root, which
    // the root cast in bind needs; parent only lends layout parameters.
    View root = inflater.inflate(R.layout.fragment_video_centre_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCentreChildBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up so a missing one can be reported.
    int id;
    // Reaching the end of this block means some lookup returned null. If emptyVideoMessage is
    // present but swipeRefreshLayout is absent, id is R.id.swipe_refresh_layout and the recycler
    // view is never looked up.
    missingId: {
      id = R.id.empty_video_message;
      AppCompatTextView emptyVideoMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyVideoMessage == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.videoCentreRecyclerView;
      RecyclerView videoCentreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoCentreRecyclerView == null) {
        break missingId;
      }

      // All three lookups succeeded, so every field of the new binding is non-null.
      return new FragmentVideoCentreChildBinding((ConstraintLayout) rootView, emptyVideoMessage,
          swipeRefreshLayout, videoCentreRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
