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
        final TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);

        final int textSize = ta.getDimensionPixelSize(0, 0); // 0 is the location of the textSize in the attrsArray
        // Recycled right after reading. A TypedArray must not be used after recycle().
        ta.recycle();
    }

}
