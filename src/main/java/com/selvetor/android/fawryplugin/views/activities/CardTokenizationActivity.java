/*
 * getFawryIntent builds the launch intent carrying FawrySdk.customParams. onCreate adds
 * SavingCardFragment only on first creation. Back is routed to the current fragment's back arrow
 * action, so the hardware key and the on-screen arrow end the flow the same way.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.fawryplugin.views.fragments.SavingCardFragment;

import java.io.Serializable;

/**
 * The card tokenizer's activity: it hosts the saving card screen.
 */
public class CardTokenizationActivity extends BaseActivity {

    public static Intent getFawryIntent(Activity activity) {
        Intent intent = new Intent(activity, CardTokenizationActivity.class);
        // The cast needs customParams to be Serializable; any other object throws
        // ClassCastException here, while null passes.
        intent.putExtra(FawryPluginAppClass.CUSTOM_PARAMS, (Serializable) FawrySdk.customParams);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            UiUtils.addFragmentToActivity(this, new SavingCardFragment(), false, false);
        }
    }

    /**
     * Back does what the screen's back arrow does (SavingCardFragment ends with RESULT_CANCELED).
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = UiUtils.getCurrentFragment(this);
        // The default Back runs only when the current fragment is not a BaseFragment, for example
        // when none has been added yet.
        if (currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).getBackArrowRunnable().run();
        } else {
            super.onBackPressed();
        }
    }
}
