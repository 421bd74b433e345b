/*
 * Binds the three buttons of a dialog layout to typed fields so callers avoid repeated view
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind resolves
 * each button by id and either returns a fully populated binding or throws, naming the first id it
 * could not find. Callers keep the binding and reach the tree through getRoot.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

/**
* A view Binding object for the fragment_smartclip_custom_dialog layout.
*/
public final class FragmentSmartclipCustomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton openLink;

  @NonNull
  public final AppCompatButton restartPlay;

  @NonNull
  public final AppCompatButton stopPlay;

  private FragmentSmartclipCustomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton openLink, @NonNull AppCompatButton restartPlay,
      @NonNull AppCompatButton stopPlay) {
    this.rootView = rootView;
    this.openLink = openLink;
    this.restartPlay = restartPlay;
    this.stopPlay = stopPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartclipCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartclipCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the root is never attached here and parent, when
    // given, only supplies layout parameters. Attaching happens in the next step, which needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_smartclip_custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartclipCustomDialogBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up so a missing one can be reported.
    int id;
    // A failed lookup breaks out of this block and skips the return, so id still holds that view's
    // id. If restartPlay and stopPlay are both absent, only restartPlay is reported.
    missingId: {
      id = R.id.openLink;
      AppCompatButton openLink = ViewBindings.findChildViewById(rootView, id);
      if (openLink == null) {
        break missingId;
      }

      id = R.id.restartPlay;
      AppCompatButton restartPlay = ViewBindings.findChildViewById(rootView, id);
      if (restartPlay == null) {
        break missingId;
      }

      id = R.id.stopPlay;
      AppCompatButton stopPlay = ViewBindings.findChildViewById(rootView, id);
      if (stopPlay == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentSmartclipCustomDialogBinding((ConstraintLayout) rootView, openLink,
          restartPlay, stopPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
