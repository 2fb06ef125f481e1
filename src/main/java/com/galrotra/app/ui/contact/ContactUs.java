/*
 * Fragment hosted by ShellActivity that fetches the contact record once its view is created and
 * fills the layout's sections from it. Each list (addresses, call numbers, hotlines, e-mails) goes
 * through addLines, which adds one TextView per entry and reveals the section only when the list
 * has entries; lines with an action open the dialer or a mail app on tap. The coordinates are
 * joined into one line. Errors go to the host's snack bars with the same code mapping as the about
 * pages, and the subscription is disposed in onDestroy.
 */
package com.galrotra.app.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotra.app.R;
import com.galrotra.app.api.HomeService;
import com.galrotra.app.api.NoNetworkException;
import com.galrotra.app.api.RetrofitProvider;
import com.galrotra.app.model.ApiError;
import com.galrotra.app.model.Contact;
import com.galrotra.app.ui.ShellActivity;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

/**
 * Contact details: addresses, phone numbers and hotlines (a tap dials), e-mail addresses (a tap
 * writes a mail) and the position.
 */
public class ContactUs extends Fragment {

    /**
     * Set only when the host is a ShellActivity; every later call relies on it.
     */
    private ShellActivity shellActivity;
    private HomeService homeService;
    /**
     * Pending contact request, disposed in onDestroy.
     */
    private Disposable contactSubscription;
    /**
     * Root view inflated in onCreateView, where addLines finds each section.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        homeService = RetrofitProvider.createRetrofit(getContext()).create(HomeService.class);
        Activity activity = getActivity();
        if (activity instanceof ShellActivity) {
            shellActivity = (ShellActivity) activity;
        }
        shellActivity.setToolbarTitle(getString(R.string.dir_contact_us));
        // A white banner here, where the about pages use a transparent one.
        shellActivity.setBannerAds("white", null);
        // Runs the request right away, after view and homeService are set, because the result
        // handler needs both.
        getContact();
        return view;
    }

    final void getContact() {
        shellActivity.showProgress();
        // Results arrive on the main thread, so showContact can add views directly.
        contactSubscription = shellActivity.makeUIObservable(homeService.getContact())
                .subscribe(response -> {
                    shellActivity.hideProgress();
                    showContact(response.getData());
                }, error -> {
                    shellActivity.hideProgress();
                    if (error instanceof NoNetworkException) {
                        // Retry calls getContact again, which repeats the request with progress.
                        shellActivity.noNetworkSnackBar(this::getContact);
                    } else if (error instanceof ApiError) {
                        // Codes other than the four listed show no message.
                        switch (((ApiError) error).getErrorCode()) {
                            case "AUTH_FAILED":
                                shellActivity.logoutSnackBar();
                                break;
                            case "RECORD_NOT_EXISTS":
                                shellActivity.showSnackBar(getString(R.string.error_record_not_exists), R.color.red_cinnabar);
                                break;
                            case "BAD_REQUEST":
                            case "FAILED":
                                shellActivity.showSnackBar(getString(R.string.error_request), R.color.red_cinnabar);
                                break;
                        }
                    } else {
                        // Other failures, such as timeouts, show the exception's own message.
                        shellActivity.showSnackBar(error.getMessage(), R.color.red_cinnabar);
                    }
                });
    }

    private void showContact(Contact contact) {
        // Without a contact record, every section keeps the state the layout gives it.
        if (contact == null) {
            return;
        }
        addLines(R.id.contact_address, contact.getADDRESS(), null);
        // Call and hotline numbers dial; e-mail addresses use ACTION_SENDTO, which addLines pairs
        // with mailto:.
        addLines(R.id.contact_call, contact.getCALLUS(), Intent.ACTION_DIAL);
        addLines(R.id.contact_hotline, contact.getHOTLINE(), Intent.ACTION_DIAL);
        addLines(R.id.contact_email, contact.getEMAILUS(), Intent.ACTION_SENDTO);
        Contact.GEO geo = contact.getGEO();
        // The position line is added only when both coordinates are present; e.g. 1.5 and 2.5
        // become the single line "1.5, 2.5".
        if (geo != null && geo.getLati() != null && geo.getLong() != null) {
            addLines(R.id.contact_geo, Collections.singletonList(geo.getLati() + ", " + geo.getLong()), null);
        }
    }

    /**
     * Adds one line per entry under the section's heading and shows the section; with an action,
     * a tap on a line dials it (tel:) or mails it (mailto:).
     */
    private void addLines(int sectionId, List<String> lines, String action) {
        LinearLayout section = view.findViewById(sectionId);
        // A null or empty list returns before the section is shown, so the section keeps the
        // layout's visibility.
        if (lines == null || lines.isEmpty()) {
            return;
        }
        section.setVisibility(View.VISIBLE);
        for (String line : lines) {
            TextView text = new TextView(getContext());
            text.setText(line);
            // setTextSize(16) is in sp, while the padding values are raw pixels.
            text.setTextSize(16);
            text.setPadding(0, 8, 0, 8);
            // Tappable lines are blue and plain ones gray.
            text.setTextColor(ContextCompat.getColor(getContext(), action == null ? R.color.gray_emperor : R.color.blue_sapphire));
            if (action != null) {
                // Any action other than ACTION_DIAL is treated as mail. Example: " 123 " with
                // ACTION_DIAL opens "tel:123", because trim drops the surrounding spaces.
                String scheme = Intent.ACTION_DIAL.equals(action) ? "tel:" : "mailto:";
                text.setOnClickListener(v -> startActivity(new Intent(action, Uri.parse(scheme + line.trim()))));
            }
            // Entries are appended after whatever the section already holds, such as its heading.
            section.addView(text);
        }
    }

    @Override
    public void onDestroy() {
        if (contactSubscription != null) {
            // Disposing drops a late response, so addLines never runs after the fragment is gone.
            contactSubscription.dispose();
        }
        super.onDestroy();
    }
}
