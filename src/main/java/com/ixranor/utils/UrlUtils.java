package com.ixranor.utils;

import android.net.Uri;

public class UrlUtils {

    /** Value of the query parameter name in url (decoded), or null when the url has no such parameter. */
    public static String getValueByName(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;// not a hierarchical url (e.g. "mailto:")
        }
    }
}
