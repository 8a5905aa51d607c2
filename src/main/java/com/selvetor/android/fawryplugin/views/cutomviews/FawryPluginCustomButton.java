/*
 * A button whose only constructor takes XML attributes and which ignores touches made while it is
 * covered.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FawryPluginCustomButton extends AppCompatButton {
	public FawryPluginCustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final int[] attrsArray = new int[] {android.R.attr.textSize};
        final TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
        ta.recycle();

        // Touch events delivered while another visible window covers this view are discarded.
        this.setFilterTouchesWhenObscured(true);
	}
}
