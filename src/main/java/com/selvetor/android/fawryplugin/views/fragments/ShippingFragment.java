/*
 * Drives a shipping step that runs before a payment screen. The user types a receiver name and an
 * address line, picks governorate, city and area from chooser dialogs, then picks a courier and a
 * delivery type. Address options come from a shipping-info request made on the first governorate
 * tap, and couriers come from a fee-calculation request made once the address is complete. Every
 * pick comes back through onChooserListItemClick, which stores the selection and clears the fields
 * that depend on it, including the stored shipping cost. On continue, the inputs are validated,
 * the address goes into CustomerManager's customer data, the courier and delivery type go to
 * ShippingManager, and the payment fragment is added.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.Area;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesResponse;
import com.selvetor.android.fawryplugin.models.City;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.Courier;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.Governorate;
import com.selvetor.android.fawryplugin.models.SelectedShippingAddress;
import com.selvetor.android.fawryplugin.models.ShippingInfoResponse;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.dialogs.CustomChooserListDialog;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.List;

public class ShippingFragment extends BaseFragment implements ChooserListItemOnClickInterface {
    /**
     * Level markers passed to resetShippingViews to tell it which address level just changed, and
     * so which lower levels to clear.
     */
    private final int RESET_GOVERNORATE = 0;
    private final int RESET_CITY = 1;
    private final int RESET_AREA = 2;
    public static final String SHIPPING_FRAGMENT_TAG = "shipping_fragment_tag";
    private FawryPluginCustomTextInputLayout receiverTextInputLayout;
    private FawryPluginCustomTextInputLayout addressTextInputLayout;
    private FawryPluginCustomTextInputLayout governorateTextInputLayout;
    private FawryPluginCustomTextInputLayout cityTextInputLayout;
    private FawryPluginCustomTextInputLayout areaTextInputLayout;
    private FawryPluginCustomTextInputLayout courierTextInputLayout;
    private FawryPluginCustomTextInputLayout deliveryTypeTextInputLayout;
    private FawryPluginCustomEditText receiverEditText;
    private FawryPluginCustomEditText addressEditText;
    private FawryPluginCustomEditText governorateEditText;
    private FawryPluginCustomEditText cityEditText;
    private FawryPluginCustomEditText areaEditText;
    private FawryPluginCustomEditText courierEditText;
    private FawryPluginCustomEditText deliveryTypeEditText;
    private FawryPluginCustomButton continueButton;
    private View fragmentView;
    /**
     * Stays null until a shipping-info load succeeds; the governorate tap checks for null to
     * decide between loading and opening the dialog.
     */
    private ShippingInfoResponse shippingInfo;
    /**
     * The three address selections form a chain: a city is only offered from the selected
     * governorate and an area only from the selected city, and changing a level nulls every level
     * below it.
     */
    private Governorate selectedGovernorate;
    private City selectedCity;
    private Area selectedArea;
    private Courier selectedCourier;
    /**
     * Null means couriers have not been fetched for the current address; any address change sets
     * it back to null so the next courier tap fetches again.
     */
    private List<Courier> couriers;
    private DeliveryDataModel selectedDeliveryDataModel;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container ,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shipping, container, false);
    }

    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fragmentView must be set before initUi runs, because every init helper looks up its
        // views through this field.
        fragmentView = view;
        initUi(fragmentView);
    }

    private void loadShippingInfo(){
        loadShippingInfo(false);
    }

    /**
     * When the flag is true, success simulates a governorate tap; shippingInfo is set by then, so
     * that tap opens the dialog instead of loading again. A failed load leaves shippingInfo null,
     * so the next tap retries.
     */
    private void loadShippingInfo(final boolean populateResultToGovernorateViews){
        ShippingManager.getInstance().loadShippingInfo(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object result) {
                shippingInfo = (ShippingInfoResponse) result;
                if(populateResultToGovernorateViews){
                    // program clicks on governorate to unleash chooser dialog
                    governorateEditText.performClick();
                }
            }

            @Override
            public void onFailure(AppException exception) {

            }
        });
    }

    private void populateSpinnerWithData(List<? extends ChooserListDialogItemInterface> chooserList, String title){
        // Passing this as the listener routes every pick in any of the five dialogs to
        // onChooserListItemClick, where the item's type decides which field it fills.
        CustomChooserListDialog chooserListDialog = (CustomChooserListDialog) CustomChooserListDialog.getChooserListDialog(getActivity(), this, title, 0, chooserList);
        if(chooserListDialog != null){
            chooserListDialog.show();
        }else{
            Toast.makeText(getActivity(),"error occurred", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initUi(View targetView) {
        // The shipping and delivery views are looked up before the continue button is wired, so
        // every field the click handler reads has been assigned by then.
        super.initUi(targetView);
        initShippingInfoViews();
        initShippingDeliveryTypeViews();
        continueButton = targetView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer and courier data are written only after every check passes, and before
                // the payment fragment is added, so that fragment can read them from the managers.
                if(isDataValid()){
                    fillCustomerDataWithShippingData();
                    fillShippingCourierData();
                     UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(),
                            new PaymentFragment(),false, true, "payment_fragment_tag");
                }
            }
        });
    }

    private void fillShippingCourierData() {
        ShippingManager.getInstance().setSelectedCourier(selectedCourier);
        ShippingManager.getInstance().setSelectedDeliveryDataModel(selectedDeliveryDataModel);
    }

    private void fillCustomerDataWithShippingData() {
        // Trimming makes a name or address made only of spaces count as empty here and in
        // isShippingInfoValid.
        String receiverName = receiverEditText.getText().toString().trim();
        String addressLine = addressEditText.getText().toString().trim();

        CustomerData customerData = CustomerManager.getInstance().getCustomerData();
        // The selected governorate, city and area are stored by code, not by title. All three must
        // be non-null; both callers reach this only after isShippingInfoValid has passed.
        SelectedShippingAddress selectedShippingAddress =
                new SelectedShippingAddress(receiverName, addressLine, selectedGovernorate.getCode(),
                        selectedCity.getCode(), selectedArea.getCode());

        // The first call creates the customer data around the address. Later calls replace only
        // the address on the existing object, so its other fields stay as they are.
        if(customerData == null){
            CustomerManager.getInstance().setCustomerData(new CustomerData(selectedShippingAddress));
        }else {
            customerData.setSelectedShippingAddress(selectedShippingAddress);
        }
    }

    private boolean isDataValid() {
        // The && short-circuits, so courier errors are checked and shown only once the address is
        // complete, and only one error is marked per click.
        if(isShippingInfoValid() && isCourierDataValid()){
            return  true;
        }

        return false;
    }

    private boolean isCourierDataValid() {
        // The courier is checked before the delivery type. If both are missing, only the courier
        // field gets an error.
        if(selectedCourier == null){
            UiUtils.setTextInputLayoutErrorMessage(courierTextInputLayout,
                    getString(R.string.courier_validation_error_message));
            return  false;
        }else if (selectedDeliveryDataModel == null){
            UiUtils.setTextInputLayoutErrorMessage(deliveryTypeTextInputLayout,
                    getString(R.string.delivery_type_validation_error_message));
            return  false;
        }
        return true;
    }

    private boolean isShippingInfoValid() {
        String receiverName = receiverEditText.getText().toString().trim();
        String addressLine = addressEditText.getText().toString().trim();

        // Checks run in a fixed order and the first failure marks its own field and stops. For
        // example, a name of "  " trims to empty and gets the receiver error even when governorate
        // and address are also missing.
        if(receiverName.isEmpty()){
            UiUtils.setTextInputLayoutErrorMessage(receiverTextInputLayout,
                    getString(R.string.receiver_name_validation_error_message));
            return  false;
        }else if(selectedGovernorate == null){
            UiUtils.setTextInputLayoutErrorMessage(governorateTextInputLayout,
                    getString(R.string.governorate_validation_error_message));
            return false;
        }else if(selectedCity == null){
            UiUtils.setTextInputLayoutErrorMessage(cityTextInputLayout,
                    getString(R.string.city__validation_error_message));
            return false;
        }else if(selectedArea == null){
            UiUtils.setTextInputLayoutErrorMessage(areaTextInputLayout,
                    getString(R.string.area_validation_error_message));
            return false;
        }else if(addressLine.isEmpty()){
            UiUtils.setTextInputLayoutErrorMessage(addressTextInputLayout,
                    getString(R.string.address__validation_error_message));
            return false;
        }
        return  true;
    }


    private void initShippingInfoViews() {
        // init  shipping info : 1- receivers info
        //                      2- shipping info
        initReceiverInfoViews();
        initShippingViews();
    }


    private void initShippingViews() {
        // init shipping info views
        governorateTextInputLayout = fragmentView.findViewById(R.id.governorate_text_input_layout);
        governorateEditText = fragmentView.findViewById(R.id.governorate_edit_text);
        governorateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without shipping info, the tap starts a load whose success taps this field
                // again, so one user tap opens the dialog once the data arrives.
                if(shippingInfo != null){
                    List<Governorate> governorates = shippingInfo.getGovernorates();
                    populateSpinnerWithData(governorates, getString(R.string.governorate_spinner_title));
                }else{
                    loadShippingInfo(true);
                }
            }
        });

        cityTextInputLayout = fragmentView.findViewById(R.id.city_text_input_layout);
        cityEditText = fragmentView.findViewById(R.id.city_edit_text);
        cityEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cities can only be listed from a chosen governorate; otherwise the tap marks the
                // governorate field instead.
                if(selectedGovernorate != null){
                    List<City> cities = selectedGovernorate.getCities();
                    populateSpinnerWithData(cities, getString(R.string.city_spinner_title));
                }else{
                    governorateTextInputLayout.setError(getString(R.string.governorate_validation_error_message));
                }
            }
        });

        areaTextInputLayout = fragmentView.findViewById(R.id.area_text_input_layout);
        areaEditText = fragmentView.findViewById(R.id.area_edit_text);
        areaEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Areas come only from the chosen city; with no city, the error goes on the city
                // field.
                if(selectedCity != null){
                    List<Area> areas = selectedCity.getAreas();
                    populateSpinnerWithData(areas, getString(R.string.area_spinner_title));
                }else{
                    UiUtils.setTextInputLayoutErrorMessage(cityTextInputLayout,
                            getString(R.string.city__validation_error_message));
                }
            }
        });
    }

    private void initReceiverInfoViews() {
        // initialize receiver info views
        receiverTextInputLayout = fragmentView.findViewById(R.id.receiver_text_input_layout);
        receiverEditText = fragmentView.findViewById(R.id.receiver_edit_text);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is a deletion and must pass. Otherwise the chunk is kept only when
                // every inserted character is a letter or whitespace, so typing "5" and a paste of
                // "a1" are both dropped.
                if (source.equals("")){ // for backspace
                    return source;
                }
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(source.charAt(i)) && !Character.isWhitespace(source.charAt(i))) {
                        return "";
                    }
                }
                return source;
            }
        };
        // setFilters replaces the view's whole filter array, so this letter filter is the only one
        // applied to the receiver field.
        receiverEditText.setFilters(new InputFilter[] {inputFilter});

        addressTextInputLayout = fragmentView.findViewById(R.id.address_text_input_layout);
        addressEditText = fragmentView.findViewById(R.id.address_edit_text);
    }

    private void initShippingDeliveryTypeViews() {
        // init courier views
        courierTextInputLayout = fragmentView.findViewById(R.id.courier_text_input_layout);
        courierEditText = fragmentView.findViewById(R.id.courier_edit_text);
        courierEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The courier tap first validates the whole address, marking the first missing
                // field. An incomplete address also clears any courier, delivery type and fee left
                // from before.
                if(isShippingInfoValid()){
                    if(couriers == null){
                        // With no cached couriers, the fetch is started with the populate flag,
                        // and its success taps this field again to open the dialog.
                        startShippingCalculationRequest(true);

                    }else{
                        populateSpinnerWithData(couriers, getString(R.string.courier_spinner_title));
                    }
                }else{
                    resetCourierViews();
                }
            }
        });

        // init delivery type views
        deliveryTypeTextInputLayout = fragmentView.findViewById(R.id.delivery_type_text_input_layout);
        deliveryTypeEditText = fragmentView.findViewById(R.id.delivery_type_edit_text);
        deliveryTypeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delivery type can only be listed once a courier is picked from a fetched list.
                // The picked courier is found in couriers by equals, and that list entry supplies
                // the delivery options.
                if(couriers != null && selectedCourier != null){
                    int courierIndex = couriers.indexOf(selectedCourier);
                    Courier relatedCourier = couriers.get(courierIndex);
                    List<DeliveryDataModel> deliveryDataModels = relatedCourier.getDeliveryDataModels();
                    populateSpinnerWithData(deliveryDataModels,getString(R.string.delivery_type_spinner_title));
                }else{
                    Toast.makeText(getActivity(), getString(R.string.courier_validation_error_message)
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Both the text and the selection are cleared, so validation and the field stay in step, and
     * the shipping fee of the cleared delivery type goes with them.
     */
    private void resetCourierViews() {
        courierEditText.setText("");
        deliveryTypeEditText.setText("");
        selectedCourier = null;
        selectedDeliveryDataModel = null;
        FinancialTrxManager.getInstance().addShippingCost(new Cost(R.string.cost_shipping, "shipping_fees", 0));
    }

    /**
     * The dialog returns the picked item as Object, and its runtime type decides which field it
     * fills. Picking a governorate clears city and area, and picking a city clears area; each
     * address pick clears the courier. Picking another courier clears the delivery type.
     */
    @Override
    public void onChooserListItemClick(Object selectedObject) {
        if(selectedObject instanceof Governorate){
            selectedGovernorate = (Governorate) selectedObject;
            governorateEditText.setText(selectedGovernorate.getItemTitle());
            resetShippingViews(RESET_GOVERNORATE);
        }else if (selectedObject instanceof City){
            selectedCity = (City) selectedObject;
            cityEditText.setText(selectedCity.getItemTitle());
            resetShippingViews(RESET_CITY);
        }else if (selectedObject instanceof Area){
            selectedArea = (Area) selectedObject;
            areaEditText.setText(selectedArea.getItemTitle());
            resetShippingViews(RESET_AREA);
        }else if (selectedObject instanceof Courier){
            // Re-picking the same courier keeps the chosen delivery type and its fee. The reset
            // must run before the assignment below, because resetCourierViews nulls
            // selectedCourier and clears the courier text.
            if (!selectedObject.equals(selectedCourier)) {
                resetCourierViews();
            }
            selectedCourier = (Courier) selectedObject;
            // The text is set after the reset so the clear above does not wipe it.
            courierEditText.setText(selectedCourier.getName());
        }else if(selectedObject instanceof DeliveryDataModel)
        {
            // Each delivery-type pick replaces the shipping cost with this model's fee. A later
            // courier change or address change sets that cost back to 0 through resetCourierViews.
            selectedDeliveryDataModel = (DeliveryDataModel) selectedObject;
            deliveryTypeEditText.setText(selectedDeliveryDataModel.getName());
            //add to the financial shipping cost
            FinancialTrxManager.getInstance().addShippingCost(new Cost(R.string.cost_shipping, "shipping_fees", selectedDeliveryDataModel.getShippingFees()));
        }

    }

    /**
     * Only levels below the changed one are cleared. RESET_AREA has no case because no address
     * level depends on the area. Couriers and their fees depend on the whole address, so every
     * change drops them and the next courier click fetches them again.
     */
    private void resetShippingViews(int comingFrom) {
        // Clearing the cache here is what makes startShippingCalculationRequest fetch fresh
        // couriers for the new address.
        couriers = null;
        resetCourierViews();
        // The switch only clears the address levels below the changed one. The courier reset above
        // applies to every level.
        switch (comingFrom){
            case RESET_GOVERNORATE:{
                // reset city and area views
                selectedCity = null;
                selectedArea = null;
                cityEditText.setText("");
                areaEditText.setText("");
                break;
            }case RESET_CITY:{
                // reset area view
                selectedArea = null;
                areaEditText.setText("");
                break;
            }
        }
    }

    private void startShippingCalculationRequest(){
        // Runs the fetch without reopening the courier dialog when it completes.
        startShippingCalculationRequest(false);
    }

    private void startShippingCalculationRequest(final boolean populateResultToCourierViews){
        // The request is sent only when no couriers are cached for the current address. The
        // current address is written to the customer data just before it goes out.
        if(couriers == null){
            fillCustomerDataWithShippingData();
            ShippingManager.getInstance().startShippingCalculationRequest(getActivity(), new OnRequestComplete() {
                @Override
                public void onSuccess(Object result) {
                    CalculateShippingFeesResponse response = (CalculateShippingFeesResponse) result;
                    // couriers is assigned only here. Changing governorate, city or area
                    // afterwards clears it (resetShippingViews).
                    couriers = response.getCouriers();
                    // With the flag set, a simulated courier tap runs the click handler again;
                    // couriers is now non-null, so it opens the chooser.
                    if(populateResultToCourierViews){
                        // program clicks on courier to unleash chooser dialog
                        courierEditText.performClick();
                    }
                }

                @Override
                public void onFailure(AppException exception) {

                }
            });
        }else{
            // With couriers already cached there is nothing to fetch, so only the dialog is
            // reopened when requested.
            if(populateResultToCourierViews){
                // program clicks on courier to unleash chooser dialog
                courierEditText.performClick();
            }
        }
    }



    @Override
    public void onDestroy() {
        // Adds nothing to the base teardown.
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        // Text for the stepper header while this step is shown.
        return getString(R.string.shipping_stepper_header);
    }
}
