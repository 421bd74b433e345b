/*
 * Holds typed references to the tab bar and view pager of the fragment_home layout, rooted in a
 * ConstraintLayout. Callers get an instance from either inflate overload, both of which end in
 * bind, or by calling bind on an already inflated view. bind resolves each required child once,
 * and the fields then stay fixed.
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

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TabLayout homeTabNavigation;

    @NonNull
    public final ViewPager2 homeViewPager;

    private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout homeTabNavigation, @NonNull ViewPager2 homeViewPager) {
        this.rootView = rootView;
        this.homeTabNavigation = homeTabNavigation;
        this.homeViewPager = homeViewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params; the view is added
        // explicitly next, and a true attachToParent with a null parent fails there.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so breaking out leaves id naming the first missing child.
        // For example, it names home_view_pager when the tabs are found but the pager is absent.
        missingId: {
            id = R.id.home_tab_navigation;
            TabLayout homeTabNavigation = ViewBindings.findChildViewById(rootView, id);
            if (homeTabNavigation == null) {
                break missingId;
            }

            id = R.id.home_view_pager;
            ViewPager2 homeViewPager = ViewBindings.findChildViewById(rootView, id);
            if (homeViewPager == null) {
                break missingId;
            }

            return new FragmentHomeBinding((ConstraintLayout) rootView, homeTabNavigation,
                    homeViewPager);
        }
        // Converts the numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
