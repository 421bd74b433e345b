/*
 * Holds typed references to the views of the fragment_article layout, so callers can reach each
 * view without looking it up again. A binding is made in one of two ways: an inflate overload
 * inflates the layout and passes the root to bind, or the caller passes an already inflated root
 * to bind directly. bind looks up each required child by ID in a fixed order. It builds the
 * binding only when all of them are found, and otherwise throws with the name of the first missing
 * ID. Every field is final, so the binding keeps the same views for its whole life.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class FragmentArticleBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the same object as nativeArticleLayoutMain,
   * because bind uses the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout articleFullScreenContainer;

  @NonNull
  public final ConstraintLayout articleLoadingContainer;

  @NonNull
  public final RecyclerView articleRecyclerView;

  @NonNull
  public final SwipeRefreshLayout articleRefresh;

  @NonNull
  public final ConstraintLayout floatingPlayerBottom;

  @NonNull
  public final Guideline floatingPlayerGuideline;

  @NonNull
  public final ConstraintLayout floatingPlayerTop;

  /**
   * Not looked up by ID: bind assigns the root view itself to this field, so it can never be the
   * cause of the missing-view error.
   */
  @NonNull
  public final ConstraintLayout nativeArticleLayoutMain;

  /**
   * Private, so bind is the only caller. bind passes each child only after that child has passed
   * its null check.
   */
  private FragmentArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout articleFullScreenContainer,
      @NonNull ConstraintLayout articleLoadingContainer,
      @NonNull RecyclerView articleRecyclerView, @NonNull SwipeRefreshLayout articleRefresh,
      @NonNull ConstraintLayout floatingPlayerBottom, @NonNull Guideline floatingPlayerGuideline,
      @NonNull ConstraintLayout floatingPlayerTop,
      @NonNull ConstraintLayout nativeArticleLayoutMain) {
    this.rootView = rootView;
    this.articleFullScreenContainer = articleFullScreenContainer;
    this.articleLoadingContainer = articleLoadingContainer;
    this.articleRecyclerView = articleRecyclerView;
    this.articleRefresh = articleRefresh;
    this.floatingPlayerBottom = floatingPlayerBottom;
    this.floatingPlayerGuideline = floatingPlayerGuideline;
    this.floatingPlayerTop = floatingPlayerTop;
    this.nativeArticleLayoutMain = nativeArticleLayoutMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the call
    // returns the layout root that bind needs, not the parent.
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleBinding bind(@NonNull View rootView) {
    // Set to each ID just before its lookup, so when a lookup fails the code after the block
    // reports exactly that ID.
    int id;
    // Any break jumps past the return to the throw below; the return inside the block is reached
    // only when every lookup found its view.
    missingId: {
      id = R.id.articleFullScreenContainer;
      // Searches the descendants of rootView. A null result means the view is absent; a view with
      // this ID but another class fails the implicit cast with ClassCastException.
      ConstraintLayout articleFullScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleFullScreenContainer == null) {
        break missingId;
      }

      id = R.id.article_loading_container;
      ConstraintLayout articleLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleLoadingContainer == null) {
        break missingId;
      }

      id = R.id.articleRecyclerView;
      RecyclerView articleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (articleRecyclerView == null) {
        break missingId;
      }

      id = R.id.article_refresh;
      SwipeRefreshLayout articleRefresh = ViewBindings.findChildViewById(rootView, id);
      if (articleRefresh == null) {
        break missingId;
      }

      id = R.id.floating_player_bottom;
      ConstraintLayout floatingPlayerBottom = ViewBindings.findChildViewById(rootView, id);
      if (floatingPlayerBottom == null) {
        break missingId;
      }

      id = R.id.floating_player_guideline;
      Guideline floatingPlayerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (floatingPlayerGuideline == null) {
        break missingId;
      }

      id = R.id.floating_player_top;
      ConstraintLayout floatingPlayerTop = ViewBindings.findChildViewById(rootView, id);
      if (floatingPlayerTop == null) {
        break missingId;
      }

      // This cast throws ClassCastException if bind is given a root that is not a
      // ConstraintLayout.
      ConstraintLayout nativeArticleLayoutMain = (ConstraintLayout) rootView;

      return new FragmentArticleBinding((ConstraintLayout) rootView, articleFullScreenContainer,
          articleLoadingContainer, articleRecyclerView, articleRefresh, floatingPlayerBottom,
          floatingPlayerGuideline, floatingPlayerTop, nativeArticleLayoutMain);
    }
    // Turns the numeric ID into its resource name, so a missing article_refresh, for example, is
    // reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
