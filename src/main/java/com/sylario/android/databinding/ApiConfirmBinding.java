package com.sylario.android.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout api_confirm, whose root is a LinearLayout.
 */
public final class ApiConfirmBinding implements ViewBinding {
    /**
     * The inflated root view; it is the only view this binding exposes.
     */
    private final LinearLayout rootView;

    public ApiConfirmBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
