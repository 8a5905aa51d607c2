/*
 * Host activity for the plugin's screens: it applies the theme chosen by FawrySdk.styles, inflates
 * activity_base with its toolbar and frame container, and exposes the root view; UiUtils places
 * fragments into FRAME_LAYOUT_CONTAINER.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.Logger;

public class BaseActivity extends AppCompatActivity {
    public static final int FRAME_LAYOUT_CONTAINER = R.id.frame_layout_container;
    public static final int SHOW_NO_ERROR = 0;
    public static final int SHOW_ERROR_DIALOG = 1;
    public static final int SHOW_ERROR_TOAST = 2;
    public static final String MERCHANT_ID="merchant_id";
    public static final String CUSTOMER_EMAIL="customer_email";
    public static final String CUSTOMER_MOBILE_NUMBER="customer_mobile_number";
    public static final String CART_ITEMS_KEY ="cart_items";
    public static final String LANGUAGE ="language";
    public static final String UUID_KEY="uuid";

    private FrameLayout frameLayout;
    private Toolbar toolbar;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it; any value other than STYLE2 gets style 1.
        setTheme(FawrySdk.styles == FawrySdk.Styles.STYLE2 ? R.style.FawryPluginStyle2 : R.style.FawryPluginStyle1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        initAppBar();
        initViews();

    }

    /**
     * Null until onCreate has run initViews.
     */
    public View getActivityView() {
        return rootView;
    }

    private void initViews() {
        frameLayout = findViewById(R.id.frame_layout_container);
        rootView=findViewById(R.id.base_activity_root_view);

    }

    private void initAppBar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            // setSupportActionBar throws IllegalStateException when the window already has an
            // action bar from its theme; that case is only logged, and the title setting below is
            // skipped.
            setSupportActionBar(toolbar);
            //Remove title from the actionBar
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }catch (IllegalStateException illegalStateException)
        {
            Logger.log(illegalStateException);
        }

    }


}
