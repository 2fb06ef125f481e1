/*
 * A stand-in for the Facebook, Google and Twitter sign-in SDKs, which are not rebuilt here. Like
 * their sign-in flows it asks the person for an account (here: an e-mail address in a small
 * chooser) and hands the app that account, or reports that the sign-in was cancelled.
 */
package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

public class SocialSignIn {

    public interface Callback {
        void onSuccess(Account account);

        void onCancel();
    }

    public static class Account {
        private final String provider, id, email, firstName, lastName;

        Account(String provider, String email) {
            this.provider = provider;
            this.email = email;
            this.id = provider + "-" + Integer.toHexString((provider + ":" + email.toLowerCase()).hashCode());
            String[] names = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'))
                    .split("[._+-]+", 2);
            this.firstName = capitalise(names[0]);
            this.lastName = names.length > 1 ? capitalise(names[1].replaceAll("[._+-]+", " ")) : "";
        }

        public String getProvider() {
            return provider;
        }

        public String getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        private static String capitalise(String name) {
            return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }
    }

    /**
     * Shows the account chooser for provider ("facebook", "google", "twitter") and reports the
     * chosen account, or onCancel when the person backs out or gives no address.
     */
    public static void signIn(Activity activity, String provider, Callback callback) {
        EditText emailField = new EditText(activity);
        emailField.setId(android.R.id.input);
        emailField.setHint("E-mail address");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(activity)
                .setTitle("Sign in with " + Character.toUpperCase(provider.charAt(0)) + provider.substring(1))
                .setView(emailField)
                .setPositiveButton("Continue", (dialog, which) -> {
                    String email = emailField.getText().toString().trim();
                    if (email.isEmpty()) {
                        callback.onCancel();
                    } else {
                        callback.onSuccess(new Account(provider, email));
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
