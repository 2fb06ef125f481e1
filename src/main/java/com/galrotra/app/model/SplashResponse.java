/*
 * Wraps one Splash record, which is set only through the constructor.
 */
package com.galrotra.app.model;

public class SplashResponse {
    private Splash splash;

    public SplashResponse(Splash splash) {
        this.splash = splash;
    }

    public Splash getSplash() {
        return splash;
    }
}
