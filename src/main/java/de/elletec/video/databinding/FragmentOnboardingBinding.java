/*
 * Binds the fragment_onboarding layout, whose root ConstraintLayout is itself the loading
 * container, so both fields refer to the same view.
 */
package de.elletec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.elletec.video.R;

public final class FragmentOnboardingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout onBoardingLoadingContainer;

    private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout onBoardingLoadingContainer) {
        this.rootView = rootView;
        this.onBoardingLoadingContainer = onBoardingLoadingContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingBinding bind(@NonNull View rootView) {
        // No child lookups run here, so the null check is the only guard before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Taken from the root itself rather than by ID lookup, since findChildViewById searches
        // only below the given view and so could never return the root.
        ConstraintLayout onBoardingLoadingContainer = (ConstraintLayout) rootView;

        return new FragmentOnboardingBinding((ConstraintLayout) rootView, onBoardingLoadingContainer);
    }
}
