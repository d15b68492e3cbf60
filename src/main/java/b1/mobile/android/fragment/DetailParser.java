/*
 * Builds a FragmentDetail tree from an XML layout description, read from a raw resource or a file.
 * One pull parser, held in a field, is shared by recursive-descent methods. Each method is entered
 * on its element's start tag, pulls events until its own end tag, and hands nested elements to the
 * matching method: Root holds Header and Segment, Segment holds Section, Section holds Cell, and
 * Cell holds KVO, Placeholder and ActChild. Text-valued child elements go through readText. Any
 * failure during a load yields null, and since parser and result are fields, one instance should
 * run one load at a time.
 */
package b1.mobile.android.fragment;

import android.util.Pair;
import android.util.Xml;

import app.mobile.util.ResourceUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DetailParser {
    
    private XmlPullParser parser;

    /**
     * Not reset between loads: it is replaced only when a Root element is found, so otherwise it
     * keeps the previous load's detail.
     */
    FragmentDetail result = null;

    /**
     * Entered on the Cell start tag; returns on the matching end tag, or with whatever was
     * gathered if the document ends first. A missing or unknown CellType or ActType name makes
     * valueOf throw, which ends the whole load with null.
     */
    private FragmentCell parseCell() throws IOException, XmlPullParserException {
        int next = parser.next();
        FragmentCell cell = new FragmentCell();
        while (next != XmlPullParser.END_DOCUMENT) {
            if (next == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Cell")) {
                   break;     
                }
            } else if (next == XmlPullParser.START_TAG) {
                // try to identify the kvos in cell
                if (parser.getName().equals("KVO")) {
                    cell.addKVO(parseKvo());
                } else if (parser.getName().equals("Title")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    cell.setTitle(ret.second);  
                    // the event that followed the text is examined without advancing
                    continue;
                } else if (parser.getName().equals("CellType")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    cell.setCellType(FragmentCell.CellType.valueOf(ret.second));
                    continue;
                } else if (parser.getName().equals("ActType")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    cell.setActionType(FragmentCell.ActionType.valueOf(ret.second));
                    continue;
                } else if (parser.getName().equals("Localization")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    cell.setLocalzations(ret.second);
                    continue;
                } else if (parser.getName().equals("Placeholder")) {
                    cell.setIsNeed(parsePlaceholder());
                } else if (parser.getName().equals("ActChild")) {
                    cell.setChild(parseCellChild());
                }
            }
            next = parser.next();
        }
        return cell;
    }

    /**
     * Returns null if the document ends before the closing ActChild tag; either field stays null
     * when its element is absent.
     */
    private FragmentCellChild parseCellChild() throws IOException,
            XmlPullParserException {
        int next = parser.next();
        String boname = null;
        String xml = null;
        while (next != XmlPullParser.END_DOCUMENT) {
            if (next == XmlPullParser.END_TAG) {
                if (parser.getName().equals("ActChild")) {
                    return new FragmentCellChild(boname, xml);
                }
            } else if (next == XmlPullParser.START_TAG) {
                if (parser.getName().equals("BOName")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    boname = ret.second;
                } else if (parser.getName().equals("ChildXMLName")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    xml = ret.second;
                }
            }
            next = parser.next();
        }
        return null;
    }

    /**
     * Walks the top level only, because parseRoot consumes everything up to the closing Root tag.
     * A second Root element would replace the first result.
     */
    private FragmentDetail parseDocument() throws XmlPullParserException,
            IOException {

        HashMap<String, String> map = new HashMap<String, String>();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {

                case XmlPullParser.START_TAG:

                    if (parser.getName().equals("Root")) {
                        result = parseRoot();
                    }
                    break;
                default:
                    break;
            }

            eventType = parser.next();
        }

        return result;
    }

    private FragmentDetail parseRoot() throws XmlPullParserException,
            IOException {
        FragmentDetail rootTemp = new FragmentDetail();
        // Unlike the other methods, it begins on the current event, the Root start tag itself,
        // which matches no branch and is simply stepped over.
        int eventType = parser.getEventType();     
        while (eventType != XmlPullParser.END_DOCUMENT) {      
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Root")) {
                    break;
                }

            } else if (eventType == XmlPullParser.START_TAG) {
 
                // Header and Segment consume their whole subtree, so the Title, Type and
                // SegmentType branches below only match elements outside them, never a Cell's
                // Title or a Section's Type.
                if (parser.getName().equals("Header")) {
                    FragmentHeader header = parseHeader();
                    if (header != null) {
                        rootTemp.setHeader(header);
                    }
                } else if (parser.getName().equals("Segment")) {
                    FragmentSegment segment = parseSegment();
                    if (segment != null) {
                        rootTemp.addSegment(segment);
                    }
                } else if (parser.getName().equals("Title")) {
                    // readText stops on the text event, or on the end tag when the element is
                    // empty; the parser.next() at the loop's end then moves on from there.
                    Pair<Integer, String> ret = readText();
                    eventType = ret.first;
                    rootTemp.setTitle(ret.second);

                } else if (parser.getName().equals("Type")) {
                    Pair<Integer, String> ret = readText();
                    eventType = ret.first;
                    rootTemp.setType(ret.second);
                } else if (parser.getName().equals("SegmentType")) {
                    Pair<Integer, String> ret = readText();
                    eventType = ret.first;
                    rootTemp.setSegmentType(ret.second);
                }
            }
            eventType = parser.next();
        }
        return rootTemp;
    }

    /**
     * Always returns a header, partial if the document ends before the closing Header tag. An
     * unknown HeaderType name makes valueOf throw and aborts the load.
     */
    private FragmentHeader parseHeader() throws IOException,
            XmlPullParserException {
        int eventType = parser.next();
        FragmentHeader temp = new FragmentHeader();
 
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Header")) {
                    return temp;
                }
            } else if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("KVO")) {
                    temp.addKVO(parseKvo());
                   
                } else if (parser.getName().equals("HeaderType")) {
                    Pair<Integer, String> ret = readText();
                    eventType = ret.first;
                    temp.setHeaderType(FragmentHeader.HeaderType
                            .valueOf(ret.second));
                    // the event that followed the text is examined without advancing
                    continue;
                } 
            }
            eventType = parser.next();
        }
        return temp;
    }

    /**
     * Collects Key, Value and Observe in any order, and a missing one stays null. Returns null
     * only if the document ends before the closing KVO tag.
     */
    private KVO parseKvo() throws IOException, XmlPullParserException {
        String key = null;
        String value = null;
        String observe = null;
        int next = parser.next();
        while (next != XmlPullParser.END_DOCUMENT) {
            if (next == XmlPullParser.END_TAG) {
                if (parser.getName().equals("KVO")) {
                    return new KVO(key, value, observe);
                }
            } else if (next == XmlPullParser.START_TAG) {
                if (parser.getName().equals("Key")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    key = ret.second;

                } else if (parser.getName().equals("Value")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    value = ret.second;

                } else if (parser.getName().equals("Observe")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    observe = ret.second;
                }
            }
            next = parser.next();
        }
        return null;

    }

    /**
     * Three outcomes: the Need text; null when Placeholder has no Need child; or an empty string
     * when the document ends inside Placeholder.
     */
    private String parsePlaceholder() throws IOException, XmlPullParserException {
        String Need = null;
        int next = parser.next();
        while (next != XmlPullParser.END_DOCUMENT) {
            if (next == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Placeholder")) {
                    return Need;
                }
            } else if (next == XmlPullParser.START_TAG) {
                if (parser.getName().equals("Need")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    Need = ret.second;
                }
            }
            next = parser.next();
        }
        return "";
    }

    /**
     * Type here is read as a section type, and an unknown name throws and aborts the load. Cells
     * are added in document order.
     */
    private FragmentSection parseSection() throws IOException,
            XmlPullParserException {
        int next = parser.next();
        FragmentSection section = new FragmentSection();
        while (next != XmlPullParser.END_DOCUMENT) {
            if (next == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Section")) {
                    return section;
                }
            } else if (next == XmlPullParser.START_TAG) {
                if (parser.getName().equals("Cell")) {
                    FragmentCell cell = parseCell();       
                    section.addCell(cell);
                } else if (parser.getName().equals("Type")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    section.setSectionType(FragmentSection.SectionType
                            .valueOf(ret.second));
                } else if (parser.getName().equals("ListBindValue")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    section.setListBindValue(ret.second);
                } else if (parser.getName().equals("Reorder")) {
                    Pair<Integer, String> ret = readText();
                    next = ret.first;
                    section.setReorder(ret.second);
                }
            }
            next = parser.next();
        }
        return section;
    }

    /**
     * Only Section children are collected; any other child element is stepped over.
     */
    private FragmentSegment parseSegment() throws IOException,
            XmlPullParserException {
        int next = parser.next();
        FragmentSegment segment = new FragmentSegment();
        while (next != XmlPullParser.END_DOCUMENT) {
            if (next == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Segment")) {
                    return segment;
                }
            } else if (next == XmlPullParser.START_TAG) {
                if (parser.getName().equals("Section")) {
                    FragmentSection section = parseSection();
                    segment.addSection(section);
                }
            }
            next = parser.next();
        }
        return segment;
    }

    /**
     * Advances exactly one event. For a Key element holding abc it returns TEXT and abc, with the
     * parser left on the text; for an empty Key it returns END_TAG and null, with the parser
     * already on the end tag.
     */
    private Pair<Integer, String> readText() throws IOException,
            XmlPullParserException {
        int next = parser.next();
        String result = null;
        if (next == XmlPullParser.TEXT) {
            result = parser.getText();
        }
        return new Pair<Integer, String>(next, result);
    }

    /**
     * The input encoding is fixed to UTF-8, and an exception from setInput is dropped here.
     */
    private void initParser(InputStream stream) {
        parser = Xml.newPullParser();
        try {
            parser.setInput(stream, "UTF-8");
        } catch (XmlPullParserException e) {
        }
    }

    /**
     * The stream is closed in finally even when parsing throws. Any exception, including one from
     * close, is caught and turns the result into null.
     */
    public FragmentDetail loadFromResource(int resId) {
        try {
            InputStream stream = ResourceUtils.getResources().openRawResource(resId);
            try {
                initParser(stream);
                return parseDocument();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same flow as loadFromResource but reads from a file path; a missing file throws from the
     * FileInputStream constructor and also yields null.
     */
    public FragmentDetail loadFromFile(String path) {
        try {
            InputStream stream = new FileInputStream(path);
            try {
                initParser(stream);
                stream.toString();
                return parseDocument();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
