package utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** Shows a modal "please wait" dialog and keeps it so the caller can dismiss it later. */
public final class LoadingDialogHolder {
    private Dialog dialog;

    public LoadingDialogHolder() {
    }

    /** Shows a non-cancelable progress dialog with the message, replacing any earlier one. */
    public void show(Context context, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        dialog = progressDialog;
    }

    /** The last dialog shown, or null. */
    public Dialog getDialog() {
        return dialog;
    }
}
