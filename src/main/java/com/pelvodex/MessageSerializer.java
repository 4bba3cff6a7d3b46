package com.pelvodex;

import android.text.TextUtils;
import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;

/** Maps plugin XML (or JSON) messages to beans and back: each element under the root is the public field of the same name. */
public class MessageSerializer {
	public static Object deserialize(String xml, Class<?> type, int mode) {
		try {
			Object bean = type.newInstance();
			if (xml.trim().startsWith("{")) {
				JSONObject json = new JSONObject(xml);
				for (Field f : type.getFields()) {
					f.set(bean, json.optString(f.getName(), null));
				}
				return bean;
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String name = null;
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG) {
					name = parser.getName();
				} else if (e == XmlPullParser.TEXT && name != null) {
					try {
						type.getField(name).set(bean, parser.getText());
					} catch (NoSuchFieldException ignored) {
					}
				} else {
					name = null;
				}
			}
			return bean;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String serialize(Object bean) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upPay>");
		try {
			for (Field f : bean.getClass().getFields()) {
				Object v = f.get(bean);
				if (v != null) {
					sb.append('<').append(f.getName()).append('>').append(TextUtils.htmlEncode(v.toString()))
							.append("</").append(f.getName()).append('>');
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return sb.append("</upPay>").toString();
	}
}
