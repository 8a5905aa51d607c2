/*
 * Builds a chooser dialog that sits at the bottom of the screen, lists items in a RecyclerView and
 * reports the tapped item back to a caller. The static factory getChooserListDialog inflates the
 * layout and fills the optional header. It then gets a new dialog through getInstance, which also
 * stores it in a static field, and attaches an adapter; the caller shows the returned dialog.
 * Tapping an item passes that row's tag to the click handler and dismisses the dialog held in the
 * static field. Touches that no view consumes close the dialog only when the finger barely moved.
 */
package com.selvetor.android.fawryplugin.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;

import java.util.List;

public class CustomChooserListDialog extends Dialog implements Animation.AnimationListener {

    private int mActionBarHeight = 0;
    private Activity mActivity;
    /**
     * Overwritten by every getInstance call; the item click listener dismisses through this field,
     * so it closes whichever dialog was created last.
     */
    private static CustomChooserListDialog instance;

    /**
     * Always creates a fresh dialog rather than reusing the stored one, then records it as the
     * current instance.
     */
    public static CustomChooserListDialog getInstance(Activity hostActivity, int actionBarHeight){
        instance = new CustomChooserListDialog(hostActivity, actionBarHeight);
        return instance;
    }

    private CustomChooserListDialog(Activity hostActivity, int actionBarHeight) {
        super(hostActivity, R.style.ChooserDialogTheme);
        mActivity = hostActivity;
        mActionBarHeight = actionBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.dialog_background_color);
        int width = (int) UiUtils.getScreenWidth(mActivity);
        // The window height leaves room for the host's action bar. With a 1920-pixel screen and
        // actionBarHeight 168 the window is 1752 tall, and bottom gravity keeps the top 168 pixels
        // of the activity uncovered.
        int height = (int) (UiUtils.getScreenHeight(mActivity) - mActionBarHeight);
        getWindow().setLayout(width, height);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        // Clears only the dim flag and keeps the other flags, so the uncovered activity area above
        // the dialog is not darkened.
        wmlp.flags = wmlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(wmlp);
    }


    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }


    private float startX, startY;

    /**
     * Treats a gesture as a tap when it moved no more than 5 pixels on each axis. Down at (10, 10)
     * and up at (14, 12) gives differences 4 and 2, a tap; up at (10, 20) gives 10 on Y, not a
     * tap.
     */
    private boolean isAClick(float prevX, float currentX, float prevY, float currentY) {
        float differenceX = Math.abs(prevX - currentX);
        float differenceY = Math.abs(prevY - currentY);
        if (differenceX > 5 || differenceY > 5) {
            return false;
        }
        return true;
    }

    /**
     * Dialog receives here the touches that no view in its window consumed. The down position is
     * kept in startX and startY and compared with the up position to decide whether to dismiss.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float finishX = event.getX();
                float finishY = event.getY();

                if (isAClick(startX, finishX, startY, finishY)) {
                    dismiss();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, even when it closed the dialog.
        return false;
    }

    /**
     * Returns null when data is null or empty, so callers must check before calling show. The
     * returned dialog is not yet shown, and its window sizing runs in onCreate when it is first
     * shown.
     */
    public static Dialog getChooserListDialog(final Activity activity, ChooserListItemOnClickInterface onClickHandler,
                                              String title, int actionBarHeight, List<? extends ChooserListDialogItemInterface> data){
        if(data != null && data.size() > 0){

            View dialogContainer = activity.getLayoutInflater().inflate(R.layout.chooser_list_dialog_layout, null);
            LinearLayout dialogHeaderLayout = dialogContainer.findViewById(R.id.dialog_header_layout);
            TextView dialogHeaderTitle = dialogContainer.findViewById(R.id.dialog_header_title);
            RecyclerView chooserRecyclerView = dialogContainer.findViewById(R.id.chooser_recycler_view);
            chooserRecyclerView.setLayoutManager(new LinearLayoutManager(activity));


            // A null title removes the whole header row; an empty string still shows an empty
            // header.
            if(title != null){
                dialogHeaderTitle.setText(title);
            } else {
                dialogHeaderLayout.setVisibility(View.GONE);
            }

            Dialog chooserListDialog = CustomChooserListDialog.getInstance(activity, actionBarHeight);
            // The title feature has to be requested before setContentView, since a window rejects
            // feature requests once content has been added.
            chooserListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            chooserListDialog.setContentView(dialogContainer);

            chooserRecyclerView.setAdapter(new ChooserItemsAdapter(activity, onClickHandler, data));

            return chooserListDialog;
        } else {

            return null;
        }
    }


    /**
     * Binds each chooser item to a row with an icon and a title, and keeps the item's tag on the
     * row view for the click callback.
     */
    private static class ChooserItemsAdapter extends RecyclerView.Adapter<ChooserItemsAdapter.ItemHolder> {

        List<? extends ChooserListDialogItemInterface> mChooserListItems;
        Context mContext;

        private ChooserListItemOnClickInterface mOnClickHandler;

        public ChooserItemsAdapter(Context context, ChooserListItemOnClickInterface onClickInterface, List<? extends ChooserListDialogItemInterface> chooserListItems) {
            mChooserListItems = chooserListItems;
            mContext = context;
            mOnClickHandler = onClickInterface;
        }


        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View chooserItemsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chooser_list_item, parent, false);
            return new ItemHolder(chooserItemsView);
        }

        @Override
        public int getItemCount() {
            return mChooserListItems.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public ChooserListDialogItemInterface getItem(int position){
            return mChooserListItems.get(position);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {

            final ChooserListDialogItemInterface chooserListItem = getItem(position);

            // An icon id of 0 means no icon; INVISIBLE rather than GONE keeps the icon's space so
            // titles stay aligned across rows.
            if(chooserListItem.getIcon() == 0){
                holder.icon.setVisibility(View.INVISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                UiUtils.setDrawableToImageView(mContext, holder.icon, chooserListItem.getIcon());
            }

            if(chooserListItem.getItemTitle() != null){
                holder.title.setText(chooserListItem.getItemTitle());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }

            // Holders are recycled, so the tag is cleared for items without one; otherwise a click
            // would report the tag of an item previously bound to this row.
            if(chooserListItem.getItemTag() != null){
                holder.view.setTag(chooserListItem.getItemTag());
            } else {
                holder.view.setTag(null);
            }

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is optional; with none set, a click only closes the dialog.
                    if(mOnClickHandler != null){
                        mOnClickHandler.onChooserListItemClick(v.getTag());
                    }
                    instance.dismiss();
                }
            });
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public View view ;
            public ImageView selectedIcon;

            public ItemHolder(View view) {
                super(view);
                this.icon = view.findViewById(R.id.list_item_icon);
                this.title = view.findViewById(R.id.list_item_title);
                this.selectedIcon = view.findViewById(R.id.selected_icon);
                this.view = view;
            }
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Closes the dialog when an animation this dialog listens to finishes.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        super.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
