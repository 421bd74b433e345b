/*
 * Binds a layout holding a WebView and a swipe-refresh container to typed fields. bind resolves
 * both by id below the root and throws, naming the first one absent. The inflate overloads only
 * create the view tree and pass its root to bind.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

/**
* A view Binding object for the fragment_webview layout.
*/
public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final SwipeRefreshLayout webViewRefresh;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
      @NonNull SwipeRefreshLayout webViewRefresh) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewRefresh = webViewRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. When attachToParent is true the view is added
    // afterwards, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up so a missing one can be reported.
    int id;
    // The webView lookup runs first, so if both views are missing the error names webView.
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewRefresh;
      SwipeRefreshLayout webViewRefresh = ViewBindings.findChildViewById(rootView, id);
      if (webViewRefresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown even though both lookups succeeded.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, webView, webViewRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
