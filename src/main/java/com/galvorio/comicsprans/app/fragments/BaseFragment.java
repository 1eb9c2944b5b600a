/*
 * Gives subclasses one shared progress dialog that no user action can close. Subclasses raise and
 * hide it with showProgress around network calls.
 */
package com.galvorio.comicsprans.app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvorio.comicsprans.app.R;

/**
 * Base fragment that provides the loading dialogue.
 */

public abstract class BaseFragment extends Fragment {

    private ProgressDialog processDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built in onCreate with the hosting activity, so a showProgress call before
        // onCreate finds it null and does nothing.
        processDialog = new ProgressDialog(getActivity(), R.style.CustomAlertDialogStyle);
        processDialog.setMessage("Please wait...");
        // Neither back nor an outside touch closes it, so only showProgress(false) hides it once
        // shown.
        processDialog.setCancelable(false);
        processDialog.setCanceledOnTouchOutside(false);
    }

    protected void showProgress(boolean show) {
        if (processDialog != null) {
            if (show) {
                processDialog.show();
            } else {
                processDialog.cancel();
            }
        }
    }
}
