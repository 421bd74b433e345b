/*
 * Binds the fragment_player_smartclip layout: a ConstraintLayout root with a FrameLayout player
 * container, a progress bar, an ad text, an image button and a nested ConstraintLayout. Inflation
 * in either overload feeds bind, which checks the five children in declaration order. It
 * constructs the binding only when all of them exist and otherwise throws with the name of the
 * first missing one. The binding keeps no state beyond these final references.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elletec.video.R;

public final class FragmentPlayerSmartclipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView smartClipAdText;

    @NonNull
    public final AppCompatImageButton smartClipScreenHandler;

    @NonNull
    public final ConstraintLayout smartClipScreenSizeHolder;

    private FragmentPlayerSmartclipBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout playerContainer, @NonNull ProgressBar progressBar, @NonNull AppCompatTextView smartClipAdText, @NonNull AppCompatImageButton smartClipScreenHandler, @NonNull ConstraintLayout smartClipScreenSizeHolder) {
        this.rootView = rootView;
        this.playerContainer = playerContainer;
        this.progressBar = progressBar;
        this.smartClipAdText = smartClipAdText;
        this.smartClipScreenHandler = smartClipScreenHandler;
        this.smartClipScreenSizeHolder = smartClipScreenSizeHolder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlayerSmartclipBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, LayoutInflater ignores the root's layout_ attributes and leaves the
        // view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlayerSmartclipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, and addView below attaches it when asked. addView would
        // throw on a null parent, so attachToParent true needs a parent.
        View root = inflater.inflate(R.layout.fragment_player_smartclip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlayerSmartclipBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id still holding that lookup's ID. For example, id
        // is R.id.progressBar when playerContainer is found but progressBar is not.
        missingId: {
            id = R.id.playerContainer;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.smartClipAdText;
            AppCompatTextView smartClipAdText = ViewBindings.findChildViewById(rootView, id);
            if (smartClipAdText == null) {
                break missingId;
            }

            id = R.id.smartClipScreenHandler;
            AppCompatImageButton smartClipScreenHandler = ViewBindings.findChildViewById(rootView, id);
            if (smartClipScreenHandler == null) {
                break missingId;
            }

            id = R.id.smartClipScreenSizeHolder;
            // Found anywhere in the subtree under the root, including inside other child
            // containers.
            ConstraintLayout smartClipScreenSizeHolder = ViewBindings.findChildViewById(rootView, id);
            if (smartClipScreenSizeHolder == null) {
                break missingId;
            }

            return new FragmentPlayerSmartclipBinding((ConstraintLayout) rootView, playerContainer,
                    progressBar, smartClipAdText, smartClipScreenHandler, smartClipScreenSizeHolder);
        }
        // Reached only via a break; the resource name of the failing ID goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
