/*
 * Wraps the user from an authentication reply; it has no setter.
 */
package com.galrotra.app.model;

public class AuthenticationResponse {
    private User user;

    public AuthenticationResponse(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
