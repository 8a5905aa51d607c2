/*
 * Static helpers shared by the plugin's screens: fragment transactions into a container view,
 * screen and dialog sizing, soft keyboard control, error text on custom input layouts, a single
 * global progress dialog, and a reusable two-button message dialog. The fragment methods that take
 * no container id use BaseActivity.FRAME_LAYOUT_CONTAINER, which is also where getCurrentFragment
 * looks, so fragments shown through them can be found again. Every showDialog overload funnels
 * into the string-based one, which sizes the dialog through adjustDialogWidth. showProgressDialog
 * and hideProgressDialog share the one static progressDialog field.
 */
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

public class UiUtils {


    /**
     * Only reference to the dialog from showProgressDialog; it is not cleared on dismissal, so
     * hideProgressDialog keeps reaching the last one shown.
     */
    private static ProgressDialog progressDialog;

    /**
     * Uses the platform android.app FragmentManager, not the AndroidX one, so fragments must be
     * android.app.Fragment and are found only through getFragmentManager, as getCurrentFragment
     * does. isAdded true puts the fragment on top of whatever the container holds; false replaces
     * everything in it. The back stack entry is named with TAG, which may be null.
     */
    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment, int containerFrameLayout, boolean isAdded, boolean addToBackStack, String TAG) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (isAdded) {
            fragmentTransaction.add(containerFrameLayout, fragment, TAG);
        } else {
            fragmentTransaction.replace(containerFrameLayout, fragment, TAG);
        }

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(TAG);
        }
        // commit schedules the transaction rather than running it at once, and the platform throws
        // IllegalStateException if it happens after the activity has saved its state.
        fragmentTransaction.commit();

    }


    /**
     * Targets the base activity's container with no tag, so the fragment can't be found by tag and
     * its back stack entry is unnamed.
     */
    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment, boolean isAdded, boolean addToBackStack) {
        addFragmentToActivity(activity, fragment, BaseActivity.FRAME_LAYOUT_CONTAINER, isAdded, addToBackStack, null);
    }

    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment, boolean isAdded, boolean addToBackStack, String TAG) {
        addFragmentToActivity(activity, fragment, BaseActivity.FRAME_LAYOUT_CONTAINER, isAdded, addToBackStack, TAG);
    }

    /**
     * Looks only in the base container through the platform manager, and returns null when no
     * fragment is there.
     */
    public static Fragment getCurrentFragment(Activity activity) {
        return activity.getFragmentManager().findFragmentById(BaseActivity.FRAME_LAYOUT_CONTAINER);

    }

    /**
     * Nests the fragment in parentFragment's own child manager; it always adds, never replaces,
     * and any back stack entry is named with an empty string rather than TAG.
     */
    public static void addFragmentToFragment(Fragment parentFragment, int containerResId, Fragment fragmentToBeAdded, boolean addToBackStack, String TAG) {
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.add(containerResId, fragmentToBeAdded, TAG);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack("");

        }
        fragmentTransaction.commit();
    }

    /**
     * Full display width in pixels, read from the default display's metrics and returned as a
     * float.
     */
    public static float getScreenWidth(Activity activity) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
    }


    public static float getScreenHeight(Activity activity) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // Trims the vertical padding; with a 1920-pixel display and a 16-pixel horz_item_padding
        // the result is 1920 - 32 = 1888.
        float neglectRegion=getNeglectRegion(activity);

        float screenHeight= mDisplayMetrics.heightPixels-  neglectRegion;
        return screenHeight;
    }

    public static float getNeglectRegion(Activity activity) {
        float neglectRegion = 0;
        // Twice the horz_item_padding dimension, converted to whole pixels by
        // getDimensionPixelSize.
        neglectRegion = neglectRegion+ (2*activity.getResources().getDimensionPixelSize(R.dimen.horz_item_padding));
        return neglectRegion;
    }

    //Hide soft keyboard
    public static void hideSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view attached to a window, since its token tells the input method which window
        // to close the keyboard for.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //Show soft keyboard
    public static void showSoftKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard rather than only opening it, so its effect depends on
        // whether it is already shown; no view is needed.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    public static void showProgressDialog(Activity activity) {
        // Each call replaces the single static reference, so a dialog still showing is dismissed
        // first; hideProgressDialog reaches only the most recently shown dialog.
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.alert_loading_contents));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so back presses don't close it; only hideProgressDialog or a later
        // showProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        // A no-op before the first show; after that it dismisses the last dialog again, which the
        // platform ignores when it is already closed.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
    }


    /**
     * Resolves the message from a string resource and delegates, so the same null layout rule
     * holds.
     */
    public static void setTextInputLayoutErrorMessage(FawryPluginCustomTextInputLayout textInputLayout, int stringId, Context context) {
        setTextInputLayoutErrorMessage(textInputLayout, context.getString(stringId));
    }

    public static void setTextInputLayoutErrorMessage(FawryPluginCustomTextInputLayout textInputLayout, String errorMessage) {
        // A null layout is silently ignored.
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(errorMessage);
        }

    }

    public static void setTextInputLayoutErrorToNull(FawryPluginCustomTextInputLayout textInputLayout) {
        if (textInputLayout != null) {
            // Clears the text before turning error display off; a null layout is ignored here too.
            textInputLayout.setError("");
            textInputLayout.setErrorEnabled(false);
        }

    }

    public static void setDrawableToImageView(Context context, ImageView imageView, int resId) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, resId));

    }

    public static void adjustDialogWidth(Context context, Dialog dialog) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.9) = 972, while the window keeps
        // its current height attribute. Callers here run this after setContentView and before
        // show.
        int dialogWidth = (int) (screenWidth * 0.9F); // 90% of the screen
        dialog.getWindow().setLayout(dialogWidth, dialog.getWindow().getAttributes().height);
    }




    /**
     * Shows a message in a cancelable dialog with a search box whose text highlights matching
     * parts of the message in yellow; OK only dismisses it.
     */
    public static void showDialogForTestingOnly(Activity activity, String message){
        final Dialog alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.custom_dialog_layout_for_testing);

        adjustDialogWidth(activity, alert);
        alert.setCancelable(true);
        TextView titleTXT = alert.findViewById(R.id.custom_dialog_title_id);
        titleTXT.setText("for testing");

        final TextView messageTextView = alert.findViewById(R.id.custom_dialog_message_id);
       EditText  searchEditText=alert.findViewById(R.id.search_edit_text);
       searchEditText.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
               // Earlier highlights go first, so a cleared or unmatched search shows none.
               messageTextView.setText(message);
               // An empty search leaves the plain message restored just above.
               if(editable==null||editable.toString().isEmpty())
               {
                   return;
               }

               String selectedText = editable.toString().toLowerCase();
               // Any value other than -1 lets the loop start; the first real search below
               // overwrites it.
               int selectionStart = message.indexOf(message);
               SpannableString spannable = new SpannableString( message);




                   // highlight every case-insensitive occurrence of the typed text
                   int start = 0 ;
                   while (start < messageTextView.length() && selectionStart != -1) {
                       // Both sides are lowercased so matching ignores case while the spans still
                       // mark positions in the original message. Example: message Banana, typed
                       // AN: matches at 1 and 3 give spans 1-3 and 3-5, then the search from 4
                       // returns -1.
                       selectionStart =message.toLowerCase().indexOf(selectedText,start);

                       // This leaves afterTextChanged entirely, keeping the spans applied by this search.
                       if (selectionStart == -1) return;
                       else {
                           BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.YELLOW);
                           spannable.setSpan(backgroundColorSpan, selectionStart, selectionStart + selectedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                           // The text view is reset after each span, so highlights appear as they
                           // are found.
                           messageTextView.setText(spannable, TextView.BufferType.SPANNABLE);

                       }
                       // Moving one past the match start, not its end, lets overlapping matches
                       // count: in aaa, typing aa highlights 0-2 and 1-3.
                       start = selectionStart + 1;


               }
           }

       });

        messageTextView.setText(message);
        alert.setCancelable(true);
        final Button ok_btn = alert.findViewById(R.id.custom_dialog_okBtn_id);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        ok_btn.setAllCaps(true);

        alert.show();
    }

    /**
     * Shows the exception's message under the title Exception with only a close button, which runs
     * a CloseActivityRunnable for the activity before dismissing; the dialog can't be cancelled.
     */
    public static void showDialog(Activity activity, Exception exception) {
        showDialog(activity, "Exception", exception.getMessage(), "close", null, new CloseActivityRunnable(activity)
                , null, false);
    }



    public static void showDialog(Activity activity, FawryException exception,boolean exitPlugin) {
        // A null title falls back to Exception. With exitPlugin false the close button only
        // dismisses the dialog.
        showDialog(activity, exception.getExceptionTitle()==null? "Exception" :exception.getExceptionTitle() , exception.getExceptionMessage(), "close", null, exitPlugin?new CloseActivityRunnable(activity):null
                , null, false);
    }




    public static void showDialog(final Activity activity, int titleResId, int messageResId, int postiveButtonTitleResId, int negativeButtonTitleResId,
                                  final Runnable postiveButtonRunnable, final Runnable negativeButtonRunnable, boolean isCancellable) {
        // Every id is resolved with getString, so the negative title is never null here and the
        // cancel button always shows.
        showDialog(activity, activity.getString(titleResId), activity.getString(messageResId), activity.getString(postiveButtonTitleResId), activity.getString(negativeButtonTitleResId),
                postiveButtonRunnable, negativeButtonRunnable, isCancellable);
    }

    /**
     * @param activity
     * @param title
     * @param message
     * @param postiveButtonTitle        if null or empty the ok button is hidden
     * @param negativeButtonTitle       if null the cancel button is hidden
     * @param cancelable
     * @param postiveButtonRunnable
     * @param negativeButtonRunnable
     */
    public static void showDialog(final Activity activity, String title, String message, String postiveButtonTitle, String negativeButtonTitle,
                                  final Runnable postiveButtonRunnable, final Runnable negativeButtonRunnable, boolean cancelable) {
        final Dialog alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.custom_dialog_layout);

        adjustDialogWidth(activity, alert);
        alert.setCancelable(cancelable);
        TextView titleTXT = alert.findViewById(R.id.custom_dialog_title_id);

        titleTXT.setText(title);


        TextView messageTXT = alert.findViewById(R.id.custom_dialog_message_id);
        messageTXT.setText(message);

        alert.setCancelable(cancelable);
        Button ok_btn = alert.findViewById(R.id.custom_dialog_okBtn_id);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The runnable runs before dismiss, so it still sees the dialog open.
                if (postiveButtonRunnable != null) {
                    postiveButtonRunnable.run();

                }
                alert.dismiss();
            }
        });
        // Null or empty hides the positive button, whereas only null hides the negative one; an
        // empty negative title leaves a blank but visible cancel button.
        if (postiveButtonTitle == null || postiveButtonTitle.equals("")) {
            ok_btn.setVisibility(View.GONE);
        } else {
            ok_btn.setText(postiveButtonTitle);
            ok_btn.setVisibility(View.VISIBLE);
        }




        Button cancel_btn = alert.findViewById(R.id.custom_dialog_cancelBtn_id);
        if (negativeButtonTitle == null) {
            cancel_btn.setVisibility(View.GONE);
            // The cast requires the OK button's parent to be a LinearLayout; the width of 150 is
            // in pixels, not dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ok_btn.getLayoutParams();
            params.width = 150;
            ok_btn.setLayoutParams(params);
        } else {
            cancel_btn.setText(negativeButtonTitle);
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the OK button: the runnable, when given, runs before dismissal.
                if (negativeButtonRunnable != null) {
                    negativeButtonRunnable.run();
                }
                alert.dismiss();
            }
        });
        ok_btn.setAllCaps(true);
        cancel_btn.setAllCaps(true);

        alert.show();

    }

}
