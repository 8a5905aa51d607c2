/*
 * Thin TextInputLayout subclass with only the constructor used for XML inflation, so it is meant
 * to be declared in layouts.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Input layout of the plug-in's forms; UiUtils shows and clears the field errors on it.
 */
public class FawryPluginCustomTextInputLayout extends TextInputLayout {
    public FawryPluginCustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
