/*
 * Feeds raw update answers to CheckUpdateHlr.XmlData. A version.xml document is mapped field by
 * field into an APPVersionBean, with the version's surrounding spaces trimmed. Null, empty,
 * non-XML, version-less and empty-version answers give null.
 */
package com.ixranor.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixranor.bean.APPVersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateHlrTest {

    /** version.xml gives the update offer; an answer that is no such file, or has no version, gives null (no dialog). */
    @Test
    public void readsVersionFile() {
        APPVersionBean bean = CheckUpdateHlr.XmlData("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "  <version> 3.4.5 </version>\n  <versionnumber>94</versionnumber>\n"
                + "  <path>https://downloads.example/android/update.apk</path>\n  <description>修复已知问题</description>\n"
                + "  <forceupdate>false</forceupdate>\n  <updates>1. 修复\\n2. 提升</updates>\n</update>\n");
        // The version is written as " 3.4.5 " in the document but read back trimmed.
        assertEquals("3.4.5", bean.getVersion());
        assertEquals("94", bean.getVersionnumber());
        assertEquals("https://downloads.example/android/update.apk", bean.getPath());
        assertEquals("修复已知问题", bean.getDescription());
        assertEquals("false", bean.getForceupdate());
        // The Java literal "\\n" is a backslash followed by n, and it comes back unchanged rather
        // than as a line break.
        assertEquals("1. 修复\\n2. 提升", bean.getupdates());

        assertNull(CheckUpdateHlr.XmlData(null));
        assertNull(CheckUpdateHlr.XmlData(""));
        assertNull(CheckUpdateHlr.XmlData("{\"version\":\"3.4.5\"}"));
        // A path without a version element is not enough for a bean.
        assertNull(CheckUpdateHlr.XmlData("<update><path>https://downloads.example/a.apk</path></update>"));
        assertNull(CheckUpdateHlr.XmlData("<update><version></version></update>"));
    }
}
