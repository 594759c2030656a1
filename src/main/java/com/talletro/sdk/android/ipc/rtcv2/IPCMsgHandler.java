/*
 * Both parsers swallow their parse errors and return null, so null covers both unreadable messages
 * and messages without a cmd.
 */
package com.talletro.sdk.android.ipc.rtcv2;

import android.util.Xml;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Finds the API a camera message answers: the root element's "cmd" attribute (or its name) of an
 * XML message, the "cmd" field of a JSON one; null when the message can't be read.
 */
public class IPCMsgHandler {

	public static String parseXMLData(String msg) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(msg));
			// Skips the prolog, comments and text up to the first start tag. Reaching the end of
			// the document first means there is no element.
			while (parser.next() != XmlPullParser.START_TAG) {
				if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
					return null;
				}
			}
			String cmd = parser.getAttributeValue(null, "cmd");
			// E.g. <a cmd="x"/> gives "x", while <a/> gives "a".
			return cmd != null ? cmd : parser.getName();
		} catch (Exception e) {
			return null;
		}
	}

	public static String parseJsonData(String msg) {
		try {
			// A cmd that is not a string, such as 5, comes back as the text "5".
			return new JSONObject(msg).optString("cmd", null);
		} catch (JSONException e) {
			return null;
		}
	}
}
