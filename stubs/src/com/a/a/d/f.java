// Stand-in for the old version's obfuscated HTTP library: request parameters, sent form-encoded in their charset (the obfuscated original isn't available; it is replaced by java.net).
package com.a.a.d;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class f {
    private final String mCharset;
    private final StringBuilder mBody = new StringBuilder();

    public f(String charset) {
        mCharset = charset;
    }

    /** Adds one parameter. */
    public void a(String name, String value) {
        try {
            if (mBody.length() > 0) mBody.append('&');
            mBody.append(URLEncoder.encode(name, mCharset)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, mCharset));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String charset() {
        return mCharset;
    }

    /** The parameters as an application/x-www-form-urlencoded string. */
    public String encoded() {
        return mBody.toString();
    }
}
