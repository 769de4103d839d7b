package com.ixranor.xml;

import android.util.Xml;

import com.ixranor.bean.APPVersionBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the update file version.xml: one element per field (version, versionnumber, path,
 * description, forceupdate, updates) under any root, e.g.
 * {@code <update><version>3.4.5</version><path>https://…/update.apk</path>…</update>}.
 */
public class CheckUpdateHlr {

    /** The parsed bean, or null when the text is not such a document or has no version. */
    public static APPVersionBean XmlData(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            APPVersionBean bean = new APPVersionBean();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "version": bean.version = parser.nextText().trim(); break;
                    case "versionnumber": bean.versionnumber = parser.nextText().trim(); break;
                    case "path": bean.path = parser.nextText().trim(); break;
                    case "description": bean.description = parser.nextText().trim(); break;
                    case "forceupdate": bean.forceupdate = parser.nextText().trim(); break;
                    case "updates": bean.updates = parser.nextText().trim(); break;
                    default: break;
                }
            }
            return bean.version == null || bean.version.isEmpty() ? null : bean;
        } catch (Exception e) {
            return null;
        }
    }
}
