/*
 * Shows a dialog that cannot be cancelled and asks the user to pick a report reason from radio
 * buttons. A comment box appears only while the "Other" option is checked. Cancel and OK both pass
 * control to the OnClickListener, which decides when to dismiss. OK sends either the typed comment
 * or the chosen option's label as the message.
 */
package com.galrotra.app.ui.rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrotra.app.R;

class ReportAlert extends Dialog {

    /**
     * Receives both actions; the dialog has no dismiss call of its own.
     */
    private final OnClickListener onClickListener;

    interface OnClickListener {
        void buttonCloseOnClick(ReportAlert reportAlert);

        /**
         * msg is a trimmed reason label, or the trimmed comment when "Other" is chosen.
         */
        void buttonDoneOnClick(ReportAlert reportAlert, String msg);
    }

    ReportAlert(@NonNull Context context, final ReportAlert.OnClickListener onClickListener) {
        // Built with DialogTheme, unlike a plain Dialog constructor.
        super(context, R.style.DialogTheme);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // Only Cancel or OK can close the dialog; back presses and outside touches cannot.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.report_alert);

        Button buttonCancel = findViewById(R.id.button_cancel);
        Button buttonDone = findViewById(R.id.button_ok);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        RadioButton reportOther = findViewById(R.id.radio_other);
        LinearLayout commentLayout = findViewById(R.id.comment_layout);
        EditText commentText = findViewById(R.id.comment_field);

        buttonCancel.setOnClickListener(view -> onClickListener.buttonCloseOnClick(ReportAlert.this));
        buttonDone.setOnClickListener(
                view -> {
                    int radioId = radioGroup.getCheckedRadioButtonId();
                    // The checked id is mapped back to its button so the label can be compared and
                    // sent.
                    RadioButton radioButton = findViewById(radioId);
                    // Picking "Other" sends the typed comment instead of the label itself.
                    if (radioButton.getText().equals("Other")) {
                        onClickListener.buttonDoneOnClick(ReportAlert.this, commentText.getText().toString().trim());
                    } else {
                        onClickListener.buttonDoneOnClick(ReportAlert.this, radioButton.getText().toString().trim());
                    }
                });
        // The comment box follows the "Other" button's checked state, showing when it is checked
        // and hiding when another option is chosen.
        reportOther.setOnCheckedChangeListener(
                (compoundButton, b) -> {
                    if (b) {
                        commentLayout.setVisibility(View.VISIBLE);
                    } else {
                        commentLayout.setVisibility(View.GONE);
                    }
                });
    }


}
