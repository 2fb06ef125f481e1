/*
 * Tests the reviews screen of a place, opened by an Intent carrying resort_id. Users are created
 * straight through the backend's HTTP API by post and newUser, optionally with a review, and then
 * signed in. Results are read from the backend's reviews and reports lists by stored and reviewId,
 * and both synchronize on the backend object while scanning. openRowMenu finds a row by its user's
 * name and opens that row's menu. The cases are the average and the empty state, writing then
 * updating, deleting one's own review, reporting others, the guest prompt, and a second review
 * refused by the backend.
 */
package com.galrotra.app.ui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.login.Login;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Writes go to places 16 and 17, which no other test uses; each test signs up its own users. */
public class RatingListTest extends AppTest {

    /**
     * Posts JSON to /api/ plus the path and adds a Bearer header only when a token is given. The
     * reply body is parsed as a JSON object, and try-with-resources closes the response.
     */
    private JsonObject post(String path, String token, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(servers.baseUrl() + "/api/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A new user "first Test" signed up through the backend's API, optionally with a review of a place; its e-mail. */
    private String newUser(String first, int place, String review) throws IOException {
        // The nanoTime suffix keeps each address unique between calls. For example, Wendy becomes
        // wendy followed by digits at example.com.
        String email = first.toLowerCase() + System.nanoTime() + "@example.com";
        // The token comes from data.user.token in the signup reply, and the review is posted with
        // it as that user.
        String token = post("auth/signup", null, "{\"firstName\":\"" + first + "\",\"lastName\":\"Test\",\"email\":\""
                + email + "\",\"password\":\"secret789\"}").getAsJsonObject("data").getAsJsonObject("user").get("token").getAsString();
        // place is used only when a review is given, which is why callers pass 0 with null.
        if (review != null) {
            post("reviews", token, "{\"directoryId\":" + place + ",\"rating\":4,\"review\":\"" + review + "\"}");
        }
        return email;
    }

    private void openReviews(int place) {
        host.open(new Intent(RuntimeEnvironment.getApplication(), RatingList.class).putExtra("resort_id", place));
    }

    /**
     * Returns the first entry whose key and userId both match, or null. Any list name other than
     * reviews selects the reports list.
     */
    private JsonObject stored(String list, String key, int value, int userId) {
        synchronized (servers.backend()) {
            for (JsonObject o : list.equals("reviews") ? servers.backend().reviews() : servers.backend().reports()) {
                if (o.get(key).getAsInt() == value && o.get("userId").getAsInt() == userId) {
                    return o;
                }
            }
        }
        return null;
    }

    /**
     * Optional.get throws NoSuchElementException if no review has this text.
     */
    private int reviewId(String text) {
        synchronized (servers.backend()) {
            return servers.backend().reviews().stream().filter(r -> r.get("review").getAsString().equals(text))
                    .findFirst().get().get("id").getAsInt();
        }
    }

    private void openRowMenu(String userName) {
        assertTrue(host.until(() -> host.findText(userName) != null));
        View row = host.findText(userName);
        // Climbs parents from the name's view to the first ancestor that holds a menu button,
        // which is taken as the row.
        while (row.findViewById(R.id.button_review_menu) == null) {
            row = (View) row.getParent();
        }
        host.click(row.findViewById(R.id.button_review_menu));
    }

    @Test
    public void listShowsTheReviewsAndTheirAverage() {
        signIn("asha@example.com");
        openReviews(1);
        assertTrue(host.until(() -> host.findText("Best sunset bar in the atoll.") != null));
        assertNotNull(host.findText("Lovely house reef and kind staff."));
        assertNotNull(host.findText("4.5"));
        // The average appears both as text and on the RatingBar, with no tolerance allowed.
        assertEquals(4.5f, ((RatingBar) host.find(R.id.rating_bar)).getRating(), 0);
        assertNotNull(host.findText("Write a review"));
    }

    @Test
    public void placeWithoutReviewsShowsTheEmptyState() {
        signIn("asha@example.com");
        openReviews(13);
        assertTrue(host.until(() -> host.findText("No reviews yet.") != null));
        assertNotNull(host.find(R.id.no_results_image));
        assertNotNull(host.findText("0"));
        assertNotNull(host.findText("Write a review"));
    }

    @Test
    public void writingNeedsARatingThenMyReviewIsUpdated() throws IOException {
        int me = Integer.parseInt(signIn(newUser("Wendy", 0, null)).getId());
        openReviews(16);
        assertTrue(host.until(() -> host.findText("Write a review") != null));
        host.click("button_rating");
        assertNotNull(host.findText("Write a Review"));
        host.type("review_field", "Quiet and friendly.");
        host.click("button_rating");
        // Submitting text without a rating shows a message and stores nothing on the backend.
        assertNotNull(host.findText("Please choose a rating."));
        assertNull(stored("reviews", "directoryId", 16, me));
        // Touching at 0.9 of the bar gives the 5 asserted below, and touching at 0.5 later gives
        // 3.
        host.touch("ratingBar", 0.9f);
        host.click("button_rating");
        // Once the user has a review, the button reads Update instead of Write.
        assertTrue(host.until(() -> host.findText("Update a review") != null && host.findText("Quiet and friendly.") != null));
        assertEquals(5, stored("reviews", "directoryId", 16, me).get("rating").getAsInt());
        host.click("button_rating");
        assertTrue(host.until(() -> host.findText("Update a Review") != null));
        host.touch("ratingBar", 0.5f);
        host.type("review_field", "Quiet, a little far.");
        host.click("button_rating");
        assertTrue(host.until(() -> host.findText("Quiet, a little far.") != null));
        assertEquals(3, stored("reviews", "directoryId", 16, me).get("rating").getAsInt());
    }

    @Test
    public void iDeleteMineAndReportOthersWithAReasonOrAComment() throws IOException {
        newUser("Olga", 17, "Noisy at night.");
        newUser("Pia", 17, "Too far from the beach.");
        int me = Integer.parseInt(signIn(newUser("Mia", 17, "Good value.")).getId());
        int olga = reviewId("Noisy at night."), pia = reviewId("Too far from the beach.");
        openReviews(17);
        assertTrue(host.until(() -> host.findText("Good value.") != null));
        openRowMenu("Mia Test");
        // The user's own row offers Delete but not Report, while other users' rows offer Report
        // but not Delete.
        assertNull(host.findText("Report"));
        host.clickText("Delete");
        host.click("button_positive");
        assertTrue(host.until(() -> host.findText("Good value.") == null));
        assertNull(stored("reviews", "directoryId", 17, me));

        openRowMenu("Pia Test");
        assertNull(host.findText("Delete"));
        host.clickText("Report");
        // Confirming without picking a reason files the report with the comment Spam.
        host.click("button_ok");
        assertTrue(host.until(() -> stored("reports", "reviewId", pia, me) != null));
        assertEquals("Spam", stored("reports", "reviewId", pia, me).get("comment").getAsString());

        openRowMenu("Olga Test");
        host.clickText("Report");
        // Choosing Other requires a comment of at least 3 characters, so "ab" is refused and no
        // report is stored.
        host.click("radio_other");
        host.click("button_ok");
        assertNotNull(host.findText("please add your comment"));
        host.type("comment_field", "ab");
        host.click("button_ok");
        assertNotNull(host.findText("Please write at least 3 characters."));
        assertNull(stored("reports", "reviewId", olga, me));
        host.type("comment_field", "Never stayed there");
        host.click("button_ok");
        assertTrue(host.until(() -> stored("reports", "reviewId", olga, me) != null));
        assertEquals("Never stayed there", stored("reports", "reviewId", olga, me).get("comment").getAsString());
    }

    @Test
    public void guestIsAskedToLogIn() {
        signIn(null);
        openReviews(1);
        assertTrue(host.until(() -> host.findText("Ben Carter") != null));
        openRowMenu("Ben Carter");
        host.clickText("Report");
        assertNotNull(host.findText("Please log in to use this feature."));
        host.click("button_negative");
        host.click("button_rating");
        // The positive button of the login prompt leads to Login.
        host.click("button_positive");
        assertTrue(host.top() instanceof Login);
    }

    @Test
    public void aRejectedReviewIsReported() throws IOException {
        User me = signIn(newUser("Rita", 0, null));
        openReviews(16);
        assertTrue(host.until(() -> host.findText("Write a review") != null));
        // The review is posted outside the screen, so the screen still offers Write. Its own
        // submission is then refused with the already-reviewed message.
        post("reviews", me.getToken(), "{\"directoryId\":16,\"rating\":4,\"review\":\"From my tablet.\"}");
        host.click("button_rating");
        host.touch("ratingBar", 0.9f);
        host.type("review_field", "From my phone.");
        host.click("button_rating");
        assertTrue(host.until(() -> host.findText("You have already reviewed this place") != null));
    }
}
