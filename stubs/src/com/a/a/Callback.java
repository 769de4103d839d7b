// Stand-in for the old version's obfuscated HTTP library: the request callback, called on the main thread (the obfuscated original isn't available; it is replaced by java.net).
package com.a.a;

public abstract class Callback {
    /** The response body of a request answered with a 2xx status. */
    public abstract void onSuccess(String result);

    /** A request that could not be sent or was answered with another status (msg: the body or the error). */
    public abstract void onFailure(Exception error, String msg);
}
