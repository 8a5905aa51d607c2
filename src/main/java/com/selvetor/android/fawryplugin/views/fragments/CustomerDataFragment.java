/*
 * Collects and checks the customer's email and mobile number, stores them in CustomerManager and
 * opens the next step of the flow. onViewCreated keeps the view and calls initUi, which binds the
 * fields and the continue button before anything else runs. When
 * FawryPluginAppClass.skipCustomerInput is set, stored customer data is checked at once. Otherwise
 * a click on the button checks the typed fields through validateUserData. On success, either path
 * opens ShippingFragment when the merchant has a shipping option, or records the order amount cost
 * and opens PaymentFragment.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerDataFragment extends BaseFragment {

    private View fragmentView;
    private FawryPluginCustomTextInputLayout emailTextInputLayout, phoneTextInputLayout;
    private FawryPluginCustomEditText emailEditText;
    private FawryPluginCustomEditText phoneEditText;
    private FawryPluginCustomButton continueButton;




    public CustomerDataFragment(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_data, container, false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        initUi(view);
    }



    /**
     * Validates the trimmed field text and then stores those same trimmed values, so the saved
     * data matches what passed the check. On failure, nothing happens beyond the error messages
     * that isDataValid sets.
     */
    private void validateUserData() {
        if(isDataValid()) {
            CustomerData customerData = new CustomerData(emailEditText.getText().toString().trim(), phoneEditText.getText().toString().trim());
            CustomerManager.getInstance().setCustomerData(customerData);

            // Only the branch without shipping adds the order amount cost here, just before the
            // payment step.
            if (MerchantManager.getInstance().isMerchantHasShippingOption()) { // if the merchant has shipping option
                //----> go to Shipping fragment
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new ShippingFragment(), false, true, "shipping_fragment_tag");
            }else{
                addOrderAmountCost();
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentFragment(), false, true, "payment_fragment_tag");
            }
        }
    }

    /**
     * This is the path taken when customer input is skipped. It validates the customer data
     * already stored in CustomerManager instead of the fields. It runs straight from initUi and
     * navigates without a button press; when that data fails, the continue button shows so the
     * user can enter it by hand.
     */
    private void validateSilentUserData() {
        if(isSilentDataValid()) {

            if (MerchantManager.getInstance().isMerchantHasShippingOption()) { // if the merchant has shipping option
                //----> go to Shipping fragment
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new ShippingFragment(), false, true, "shipping_fragment_tag");
            }else{
                addOrderAmountCost();
                UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentFragment(), false, true, "payment_fragment_tag");
            }
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same rules as isDataValid to the stored CustomerData. A missing manager or
     * missing data counts as invalid. Errors are still set on the input layouts, even though the
     * user typed nothing into them.
     */
    private boolean isSilentDataValid() {
        boolean isAvailable = true;
        if(CustomerManager.getInstance()!=null && CustomerManager.getInstance().getCustomerData()!=null) {
            String email = CustomerManager.getInstance().getCustomerData().getEmail();
            String mobile = CustomerManager.getInstance().getCustomerData().getMobileNumber();

            // The email is checked first, and the mobile number only when the email passes, so at
            // most one error is set per call.
            if (!email.isEmpty() && email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                //The Email format is correct
                if (!MyFawryUtils.isValidMobileNumber(mobile)) {
                    //The mobile number is invalid
                    isAvailable = false;
                    UiUtils.setTextInputLayoutErrorMessage(phoneTextInputLayout, getString(R.string.mobile_number_validation_error_message));
                }
            } else {
                //The email format is incorrect
                isAvailable = false;
                UiUtils.setTextInputLayoutErrorMessage(emailTextInputLayout, getString(R.string.mail_validation_error_message));

            }
        }else{
            isAvailable=false;
        }

        return isAvailable;
    }


    @Override
    public void initUi(View view) {
        super.initUi(fragmentView);
        // The views must be bound before the skip check, because validateSilentUserData uses
        // continueButton and both input layouts.
        initCustomerDataViews();
        // The continue button is hidden rather than gone, so the layout keeps its space; it shows
        // again when the silent check fails.
        if(FawryPluginAppClass.skipCustomerInput){
            continueButton.setVisibility(View.INVISIBLE);
            validateSilentUserData();
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
    }



    private void initCustomerDataViews() {
        emailTextInputLayout = fragmentView.findViewById(R.id.email_text_input_layout);
        emailEditText = fragmentView.findViewById(R.id.email_edit_text);
        phoneTextInputLayout = fragmentView.findViewById(R.id.phone_text_input_layout);
        phoneEditText = fragmentView.findViewById(R.id.phone_edit_text);
        continueButton = fragmentView.findViewById(R.id.continue_button);

        // Each click reads the current field text again and runs the full validation.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideSoftKeyBoard(getActivity(), continueButton);
                validateUserData();
            }
        });

    }



    /**
     * Copies the bill items from FinancialTrxManager into a new list and totals them through Bill.
     * The code "order_amount" is the one CostFragment looks up to draw the order amount row. An
     * AppException is only printed, so the caller still opens PaymentFragment even when the cost
     * was not added.
     */
    private void addOrderAmountCost(){

        List billItems = new ArrayList<>();
        billItems.addAll(FinancialTrxManager.getInstance().getBillItems());
        Bill bill = new Bill(billItems);

        try {
            FinancialTrxManager.getInstance().addOrderAmountCost(new Cost(R.string.cost_order_amount, "order_amount", bill.getBillItemsCost()));
        } catch (AppException e) {
            e.printStackTrace();
        }

    }


    private boolean isDataValid() {
        boolean isAvailable = true;

        String email = emailEditText.getText().toString().trim();
        String mobile = phoneEditText.getText().toString().trim();
        if (!email.isEmpty() && email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            //The Email format is correct
            if (!MyFawryUtils.isValidMobileNumber(mobile)) {
                //The mobile number is invalid
                isAvailable = false;
                UiUtils.setTextInputLayoutErrorMessage(phoneTextInputLayout, getString(R.string.mobile_number_validation_error_message));
            }
        } else {
            //The email format is incorrect
            isAvailable = false;
            UiUtils.setTextInputLayoutErrorMessage(emailTextInputLayout, getString(R.string.mail_validation_error_message));

        }
        return isAvailable;
    }
    /**
     * Returns the header text shown for this step.
     */
    @Override
    public String getTitle() {
        return getString(R.string.customer_data_stepper_header);
    }
}
