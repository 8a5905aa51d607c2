/*
 * A text view that can only be built with XML attributes, as in the layouts CostView inflates.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

@SuppressWarnings("unused")
public class FawryPluginCustomTextView extends AppCompatTextView {
    public FawryPluginCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final int[] attrsArray = new int[]{android.R.attr.textSize};
        // The styled attributes are obtained here, and the array must be recycled afterwards.
        final TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);

        ta.recycle();
    }

}
