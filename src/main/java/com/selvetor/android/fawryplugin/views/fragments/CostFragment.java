/*
 * Builds a two-column table of cost entries from the total cost held by FinancialTrxManager. After
 * the view exists, initUI finds the table and drawCosts adds the order amount, shipping fees and
 * fixed fees, each only when present and nonzero, and then the total. Every entry goes through
 * inflateCostLayout, which fills a row that holds one view or else appends a new row, so entries
 * pair up two per row. redrawCostViews empties the table and draws again; it needs
 * costTableLayout, so it works only once the view has been created.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.Nullable;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.TotalCost;
import com.selvetor.android.fawryplugin.views.cutomviews.CostView;

public class CostFragment extends Fragment {


    public static final String COST_FRAGMENT_TAG = "cost_fragment_tag";


    private TableLayout costTableLayout;
    private View fragmentView;


    public CostFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_cost, container, false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        initUI();
    }


    private void initUI(){

        costTableLayout = fragmentView.findViewById(R.id.cost_table_view);
        drawCostLayout();
    }


    /**
     * The total cost is read again on each call, so a redraw shows any change made through
     * FinancialTrxManager since the last draw.
     */
    private void drawCostLayout(){
        TotalCost totalCost = FinancialTrxManager.getInstance().getTotalCost();
        drawCosts(totalCost);
    }




    /**
     * The order of these calls sets the order on screen. Example: with order amount and shipping
     * fees nonzero and fixed fees zero, the first two share row 0 and the total starts row 1. With
     * only the order amount, the total goes beside it in row 0.
     */
    private void drawCosts(TotalCost totalCost){
        Cost orderAmountCost = getCost("order_amount",totalCost);
        if(orderAmountCost!=null && orderAmountCost.getValue() !=0)
            inflateCostLayout(orderAmountCost); //order amount cost


        Cost shippingFeesCost = getCost("shipping_fees",totalCost);
        if(shippingFeesCost!=null && shippingFeesCost.getValue() !=0)
            inflateCostLayout(shippingFeesCost); //shipping fees cost


        Cost fixedFeesCost = getCost("fixed_fees",totalCost);
        if(fixedFeesCost!=null && fixedFeesCost.getValue() !=0)
            inflateCostLayout(fixedFeesCost); //fixed fees cost


        inflateCostLayout(totalCost); //total cost
    }


    /**
     * Linear search that returns the first item whose code equals costCode, or null when none
     * matches. drawCosts skips a null the same way it skips a zero value.
     */
    private Cost getCost(String costCode, TotalCost totalCost){
        Cost cost=null;
        for(Cost costItem : totalCost.getCosts()){
            if(costItem.getCode().equals(costCode)){
                cost = costItem;
                break;
            }
        }
        return cost;
    }


    /**
     * The row is picked before the view is built, so instantiateCostCustomView can count the views
     * already in that row.
     */
    private void  inflateCostLayout(Object  costObject){

        Object [] objectArray = needToAddNewRow();
        Boolean needToAddNewView = (Boolean) objectArray[0];
        Integer tableRowIndex = (Integer) objectArray[1];

        TableRow tableRow = getSuitableTableRow(needToAddNewView, tableRowIndex);
        CostView costView = instantiateCostCustomView(tableRow,costObject);

        //Set margin at top and bottom if the total cost!
        if(costObject instanceof TotalCost) {
            // Replaces the row's layout params, so a reused row that had only a top margin now
            // gets both margins.
            setTableRowMargin(tableRow,true,true);
        }
        tableRow.addView(costView);

    }


    /**
     * New layout params are built on each call, so any margins set earlier on the row are
     * replaced, not merged. getDimension returns pixels as a float, and the cast drops any
     * fraction.
     */
    private void setTableRowMargin(TableRow tableRow, boolean setTopMargin, boolean setBottomMargin){

        TableLayout.LayoutParams tableLayoutParams =new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
        if(setTopMargin){
            int topMargin = (int) (getResources().getDimension(R.dimen.margin_top_between_table_rows));
            tableLayoutParams.topMargin = topMargin;
        }

        if(setBottomMargin){
            int bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_between_table_rows));
            tableLayoutParams.bottomMargin = bottomMargin;
        }

        tableRow.setLayoutParams(tableLayoutParams);
    }


    private CostView instantiateCostCustomView(TableRow tableRow, Object object){
        String titleText =null;
        String valueText =null;
        double costValue = 0;
        // Anything that is not a TotalCost is cast to Cost, so an object of any other type would
        // throw ClassCastException.
        boolean isTotalCost = object instanceof TotalCost;
        if(!isTotalCost){
            titleText = getString(((Cost) object).getTitleResId());
            valueText= ((Cost) object).getDisplayedValue();
            costValue=((Cost) object).getValue();

        } else {
            titleText = getString(((TotalCost) object).getTitleResId());
            valueText= ((TotalCost) object).getDisplayedValue();
            costValue=((TotalCost) object).getValue();
        }

        CostView costView = new CostView(getActivity(),titleText,valueText,costValue,isTotalCost);

        TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        int span = 1;
        if(isTotalCost && tableRow.getChildCount()==0){ // in case the cost item is total cost and there is no childs at the row so should span to all available columns
            span = 2;
        }
        tableRowLayoutParams.gravity= Gravity.CENTER;
        tableRowLayoutParams.span= span;

        costView.setLayoutParams(tableRowLayoutParams);

        return costView;
    }



    /**
     * Returns a pair packed as {Boolean needToAddNewView, Integer rowIndex}. The loop keeps the
     * last TableRow that holds exactly one view. An empty table gives {true, 0}, and
     * getSuitableTableRow then ignores the index.
     */
    private Object [] needToAddNewRow(){
        Object [] objectArray  = new Object[2];
        boolean needToAddNewView =true;
        Integer tableRowIndex = 0;
        for(int i=0;i<costTableLayout.getChildCount();i++){
            if( costTableLayout.getChildAt(i) instanceof TableRow){
                TableRow tableRow = (TableRow) costTableLayout.getChildAt(i);
                if(tableRow.getChildCount()==1) {
                    needToAddNewView = false;
                    tableRowIndex = i;
                }
            }
        }
        objectArray[0] = needToAddNewView;
        objectArray[1] = tableRowIndex;
        return objectArray;
    }



    private TableRow getSuitableTableRow(boolean needToInstantiate,int rowIndex){
        TableRow tableRow = null;

        if(needToInstantiate) {
            tableRow = instantiateNewTableRow();
            costTableLayout.addView(tableRow);
        } else {
            tableRow=  (TableRow) costTableLayout.getChildAt(rowIndex);
        }
        return tableRow;
    }


    private TableRow instantiateNewTableRow(){
        TableRow tableRow = new TableRow(getActivity());
        // The tag is the child count before the row is added, so it matches the index the row gets
        // when getSuitableTableRow appends it.
        int tagNumber = costTableLayout.getChildCount();
        tableRow.setTag(String.valueOf(tagNumber));
        setTableRowMargin(tableRow,true,false);
        return  tableRow;
    }


    public void redrawCostViews() {
        // The table must be cleared first because needToAddNewRow scans the existing rows. Old
        // rows left in place would take new entries into their free slots.
        costTableLayout.removeAllViews();
        drawCostLayout();
    }

}
