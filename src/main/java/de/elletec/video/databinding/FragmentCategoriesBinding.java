/*
 * Binds the views of the fragment_categories layout, whose root is a CoordinatorLayout, to typed
 * fields. These include an app bar, a nested scroll container, a RecyclerView and an
 * RTLExpandableListView. inflate inflates the layout without attaching it, adds it to the parent
 * if asked, and passes the root to bind. bind looks up seven children by ID in order and throws
 * with the name of the first missing one. categoriesParentLayout is not looked up; it is filled
 * with the root itself.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.elletec.video.R;
import de.elletec.video.view.RTLExpandableListView;

public final class FragmentCategoriesBinding implements ViewBinding {
  /**
   * Same reference as categoriesParentLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout categoriesLoadingContainer;

  /**
   * Filled with the root view, not with a child found by ID, so it never triggers the missing-view
   * error.
   */
  @NonNull
  public final CoordinatorLayout categoriesParentLayout;

  /**
   * If the view found under this ID is of any other class, the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final RTLExpandableListView expandableNavigation;

  @NonNull
  public final View headerSpacer;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final AppBarLayout topCategoriesHeader;

  @NonNull
  public final RecyclerView topCategoriesRecyclerview;

  @NonNull
  public final AppCompatTextView topCategoryHeaderText;

  /**
   * Private; bind calls it only after every child lookup has succeeded.
   */
  private FragmentCategoriesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout categoriesLoadingContainer,
      @NonNull CoordinatorLayout categoriesParentLayout,
      @NonNull RTLExpandableListView expandableNavigation, @NonNull View headerSpacer,
      @NonNull NestedScrollView scrollContainer, @NonNull AppBarLayout topCategoriesHeader,
      @NonNull RecyclerView topCategoriesRecyclerview,
      @NonNull AppCompatTextView topCategoryHeaderText) {
    this.rootView = rootView;
    this.categoriesLoadingContainer = categoriesLoadingContainer;
    this.categoriesParentLayout = categoriesParentLayout;
    this.expandableNavigation = expandableNavigation;
    this.headerSpacer = headerSpacer;
    this.scrollContainer = scrollContainer;
    this.topCategoriesHeader = topCategoriesHeader;
    this.topCategoriesRecyclerview = topCategoriesRecyclerview;
    this.topCategoryHeaderText = topCategoryHeaderText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, comes back and goes on to bind.
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw below names the view that failed.
    int id;
    missingId: {
      id = R.id.categories_loading_container;
      ConstraintLayout categoriesLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLoadingContainer == null) {
        break missingId;
      }

      // Sits between lookups. The cast leaves id unchanged and throws ClassCastException if the
      // root is not a CoordinatorLayout, before any later lookup runs.
      CoordinatorLayout categoriesParentLayout = (CoordinatorLayout) rootView;

      id = R.id.expandableNavigation;
      // The search covers the root's descendants. A null result ends the block, and the error then
      // names expandableNavigation.
      RTLExpandableListView expandableNavigation = ViewBindings.findChildViewById(rootView, id);
      if (expandableNavigation == null) {
        break missingId;
      }

      id = R.id.headerSpacer;
      View headerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (headerSpacer == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.topCategoriesHeader;
      AppBarLayout topCategoriesHeader = ViewBindings.findChildViewById(rootView, id);
      if (topCategoriesHeader == null) {
        break missingId;
      }

      id = R.id.top_categories_recyclerview;
      RecyclerView topCategoriesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (topCategoriesRecyclerview == null) {
        break missingId;
      }

      id = R.id.topCategoryHeaderText;
      AppCompatTextView topCategoryHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (topCategoryHeaderText == null) {
        break missingId;
      }

      // rootView and categoriesParentLayout receive the same root object.
      return new FragmentCategoriesBinding((CoordinatorLayout) rootView,
          categoriesLoadingContainer, categoriesParentLayout, expandableNavigation, headerSpacer,
          scrollContainer, topCategoriesHeader, topCategoriesRecyclerview, topCategoryHeaderText);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
