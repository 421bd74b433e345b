/*
 * Binds the RecyclerView, the scroll-to-top button and the SwipeRefreshLayout of the
 * fragment_category_articles layout to typed fields under a ConstraintLayout root. inflate passes
 * the root to bind, which finds the three children by ID in that order and throws with the name of
 * the first absent one.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class FragmentCategoryArticlesBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoryArticlesRecyclerView;

  @NonNull
  public final AppCompatButton scrollToTop;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so instances come only from bind once all three children are found.
   */
  private FragmentCategoryArticlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoryArticlesRecyclerView, @NonNull AppCompatButton scrollToTop,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.categoryArticlesRecyclerView = categoryArticlesRecyclerView;
    this.scrollToTop = scrollToTop;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so the layout root itself is returned for
    // bind.
    View root = inflater.inflate(R.layout.fragment_category_articles, parent, false);
    if (attachToParent) {
      // parent must not be null here, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryArticlesBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's ID. If the button is missing, for example, id holds
    // scroll_to_top when control reaches the throw.
    int id;
    missingId: {
      id = R.id.categoryArticlesRecyclerView;
      RecyclerView categoryArticlesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryArticlesRecyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_to_top;
      AppCompatButton scrollToTop = ViewBindings.findChildViewById(rootView, id);
      if (scrollToTop == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentCategoryArticlesBinding((ConstraintLayout) rootView,
          categoryArticlesRecyclerView, scrollToTop, swipeRefreshLayout);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
