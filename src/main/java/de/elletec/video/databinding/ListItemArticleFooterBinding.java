/*
 * Binds a list item footer layout by resolving its one required LinearLayout child into the
 * ixvaLorContainer field. bind looks the child up by the ad_alliance_container id and throws a
 * NullPointerException naming that id if it is absent. The inflate overloads create the tree and
 * defer to bind.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

/**
* A view Binding object for items of type list_item_article_footer.
*
* The root view of the list_item_article_footer.xml layout file is a ConstraintLayout.
*/
public final class ListItemArticleFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ixvaLorContainer;

  private ListItemArticleFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ixvaLorContainer) {
    this.rootView = rootView;
    this.ixvaLorContainer = ixvaLorContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArticleFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArticleFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_article_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArticleFooterBinding bind(@NonNull View rootView) {
    // With a single view to find, a plain null check replaces the labeled block used by the other
    // bindings. The lookup searches the root's descendants, not the root itself.
    int id = R.id.ad_alliance_container;
    LinearLayout ixvaLorContainer = ViewBindings.findChildViewById(rootView, id);
    if (ixvaLorContainer == null) {
        String missingId =
            rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout for this cast to succeed.
    return new ListItemArticleFooterBinding((ConstraintLayout) rootView, ixvaLorContainer);
  }
}
