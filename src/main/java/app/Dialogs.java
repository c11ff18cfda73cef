/*
 * Static helpers that build and show the app's dialogs and toasts, wiring each button to the
 * listener classes beside them. Access dialogs chain three objects: showAccessConfirmDialog wraps
 * its handlers in an AccessResultListener, and showAccessDialog wraps that in an
 * AccessCheckListener for both buttons and a CancelListener for cancel. The password check then
 * decides which handler runs. View dialogs use a custom layout, with DismissAndCheckListener on
 * the first button and ConfirmClickListener on an optional second one. Each show call swallows
 * exceptions, so a failed show leaves the caller with an unshown dialog or null.
 */
package app;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoPair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public abstract class Dialogs {
    /**
     * Sets the message and the three standard buttons (button1 to button3 are positive, negative
     * and neutral) to the normal text size. Views that are not found are skipped.
     */
    public static void setDialogTextSize(AlertDialog dialog) {
        Context c = dialog.getContext();
        TextView tview = (TextView) dialog.findViewById(android.R.id.message);
        Button b1 = (Button) dialog.findViewById(android.R.id.button1);
        Button b2 = (Button) dialog.findViewById(android.R.id.button2);
        Button b3 = (Button) dialog.findViewById(android.R.id.button3);

        if (tview != null)
            tview.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(R.dimen.text_size_normal));
        if (b1 != null)
            b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(R.dimen.text_size_normal));
        if (b2 != null)
            b2.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(R.dimen.text_size_normal));
        if (b3 != null)
            b3.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(R.dimen.text_size_normal));
    }

    /**
     * Accepts null, which showProgressDialog returns when show fails.
     */
    public static void setProgressTextSize(ProgressDialog dialog) {
        if (dialog != null) {
            Context c = dialog.getContext();
            TextView tview = (TextView) dialog.findViewById(android.R.id.message);
            if (tview != null) tview.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(R.dimen.text_size_normal));
        }
    }

    /**
     * Shows a fixed about box with HTML text from the acercade string. Context must be an Activity
     * because it is cast for setOwnerActivity.
     */
    public static void showAboutDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.menuacercade);
        dialog.setTitle("MSSC System");
        dialog.setCancelable(true);

        TextView text = (TextView) dialog.findViewById(R.id.TextView01);
        text.setText(Html.fromHtml(context.getString(R.string.acercade)));

        ImageView image = (ImageView) dialog.findViewById(R.id.ImageView01);
        image.setImageResource(R.drawable.ic_launcher);

        Button bt = (Button) dialog.findViewById(R.id.Button01);
        bt.setOnClickListener(new DismissClickListener(dialog));

        // The window is stretched to fill the screen in both directions.
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = WindowManager.LayoutParams.FILL_PARENT;
        param.width = WindowManager.LayoutParams.FILL_PARENT;
        param.horizontalMargin = 1.0f;
        dialog.getWindow().setAttributes(param);
        dialog.setOwnerActivity((Activity) context);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Message only: there is no extra view and no second button, so only the dismissing first
     * button appears.
     */
    public static Dialog showInfoDialog(final Context context, String titulo, String msg) {
        return buildViewDialog(context, titulo, msg, null, null, null, null);
    }

    /**
     * buttonName is passed as the negative text, so it labels the second button, handler runs on
     * it, and the first button becomes Cancelar.
     */
    public static Dialog showViewDialog(final Context context, String titulo, View view, String buttonName, DialogActionCallback handler) {
        return buildViewDialog(context, titulo, "", view, null, buttonName, handler);
    }

    public static Dialog showViewDialogWithButtons(final Context context, String titulo, View view, String positiveButton, String negativeButton,
                                                   DialogActionCallback handler) {
        return buildViewDialog(context, titulo, "", view, positiveButton, negativeButton, handler);
    }

    /**
     * Fills the acercade layout with an optional HTML message, an optional extra view, a first
     * button that dismisses, and an optional second button for the handler. Requires an Activity
     * context, which is cast to set the owner.
     */
    public static Dialog buildViewDialog(Context context, String titulo, String msg, View view, String positiveButtonText, String negativeButtonText,
                                         DialogActionCallback negativeButtonHandler) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.acercade);
        dialog.setTitle(titulo);
        dialog.setCancelable(true);

        {
            TextView text = (TextView) dialog.findViewById(R.id.TextView01);
            // A null or empty message hides the text view so it takes no space.
            if (msg != null && msg.length() > 0) {
                text.setVisibility(TextView.VISIBLE);
                // LinkMovementMethod makes links in the HTML clickable; SPANNABLE keeps their
                // spans.
                text.setMovementMethod(LinkMovementMethod.getInstance());
                text.setText(Html.fromHtml(msg), TextView.BufferType.SPANNABLE);
            } else {
                text.setVisibility(TextView.GONE);
            }
        }
        if (view != null) {
            LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll_acercadeContentView);
            ll.addView(view);
        }

        Button b1 = (Button) dialog.findViewById(R.id.Button01);
        // When MsscUtils.isBlank reports the text blank, the layout's own label stays.
        if (!MsscUtils.isBlank(positiveButtonText)) {
            b1.setText(positiveButtonText);
        }
        b1.setOnClickListener(new DismissAndCheckListener(dialog));

        Button b2 = (Button) dialog.findViewById(R.id.Button02);
        // Hidden by default and shown only for a non-empty negativeButtonText.
        b2.setVisibility(Button.GONE);
        if (negativeButtonText != null && negativeButtonText.length() > 0) {
            b2.setVisibility(Button.VISIBLE);
            b2.setText(negativeButtonText);
            // Once a second button exists, the first is relabelled Cancelar, overriding
            // positiveButtonText. For example, passing "Save" and "Delete" shows Cancelar and
            // Delete.
            b1.setText(R.string.btn_Cancelar);
            b2.setOnClickListener(new ConfirmClickListener(negativeButtonHandler, dialog));
        }

        dialog.setOwnerActivity((Activity) context);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = WindowManager.LayoutParams.FILL_PARENT;
        param.width = WindowManager.LayoutParams.FILL_PARENT;
        param.horizontalMargin = 1.0f;
        dialog.getWindow().setAttributes(param);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        // Returned even if show threw, so the dialog may not be showing.
        return dialog;
    }

    /**
     * Passes an arbitro_id of 0, so a required password is compared with the state's label.
     */
    public static AlertDialog showConfirmDialog(final Context context, String titulo, String msg, boolean requiredAccess,
                                                String positiveButtonName, String negativeButtonName, IndexSelectCallback handler, IndexSelectCallback negativeButtonHandler) {
        return showAccessConfirmDialog(context, titulo, msg, requiredAccess, 0, positiveButtonName, negativeButtonName, handler, negativeButtonHandler);
    }

    public static AlertDialog showAccessDialog(final Context context, String titulo, String msg, boolean requiredAccess, int arbitro_id,
                                               String positiveButtonName, String negativeButtonName, final ResultCallback listener) {

        // Always created and given to the check listener, but added to the dialog only when access
        // is required.
        TextView clave = new EditText(context);
        AccessCheckListener okListener = new AccessCheckListener(requiredAccess, clave, arbitro_id, context, listener);

        AlertDialog alertDialog = null;
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(titulo);
        if (requiredAccess == true) {
            clave.setTransformationMethod(PasswordTransformationMethod.getInstance());
            dlg.setView(clave);
        }
        // msg must not be null. Newlines become <BR> because Html.fromHtml collapses plain line
        // breaks; for example, "a\nb" shows on two lines.
        dlg.setMessage(Html.fromHtml(msg.replace("\n", "<BR>")));
        // One listener serves both buttons and tells them apart by which.
        dlg.setPositiveButton(positiveButtonName, okListener);
        dlg.setNegativeButton(negativeButtonName, okListener);
        // Cancelling reports a denied negative result through the same ResultCallback.
        dlg.setOnCancelListener(new CancelListener(listener, context));
        dlg.setIcon(R.drawable.ic_launcher);
        try {
            alertDialog = dlg.show();
            setDialogTextSize(alertDialog);
        } catch (Exception e) {
        }
        // Null when show threw.
        return alertDialog;
    }

    /**
     * Wraps handler and negativeButtonHandler in an AccessResultListener, so the caller gets index
     * callbacks instead of the raw access result.
     */
    public static AlertDialog showAccessConfirmDialog(final Context context, String titulo, String msg, boolean requiredAccess, int arbitro_id,
                                                      String positiveButtonName, String negativeButtonName, final IndexSelectCallback handler, final IndexSelectCallback negativeButtonHandler) {

        final ResultCallback listener = new AccessResultListener(requiredAccess, handler, context, negativeButtonHandler);
        return showAccessDialog(context, titulo, msg, requiredAccess, arbitro_id, positiveButtonName, negativeButtonName, listener);
    }

    public static void showMessageDialog(final Context context, String titulo, String msg, IndexSelectCallback handler) {
        showMessageDialogWithOptions(context, titulo, msg, false, handler);
    }

    /**
     * Builds a single OK alert, and handler runs only on OK. If show fails, the method returns
     * before any sizing.
     */
    public static void showMessageDialogWithOptions(final Context context, String titulo, String msg, boolean fullscreen, IndexSelectCallback handler) {
        AlertDialog alertDialog = null;
        ConfirmListener alertYesListener = new ConfirmListener(handler, context);
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(titulo);
        dlg.setMessage(Html.fromHtml(msg.replace("\n", "<BR>")));
        dlg.setPositiveButton("OK", alertYesListener);
        dlg.setIcon(R.drawable.ic_launcher);
        try {
            alertDialog = dlg.show();
        } catch (Exception e) {
            return;
        }
        setDialogTextSize(alertDialog);
        // Copies the current attributes first so that only width and height change.
        if (fullscreen) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = alertDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public static void showToast(final Context context, String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToastWithDuration(final Context context, String msg, int duracion) {
        Toast toast = Toast.makeText(context, msg, duracion);
        toast.setGravity(Gravity.CENTER, 0, 0);

        try {
            toast.show();
        } catch (Exception e) {
        }
    }

    public static void showToastResource(final Context context, int msgId) {
        showToastResourceWithDuration(context, msgId, Toast.LENGTH_LONG);
    }

    public static void showToastResourceWithDuration(final Context context, int msgId, int duracion) {
        Toast toast = Toast.makeText(context, msgId, duracion);
        toast.setGravity(Gravity.CENTER, 0, 0);
        try {
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Inflated with a null parent because the toast holds the view itself; the lint suppression
     * covers this.
     */
    @SuppressLint("InflateParams")
    public static void showCustomToast(final Context context, String msg, int duracion) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.toast_layout, null);

        ImageView image = (ImageView) toastView.findViewById(R.id.image);
        image.setImageResource(R.drawable.ic_launcher);
        TextView text = (TextView) toastView.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duracion);
        toast.setView(toastView);
        try {
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null if show throws; setProgressTextSize accepts that null.
     */
    public static ProgressDialog showProgressDialog(final Context context, String titulo, String msg, boolean spin, boolean cancelable) {
        ProgressDialog res = null;
        try {
            res = ProgressDialog.show(context, titulo, msg, spin, cancelable);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Lists the strings of a resource array, and a null or empty array shows nothing. Each entry
     * becomes a DtoPair keyed 1, so a three-item array gives three pairs all keyed 1.
     * DialogChoiceListener receives the same vector.
     */
    public static void showChoiceDialog(final Context context, int arrayId, final ValueCallback handler) {
        String[] elementos = context.getResources().getStringArray(arrayId);
        if (elementos == null || elementos.length == 0) {
            return;
        }
        Vector<DtoPair> checked = new Vector<DtoPair>();
        for (String el : elementos) {
            checked.add(new DtoPair(1, el));
        }

        ArrayAdapter<DtoPair> adaptador = new ArrayAdapter<DtoPair>(context, R.layout.spinner_item, R.id.textview_spinner_item, checked);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener handleClickListener = new DialogChoiceListener(handler, context, checked);

        builder.setTitle("").setAdapter(adaptador, handleClickListener);
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
