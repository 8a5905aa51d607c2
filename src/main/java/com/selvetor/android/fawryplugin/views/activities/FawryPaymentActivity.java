/*
 * getFawryIntent packs the merchant ID, a serializable copy of the cart and the custom params into
 * the intent. On first creation, onCreate resets the three static managers, turns the cart into
 * bill items for FinancialTrxManager, then requests the merchant info, and only on success adds
 * CustomerDataFragment as the first step. The activity also forwards cost redraws to the
 * CostFragment nested in the current fragment, starts MigsActivity for 3-D Secure and hands every
 * activity result to the current fragment.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.Merchant;
import com.selvetor.android.fawryplugin.models.MerchantResponse;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.fawryplugin.views.fragments.CostFragment;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.views.interfaces.OnCostChange;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The payment plug-in's activity: it loads the merchant and hosts the checkout step fragments.
 */
public class FawryPaymentActivity extends BaseActivity implements OnCostChange {

    /**
     * @param customParams returned unchanged to the host as the custom_param extra; when null,
     *                     FawrySdk.customParams is used
     */
    public static Intent getFawryIntent(Activity activity, String merchantID, List<PayableItem> payableItems, Object customParams) {
        Intent intent = new Intent(activity, FawryPaymentActivity.class);
        intent.putExtra(MERCHANT_ID, merchantID);
        // Copying into an ArrayList selects the Serializable putExtra overload whatever List type
        // was passed, but the items themselves must still be Serializable.
        intent.putExtra(CART_ITEMS_KEY, new ArrayList<>(payableItems));
        // The cast throws ClassCastException if the chosen value is not Serializable; if both
        // values are null, null is stored.
        intent.putExtra(FawryPluginAppClass.CUSTOM_PARAMS, (Serializable) (customParams != null ? customParams : FawrySdk.customParams));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so the managers are not reset and the merchant is not fetched
        // again while the restored fragments are showing.
        if (savedInstanceState == null) {
            // Resetting first drops state left by an earlier payment before the new bill items are
            // stored.
            FinancialTrxManager.reset();
            MerchantManager.reset();
            ShippingManager.reset();

            List<PayableItem> payableItems = (List<PayableItem>) getIntent().getSerializableExtra(CART_ITEMS_KEY);
            List<BillItem> billItems = new ArrayList<>();
            // Each PayableItem becomes one BillItem, keeping the cart's order.
            for (PayableItem payableItem : payableItems) {
                billItems.add(new BillItem(payableItem));
            }
            FinancialTrxManager.getInstance().setBillItems(billItems);

            MerchantManager.getInstance().getMerchant(this, new OnRequestComplete() {
                @Override
                public void onSuccess(Object output) {
                    // The cast relies on the merchant request producing a MerchantResponse; both
                    // merchant values are set before the first step fragment is added.
                    MerchantManager.getInstance().setMerchantResponse((MerchantResponse) output);
                    // The merchant is built from FawrySdk.merchantID, not from the MERCHANT_ID
                    // extra written by getFawryIntent.
                    MerchantManager.getInstance().setMerchant(new Merchant(FawrySdk.merchantID));
                    UiUtils.addFragmentToActivity(FawryPaymentActivity.this, new CustomerDataFragment(), false, false);
                }

                @Override
                public void onFailure(AppException exception) {
                    // The error dialog has already been shown; the activity stays open.
                    Logger.log(exception);
                }
            });
        }
    }

    @Override
    public void redrawCostViews() {
        Fragment currentFragment = UiUtils.getCurrentFragment(this);
        // The current fragment must exist; its CostFragment is found among its child fragments by
        // tag, and a step without one is skipped.
        CostFragment costFragment = (CostFragment) currentFragment.getChildFragmentManager().findFragmentByTag(CostFragment.COST_FRAGMENT_TAG);
        if (costFragment != null) {
            costFragment.redrawCostViews();
        }
    }

    /**
     * Opens the 3-D Secure page; its result goes to the current fragment.
     */
    public void startMigsRequest() {
        // MigsActivity ends with RESULT_OK and the return URL's query, or with RESULT_CANCELED on
        // Back.
        startActivityForResult(new Intent(this, MigsActivity.class), MigsActivity.MIGS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, and the current fragment decides what to handle.
        UiUtils.getCurrentFragment(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = UiUtils.getCurrentFragment(this);
        // A BaseFragment blocks physical Back entirely by returning false from
        // enablePhysicalBackButton.
        if (currentFragment instanceof BaseFragment && !((BaseFragment) currentFragment).enablePhysicalBackButton()) {
            return;
        }
        // Back goes one step back at a time, and only at the first step does the activity's
        // default Back run.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
