/*
 * Checks that UrlUtils.getValueByName returns the percent-decoded value of a named query
 * parameter. It must return null when the name is missing, the URL has no query, the URI is
 * opaque, or the URL is null.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    /** The pay-select links of the course pages: a query parameter's decoded value, null when absent. */
    @Test
    public void readsQueryParameter() {
        String url = "https://m.service.example/shopbuy/pay_select.php?c=12&exam_id=3&title=%E9%AB%98%E4%B8%80";
        assertEquals("12", UrlUtils.getValueByName(url, "c"));
        assertEquals("3", UrlUtils.getValueByName(url, "exam_id"));
        assertEquals("高一", UrlUtils.getValueByName(url, "title"));
        // "cc" is absent although "c" is present, so a name must match in full.
        assertNull(UrlUtils.getValueByName(url, "cc"));
        assertNull(UrlUtils.getValueByName("https://m.service.example/shopbuy/pay_select.php", "c"));
        // A mailto URI is opaque, so the text after ? is not read as a query.
        assertNull(UrlUtils.getValueByName("mailto:a@b.example?c=1", "c"));
        assertNull(UrlUtils.getValueByName(null, "c"));
    }
}
