/* Stand-in for the AppLovin MAX SDK (no network): only the members the app calls. */
package com.applovin.mediation;

public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
