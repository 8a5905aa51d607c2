/*
 * Supplies shared screen behaviour for the payment flow's fragments: a step indicator at the top
 * and the host activity's app bar buttons, both configured by initUi. A subclass calls initUi once
 * its view exists. It fills the header with getTitle, marks every step icon unselected, selects
 * the one matching the subclass type, and then shows or hides the secondary and back buttons.
 * Subclasses change the title, button visibility, label and actions by overriding the public hook
 * methods at the end; otherwise the defaults apply.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;

public class BaseFragment extends Fragment {


    /**
     * Drawable ids for each step in its plain and selected form; resetAllStepperIcons uses the
     * plain ones, and setCorrectStepIcon uses one selected one.
     */
    private final int STEP_ONE_RES_ID            = R.drawable.step1;
    private final int STEP_ONE_SELECTED_RES_ID   = R.drawable.step1_selected;
    private final int STEP_TWO_RES_ID            = R.drawable.step2;
    private final int STEP_TWO_SELECTED_RES_ID   = R.drawable.step2_selected;
    private final int STEP_THREER_RES_ID         = R.drawable.step3;
    private final int STEP_THREE_SELECTED_RES_ID = R.drawable.step3_selected;
    private final int STEP_FOUR_RES_ID           = R.drawable.step4;
    private final int STEP_FOUR_SELECTED_RES_ID  = R.drawable.step4_selected;


    private ImageView stepOneImageView;
    private ImageView stepTwoImageView;
    private ImageView stepThreeImageView;
    private ImageView stepFourImageView;
    private View stepThreeSeparator;

    /**
     * Host activity captured on attach and used by setCorrectStepIcon; resetAllStepperIcons uses
     * getActivity instead.
     */
    private Activity activity;

    private boolean hasShippingInfo;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores the context only when it is an AppCompatActivity; the Activity overload below stores
     * any host activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof AppCompatActivity){
            activity = (Activity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * Step views are looked up only when the layout contains the stepper header, so layouts
     * without a stepper still get their app bar buttons adjusted.
     */
    public void initUi(View view){
        final FawryPluginCustomTextView stepperHeader = view.findViewById(R.id.stepper_header_text_view);


        if(stepperHeader != null){
            stepperHeader.setText(getTitle());
            stepperHeader.setVisibility(View.VISIBLE);

            stepOneImageView = view.findViewById(R.id.step_one_view);
            stepTwoImageView = view.findViewById(R.id.step_two_view);
            stepThreeImageView = view.findViewById(R.id.step_three_view);
            stepFourImageView = view.findViewById(R.id.step_four_view);
            stepThreeSeparator = view.findViewById(R.id.separator_three);

            hasShippingInfo = MerchantManager.getInstance().isMerchantHasShippingOption();

            // Without a shipping option the flow has three steps, so the fourth icon and the
            // separator before it are removed.
            if(!hasShippingInfo){
                stepFourImageView.setVisibility(View.GONE);
                stepThreeSeparator.setVisibility(View.GONE);
            }

            // Resetting first means at most one icon appears selected after setCorrectStepIcon
            // runs.
            resetAllStepperIcons();
            setCorrectStepIcon();
        }

        adjustAppBarButtons();

    }

    private void adjustAppBarButtons() {
        // The host activity must be a BaseActivity, because the app bar buttons are found in its
        // activity view, not in this fragment's layout.
        View activityView = ((BaseActivity) getActivity()).getActivityView();
        FawryPluginCustomButton customButton = activityView.findViewById(R.id.button_secondary_action);
        final ImageView backButtonImageView = activityView.findViewById(R.id.action_back_imageView);

        initSecondaryButton(customButton);

        initBackArrowButton(backButtonImageView);

    }

    private void initSecondaryButton(FawryPluginCustomButton customButton) {
        if(enableSecondActionButton()){
            customButton.setVisibility(View.VISIBLE);
            customButton.setText(getSecondActionButtonLabel());
            customButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the secondary button first asks the user to confirm leaving.
                    // getSecondActionButtonRunnable, which by default finishes the activity, is
                    // passed to the confirmation dialog as its action.
                    UiUtils.showDialog(BaseFragment.this.getActivity(),
                            BaseFragment.this.getString(R.string.sdk_name),
                            BaseFragment.this.getString(R.string.are_you_sure_you_want_to_exit),
                            BaseFragment.this.getString(R.string.exit_button),
                            BaseFragment.this.getString(R.string.cancel_button),
                            getSecondActionButtonRunnable(), null , true);
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the app bar.
            customButton.setVisibility(View.INVISIBLE);
        }
    }

    private void initBackArrowButton(final ImageView backButtonImageView) {
        if(enableAppBarBackButton()){
            backButtonImageView.setVisibility(View.VISIBLE);
            backButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back action runs 100 ms after the tap rather than inside the click
                    // handler.
                    backButtonImageView.postDelayed(getBackArrowRunnable(), 100);
                }
            });
        } else {
            backButtonImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the selected step by subclass type, shifting for the shipping step. With shipping,
     * Payment is step three and Confirmation step four; without it, Payment is step two and
     * Confirmation step three. CustomerData and Shipping are steps one and two.
     */
    private void setCorrectStepIcon() {
        if(this instanceof CustomerDataFragment){
            UiUtils.setDrawableToImageView(activity, stepOneImageView, STEP_ONE_SELECTED_RES_ID);
        } else
        if(this instanceof ShippingFragment){
            UiUtils.setDrawableToImageView(activity, stepTwoImageView, STEP_TWO_SELECTED_RES_ID);
        }else
        if(this instanceof PaymentFragment){
            if(hasShippingInfo){
                UiUtils.setDrawableToImageView(activity, stepThreeImageView, STEP_THREE_SELECTED_RES_ID);
            } else {
                UiUtils.setDrawableToImageView(activity, stepTwoImageView, STEP_TWO_SELECTED_RES_ID);
            }
        }else
        if(this instanceof ConfirmationFragment){
            if(hasShippingInfo){
                UiUtils.setDrawableToImageView(activity, stepFourImageView, STEP_FOUR_SELECTED_RES_ID);
            } else {
                UiUtils.setDrawableToImageView(activity, stepThreeImageView, STEP_THREE_SELECTED_RES_ID);
            }
        }

    }

    private void resetAllStepperIcons() {
        UiUtils.setDrawableToImageView(getActivity(), stepOneImageView, STEP_ONE_RES_ID);
        UiUtils.setDrawableToImageView(getActivity(), stepTwoImageView, STEP_TWO_RES_ID);
        UiUtils.setDrawableToImageView(getActivity(), stepThreeImageView, STEP_THREER_RES_ID);
        UiUtils.setDrawableToImageView(getActivity(), stepFourImageView, STEP_FOUR_RES_ID);
    }

    /**
     * Header text for the stepper; subclasses override it, and the default is empty.
     */
    public String getTitle(){
        return "";
    }

    public boolean enableSecondActionButton(){
        return true;
    }

    public String getSecondActionButtonLabel(){
        return getString(R.string.app_bar_cancel_button);
    }

    public Runnable getSecondActionButtonRunnable(){
        return new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        };
    }


    public Runnable getBackArrowRunnable(){
        return new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        };
    }

    public boolean enableAppBarBackButton(){
        return true;
    }

    public boolean enablePhysicalBackButton(){
        return true;
    }

}
