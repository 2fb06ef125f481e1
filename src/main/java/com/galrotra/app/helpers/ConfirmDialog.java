/*
 * A dialog built from the confirm_dialog layout that shows a title and a message and reports which
 * of its two buttons was pressed. The constructor only stores the texts, listener and colour;
 * onCreate, run when the dialog is first shown, puts them into the views. A button press does not
 * close the dialog: the listener receives the dialog and must dismiss it.
 */
package com.galrotra.app.helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import com.galrotra.app.R;

/**
 * A question with a positive and a negative answer; the positive button takes the given colour.
 */
public class ConfirmDialog extends Dialog {

    private final String title;
    private final String message;
    private final String positiveText;
    private final String negativeText;
    private final OnClickConfirmationDialog listener;
    /**
     * A colour resource id, not a colour value; it is resolved with ContextCompat.getColor in
     * onCreate.
     */
    private final int color;

    public ConfirmDialog(Context context, String title, String message, String positiveText, String negativeText,
                         OnClickConfirmationDialog listener, int color) {
        super(context, R.style.DialogTheme);
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
        this.color = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, which would otherwise find no
        // views.
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button positive = findViewById(R.id.button_positive);
        positive.setText(positiveText);
        positive.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        // The listener is required, because it is called without a null check when either button
        // is tapped.
        positive.setOnClickListener(v -> listener.onPositiveButtonClick(this));
        Button negative = findViewById(R.id.button_negative);
        negative.setText(negativeText);
        negative.setOnClickListener(v -> listener.onNegativeClick(this));
    }

    /**
     * Each callback gets the dialog itself, so the handler can dismiss it.
     */
    public interface OnClickConfirmationDialog {
        void onPositiveButtonClick(ConfirmDialog confirmDialog);

        void onNegativeClick(ConfirmDialog confirmDialog);
    }
}
