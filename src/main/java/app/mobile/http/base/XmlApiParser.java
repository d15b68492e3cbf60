/*
 * Reads an XML description of APIs with an Android pull parser and turns each clazz element into a
 * BaseApi, which readApis returns in a map keyed by API name. readApis walks the whole document
 * and hands control to readApi whenever it stands on a clazz start tag. readApi reads that
 * element's attributes, then consumes events up to the matching clazz end tag and passes child
 * elements to small reader helpers. Each helper moves the parser one event through nextToken,
 * stores any text in the BaseApi and returns the event it landed on, so the caller's loop can
 * examine it. Every method shares the single parser cursor, so the order of next calls decides
 * what each one sees.
 */
package app.mobile.http.base;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser of XML API
 * 
 */
public class XmlApiParser {
    /**
     * One cursor for all methods; every next() call moves it for all of them.
     */
    private final XmlPullParser parser;

    /**
     * Constructor method
     * 
     * @param xmlInputStream input stream
     */
    public XmlApiParser(InputStream xmlInputStream) {
        parser = Xml.newPullParser();
        try {
            parser.setInput(xmlInputStream, "UTF-8");
        } catch (XmlPullParserException e) {
        }
    }

    /**
     * API reader
     * 
     * @return An API
     * @throws IOException XmlPullParserException
     */
    private BaseApi readApi() throws IOException, XmlPullParserException {
        // Must be called while the parser is on a clazz start tag, because the attributes read
        // below belong to the current tag.
        String attributeName = null;
        String returnKind = null;
        String identifier = null;
        // Only the exact text false turns re-login off; a missing attribute, FALSE or any other
        // value leaves it true.
        Boolean needRelogon = true;// default is true
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("name")) {
                attributeName = parser.getAttributeValue(i);
            } else if (parser.getAttributeName(i).equals("resource_kind")) {
                returnKind = parser.getAttributeValue(i);
            } else if (parser.getAttributeName(i).equals("resource_identifier")) {
                identifier = parser.getAttributeValue(i);
            } else if (parser.getAttributeName(i).equals("need_relogon")) {
                String relogon = parser.getAttributeValue(i);
                if (!TextUtils.isEmpty(relogon) && relogon.equals("false")) {
                    needRelogon = false;
                }
            }
        }
        // name, resource_kind and resource_identifier are all required. Without them null is
        // returned and the children are left unread, so readApis steps through them as ordinary
        // events. resource_kind must match an EntityKind constant exactly, such as EntitySet, or
        // valueOf throws IllegalArgumentException.
        if (attributeName != null && returnKind != null && identifier != null) {
            BaseApi api = new BaseApi(attributeName, parseEntityKind(returnKind), identifier, needRelogon);
            // Runs until </clazz>. If the document ends first, the method returns null, and child
            // elements with unknown names are passed over.
            int type = parser.next();
            while (true) {
                if (type == XmlPullParser.END_DOCUMENT) {
                    break;
                } else if (type == XmlPullParser.START_TAG) {
                    // the event returned by a reader is handled before reading further
                    if (parser.getName().equals("select")) {
                        // For <select>a,b</select> the helper returns TEXT after storing "a,b",
                        // and the next call to next then reaches </select>, which the loop passes
                        // over.
                        type = readSelect(api);
                        continue;
                    } else if (parser.getName().equals("orderby")) {
                        type = readOrderBy(api);
                        continue;
                    } else if (parser.getName().equals("key")) {
                        type = readKey(api);
                        continue;
                    } else if (parser.getName().equals("expand")) {
                        type = readExpand(api);
                        continue;
                    } else if (parser.getName().equals("method")) {
                        type = readHttpMethod(api);
                        continue;
                    } else if (parser.getName().equals("param")) {
                        type = readParam(api);
                        continue;
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    // Only the clazz end tag finishes the element; end tags of children such as
                    // </select> fall through to next.
                    if (parser.getName().equals("clazz")) {
                        return api;
                    }
                }
                type = parser.next();
            }
        }
        return null;
    }

    private int readExpand(BaseApi api) throws IOException, XmlPullParserException {
        Pair<Integer, String> result = nextToken();
        if (result.second != null) {
            api.setExpand(result.second);
        }
        return result.first;
    }

    private int readKey(BaseApi api) throws IOException, XmlPullParserException {
        BaseApi.KeyType keyType = null;
        // The kind attribute has to be read before nextToken, because once the parser moves past
        // the start tag its attributes can no longer be read.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("kind")) {
                keyType = parseKeyType(parser.getAttributeValue(i));
            }
        }
        Pair<Integer, String> result = nextToken();
        // A key without a kind attribute, or an empty <key/>, leaves the API key null.
        if (null != keyType && result.second != null) {
            api.setKey(result.second, keyType);
        }
        return result.first;
    }

    private BaseApi.KeyType parseKeyType(String kind) {
        // Exact, case-sensitive match on String or Number; any other value throws
        // IllegalArgumentException.
        return BaseApi.KeyType.valueOf(kind);
    }

    private BaseApi.EntityKind parseEntityKind(String model) {
        return BaseApi.EntityKind.valueOf(model);
    }

    private int readHttpMethod(BaseApi api) throws IOException, XmlPullParserException {
        Pair<Integer, String> result = nextToken();
        if (result.second != null) {
            api.setHttpMethod(result.second);
        }
        return result.first;
    }

    private int readOrderBy(BaseApi api) throws IOException, XmlPullParserException {
        Pair<Integer, String> result = nextToken();
        if (result.second != null) {
            api.setOrderBy(result.second);
        }
        return result.first;
    }

    private int readParam(BaseApi api) throws IOException, XmlPullParserException {
        Pair<Integer, String> result = nextToken();
        if (result.second != null) {
            api.setParam(result.second);
        }
        return result.first;
    }

    private int readSelect(BaseApi api) throws IOException, XmlPullParserException {
        Pair<Integer, String> result = nextToken();
        if (result.second != null) {
            api.setSelect(result.second);
        }
        return result.first;
    }

    private Pair<Integer, String> nextToken() throws IOException, XmlPullParserException {
        // Moves exactly one event. Text comes back as the parser delivers it, with any surrounding
        // whitespace. For an empty element such as <orderby/> the next event is END_TAG and the
        // text is null, so callers leave the field unchanged.
        int eventType = parser.next();
        if (eventType == XmlPullParser.TEXT) {
            return new Pair<Integer, String>(eventType, parser.getText());
        }
        return new Pair<Integer, String>(eventType, null);
    }

    /**
     * Obtain all APIs from input source
     * 
     * @return An API set
     * @throws XmlPullParserException IOException
     */
    public Map<String, BaseApi> readApis() throws XmlPullParserException, IOException {
        Map<String, BaseApi> apis = new HashMap<String, BaseApi>();
        // Starts from the parser's current event, which is START_DOCUMENT on a fresh parser. When
        // readApi returns an API the parser stands on </clazz>, and the next() below moves past
        // it.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.getName().equals("clazz")) {
                BaseApi api = readApi();
                if (api != null) {
                    // A later clazz with the same name replaces the earlier entry.
                    apis.put(api.getName(), api);
                }
            }
            eventType = parser.next();
        }
        return apis;
    }

}
