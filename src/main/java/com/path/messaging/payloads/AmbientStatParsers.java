/*
 * Supplies one lazily created parser per ambient status kind (battery, location, online, driving,
 * cycling, running and music), each turning an element in the path:ambient:v1 namespace into the
 * matching payload object. Every parser is an anonymous AmbientStatPayloadParserAdapter. Its
 * inherited parse checks the start tag, then calls onStart to put a fresh payload in its tmp
 * field. It then calls parseElement for each child start tag and onText for text, and returns
 * getResult. When parseElement returns false, the base class logs that child and skips it. Each
 * kind keeps one shared instance with one tmp field, so a parse on it must finish before the next
 * one begins.
 */
package com.path.messaging.payloads;

import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.BatteryAmbientPayload;
import com.path.messagebase.payloads.presence.CyclingAmbientPayload;
import com.path.messagebase.payloads.presence.DrivingAmbientPayload;
import com.path.messagebase.payloads.presence.LocationAmbientPayload;
import com.path.messagebase.payloads.presence.MusicAmbientPayload;
import com.path.messagebase.payloads.presence.OnlineAmbientPayload;
import com.path.messagebase.payloads.presence.RunningAmbientPayload;
import com.path.messaging.util.XmppUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AmbientStatParsers {

    /**
     * Holds the battery parser; getParser builds it on the first call and returns that same
     * instance afterwards.
     */
    public static class Battery {
        /**
         * The single shared battery parser, null until the first getParser call.
         */
        private static AmbientStatPayloadParserAdapter<BatteryAmbientPayload> parser;

        public static AmbientStatPayloadParserAdapter<BatteryAmbientPayload> getParser() {
            // The parser is built only while the field is still null, so every later call returns
            // the instance made here, together with its tmp state.
            if (parser == null) {
                parser = new AmbientStatPayloadParserAdapter<BatteryAmbientPayload>() {

                    // Text directly inside the battery element, such as whitespace between
                    // children, is discarded; only child elements carry data.
                    @Override
                    protected void onText(String text) {/* do nothing */}

                    // The payload under construction: onStart sets it, parseElement fills it, and
                    // getResult hands it out and clears it.
                    BatteryAmbientPayload tmp;

                    @Override
                    protected String getElementName() {
                        // The base parse requires the current start tag to have this name, so a
                        // tag for any other ambient type makes it throw before onStart runs.
                        return AmbientType.BATTERY.toXML();
                    }

                    @Override
                    protected String getElementNamespace() {
                        // This is passed with the element name to the base class's require check;
                        // a start tag in another namespace causes an XmlPullParserException.
                        return "path:ambient:v1";
                    }

                    @Override
                    protected void onStart(XmlPullParser xpp) {
                        // A new payload is made for every parse, so values from an earlier element
                        // never carry into this one.
                        tmp = new BatteryAmbientPayload();
                    }

                    @Override
                    protected boolean parseElement(String name, XmlPullParser xpp) throws IOException, XmlPullParserException {
                        // Only a value child is read; for any other name, false is returned and
                        // the base class logs the child and consumes the node.
                        if ("value".equals(name)) {
                            try {
                                // The text is parsed as a float, e.g. "0.85" gives 0.85f. If
                                // anything here throws, for example on the text "full", the error
                                // is swallowed, setBattery is not called, and the payload keeps
                                // its constructor's value.
                                tmp.setBattery(Float.parseFloat(XmppUtil.safeNextText(xpp)));
                            } catch (Throwable t) {/* do nothing */}
                        } else {
                            // Unknown children are left to the base class rather than read here.
                            return false;
                        }

                        // True tells the base class this child was handled, even when the number
                        // failed to parse, so it is not treated as unknown.
                        return true;
                    }

                    @Override
                    protected BatteryAmbientPayload getResult() {
                        // The field is cleared after its value is taken, so the shared parser does
                        // not keep the last payload; a second getResult without a new onStart
                        // returns null.
                        BatteryAmbientPayload toReturn = tmp;
                        tmp = null;
                        return toReturn;
                    }
                };
            }

            return parser;
        }
    }

    /**
     * The location parser reads a city with an optional neighborhood attribute from value
     * children, and an optional weather child.
     */
    public static class Location {
        private static AmbientStatPayloadParserAdapter<LocationAmbientPayload> parser;

        public static AmbientStatPayloadParserAdapter<LocationAmbientPayload> getParser() {
            if (parser == null) {
                parser = new AmbientStatPayloadParserAdapter<LocationAmbientPayload>() {

                    @Override
                    protected void onText(String text) {/* do nothing */}

                    LocationAmbientPayload tmp;

                    @Override
                    protected String getElementName() {
                        return AmbientType.LOCATION.toXML();
                    }

                    @Override
                    protected String getElementNamespace() {
                        return "path:ambient:v1";
                    }

                    @Override
                    protected void onStart(XmlPullParser xpp) {
                        tmp = new LocationAmbientPayload();
                    }

                    @Override
                    protected boolean parseElement(String name, XmlPullParser xpp) throws IOException, XmlPullParserException {
                        if ("value".equals(name)) {
                            // The attribute is read before the element text, while the parser
                            // still sits on the value start tag where attributes are available.
                            String hood = xpp.getAttributeValue("", "neighborhood");
                            // A null or empty neighborhood attribute is ignored, so
                            // setNeighborhood is not called for it.
                            if (hood != null && !"".equals(hood)) {
                                tmp.setNeighborhood(hood);
                            }

                            // The text of value becomes the city; a later value child would
                            // overwrite the city and, if it carries one, the neighborhood.
                            tmp.setCity(XmppUtil.safeNextText(xpp));
                        } else if ("weather".equals(name)) {
                            // Weather is built by its own fillFromXml from the current position
                            // and is kept only if validate returns true; otherwise setWeather is
                            // not called.
                            LocationAmbientPayload.Weather wx = new LocationAmbientPayload.Weather();
                            wx.fillFromXml(xpp);
                            if (wx.validate()) {
                                tmp.setWeather(wx);
                            }
                        } else {
                            // Children other than value and weather fall through to the base
                            // class's unknown-node handling.
                            return false;
                        }

                        return true;
                    }

                    @Override
                    protected LocationAmbientPayload getResult() {
                        LocationAmbientPayload toReturn = tmp;
                        tmp = null;
                        return toReturn;
                    }
                };
            }

            return parser;
        }
    }

    /**
     * For the online parser, the payload itself is the signal, because nothing from the element's
     * children or text is copied into it.
     */
    public static class Online {
        private static AmbientStatPayloadParserAdapter<OnlineAmbientPayload> parser;

        public static AmbientStatPayloadParserAdapter<OnlineAmbientPayload> getParser() {
            if (parser == null) {
                parser = new AmbientStatPayloadParserAdapter<OnlineAmbientPayload>() {

                    @Override
                    protected void onText(String text) {/* do nothing */}

                    OnlineAmbientPayload tmp;

                    @Override
                    protected String getElementName() {
                        return AmbientType.ONLINE.toXML();
                    }

                    @Override
                    protected String getElementNamespace() {
                        return "path:ambient:v1";
                    }

                    @Override
                    protected void onStart(XmlPullParser xpp) {
                        tmp = new OnlineAmbientPayload();
                    }

                    @Override
                    protected boolean parseElement(String name, XmlPullParser xpp) throws IOException, XmlPullParserException {
                        // Every child tag is reported as handled without being read, so none of
                        // them reaches the base class's log-and-skip path.
                        return true;
                    }

                    @Override
                    protected OnlineAmbientPayload getResult() {
                        OnlineAmbientPayload toReturn = tmp;
                        tmp = null;
                        return toReturn;
                    }
                };
            }

            return parser;
        }
    }

    /**
     * The driving parser maps the text of the value child to a boolean flag.
     */
    public static class Driving {
        private static AmbientStatPayloadParserAdapter<DrivingAmbientPayload> parser;

        public static AmbientStatPayloadParserAdapter<DrivingAmbientPayload> getParser() {
            if (parser == null) {
                parser = new AmbientStatPayloadParserAdapter<DrivingAmbientPayload>() {

                    @Override
                    protected void onText(String text) {/* do nothing */}

                    DrivingAmbientPayload tmp;

                    @Override
                    protected String getElementName() {
                        return AmbientType.DRIVING.toXML();
                    }

                    @Override
                    protected String getElementNamespace() {
                        return "path:ambient:v1";
                    }

                    @Override
                    protected void onStart(XmlPullParser xpp) {
                        tmp = new DrivingAmbientPayload();
                    }

                    @Override
                    protected boolean parseElement(String name, XmlPullParser xpp) throws IOException, XmlPullParserException {
                        if ("value".equals(name)) {
                            // Only the exact text "1" yields true; "0", "true" and empty text all
                            // yield false.
                            tmp.setDriving("1".equals(XmppUtil.safeNextText(xpp)));
                        } else {
                            return false;
                        }

                        return true;
                    }

                    @Override
                    protected DrivingAmbientPayload getResult() {
                        DrivingAmbientPayload toReturn = tmp;
                        tmp = null;
                        return toReturn;
                    }
                };
            }

            return parser;
        }
    }

    /**
     * The cycling parser reads a single on/off flag from the value child.
     */
    public static class Cycling {
        private static AmbientStatPayloadParserAdapter<CyclingAmbientPayload> parser;

        public static AmbientStatPayloadParserAdapter<CyclingAmbientPayload> getParser() {
            if (parser == null) {
                parser = new AmbientStatPayloadParserAdapter<CyclingAmbientPayload>() {

                    @Override
                    protected void onText(String text) {/* do nothing */}

                    CyclingAmbientPayload tmp;

                    @Override
                    protected String getElementName() {
                        return AmbientType.CYCLING.toXML();
                    }

                    @Override
                    protected String getElementNamespace() {
                        return "path:ambient:v1";
                    }

                    @Override
                    protected void onStart(XmlPullParser xpp) {
                        tmp = new CyclingAmbientPayload();
                    }

                    @Override
                    protected boolean parseElement(String name, XmlPullParser xpp) throws IOException, XmlPullParserException {
                        if ("value".equals(name)) {
                            // The same rule applies as for driving: "1" gives true and "yes" gives
                            // false.
                            tmp.setCycling("1".equals(XmppUtil.safeNextText(xpp)));
                        } else {
                            return false;
                        }

                        return true;
                    }

                    @Override
                    protected CyclingAmbientPayload getResult() {
                        CyclingAmbientPayload toReturn = tmp;
                        tmp = null;
                        return toReturn;
                    }
                };
            }

            return parser;
        }
    }

    /**
     * The running parser reads a single on/off flag from the value child.
     */
    public static class Running {
        private static AmbientStatPayloadParserAdapter<RunningAmbientPayload> parser;

        public static AmbientStatPayloadParserAdapter<RunningAmbientPayload> getParser() {
            if (parser == null) {
                parser = new AmbientStatPayloadParserAdapter<RunningAmbientPayload>() {

                    @Override
                    protected void onText(String text) {/* do nothing */}

                    RunningAmbientPayload tmp;

                    @Override
                    protected String getElementName() {
                        return AmbientType.RUNNING.toXML();
                    }

                    @Override
                    protected String getElementNamespace() {
                        return "path:ambient:v1";
                    }

                    @Override
                    protected void onStart(XmlPullParser xpp) {
                        tmp = new RunningAmbientPayload();
                    }

                    @Override
                    protected boolean parseElement(String name, XmlPullParser xpp) throws IOException, XmlPullParserException {
                        if ("value".equals(name)) {
                            // True is set only for the text "1"; any other string sets running to
                            // false.
                            tmp.setRunning("1".equals(XmppUtil.safeNextText(xpp)));
                        } else {
                            return false;
                        }

                        return true;
                    }

                    @Override
                    protected RunningAmbientPayload getResult() {
                        RunningAmbientPayload toReturn = tmp;
                        tmp = null;
                        return toReturn;
                    }
                };
            }

            return parser;
        }
    }

    /**
     * The music parser takes the track title from an attribute and the artist from the text of the
     * value child.
     */
    public static class Music {
        private static AmbientStatPayloadParserAdapter<MusicAmbientPayload> parser;

        public static AmbientStatPayloadParserAdapter<MusicAmbientPayload> getParser() {
            if (parser == null) {
                parser = new AmbientStatPayloadParserAdapter<MusicAmbientPayload>() {

                    @Override
                    protected void onText(String text) {/* do nothing */}

                    MusicAmbientPayload tmp;

                    @Override
                    protected String getElementName() {
                        return AmbientType.MUSIC.toXML();
                    }

                    @Override
                    protected String getElementNamespace() {
                        return "path:ambient:v1";
                    }

                    @Override
                    protected void onStart(XmlPullParser xpp) {
                        tmp = new MusicAmbientPayload();
                    }

                    @Override
                    protected boolean parseElement(String name, XmlPullParser xpp) throws IOException, XmlPullParserException {
                        if ("value".equals(name)) {
                            // The title attribute is read before the text, while the parser is
                            // still at the value start tag; an absent attribute gives null, which
                            // is passed to setTitle as it is.
                            tmp.setTitle(xpp.getAttributeValue("", "title"));
                            // The element text becomes the artist, e.g. <value
                            // title="Song">Band</value> gives the title Song and the artist Band.
                            tmp.setArtist(XmppUtil.safeNextText(xpp));
                        } else {
                            return false;
                        }

                        return true;
                    }

                    @Override
                    protected MusicAmbientPayload getResult() {
                        MusicAmbientPayload toReturn = tmp;
                        tmp = null;
                        return toReturn;
                    }
                };
            }

            return parser;
        }
    }
}
