/*
 * Carries a city, an optional neighborhood and a nested Weather for the location ambient type.
 * toXML writes the city as the text of a value child, adds the neighborhood as its attribute when
 * set, and appends a weather child only when the weather passes its own validate. Parcelling
 * writes neighborhood, city and then the Weather through its own writeToParcel. Weather keeps a
 * Fahrenheit temperature, derives Celsius from it, and can fill itself from a parser positioned on
 * a weather start tag or from a parcel.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.helpers.XMLBuilderNode;
import com.path.messagebase.payloads.PhotoPayload;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class LocationAmbientPayload extends AmbientPayload {

    /**
     * The city travels under the generic element name "value", the same child name the other
     * ambient payloads use for their main value.
     */
    public static final String KEY_CITY = "value";
    public static final String KEY_NEIGHBORHOOD = "neighborhood";

    private String neighborhood;
    private String city;
    private Weather weather;

    public LocationAmbientPayload() {
        super(AmbientType.LOCATION);
    }

    public LocationAmbientPayload(String neighborhood, String city, Weather weather) {
        this();
        this.neighborhood = neighborhood;
        this.city = city;
        this.weather = weather;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public Weather getWeather() {
        return weather;
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        XMLBuilderNode xmlBuilderNode = new XMLBuilderNode(serializer, getAmbientType().toXML()).attr("xmlns", getNamespace());
        XMLBuilderNode loc = xmlBuilderNode.child(KEY_CITY);
        if (neighborhood != null) {
            loc.attr(KEY_NEIGHBORHOOD, neighborhood);
        }
        loc.text(city).end();

        // A weather with no daytime is left out entirely, so the output can hold a location
        // without weather even though validate would reject such a payload.
        if (weather != null && weather.validate()) {
            weather.toXML(serializer);
        }

        xmlBuilderNode.end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        this.neighborhood = in.readString();
        this.city = in.readString();
        this.weather = in.readParcelable(Weather.class.getClassLoader());
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeString(neighborhood);
        dest.writeString(city);
        dest.writeParcelable(weather, 0);
    }

    public static final Parcelable.Creator<LocationAmbientPayload> CREATOR = creatorCreator(LocationAmbientPayload.class);

    @Override
    public boolean validate() {
        // Needs a city and a Weather object, but does not require that the weather itself
        // validates.
        return city != null && weather != null;
    }

    public static class Weather implements Parcelable, Serializable {

        public static final String ELEMENT_KEY = "weather";
        private String condition;
        /**
         * There is no setter for Celsius; it is only derived from temperatureF by
         * calculateTemperatureC or restored from a parcel.
         */
        private Float temperatureF;
        private Float temperatureC;
        private Boolean daytime;

        public Weather() {}

        public Weather(Boolean daytime) {
            this.daytime = daytime;
        }

        public Weather(String condition, Float temperature, Boolean daytime) {
            this.condition = condition;
            this.temperatureF = temperature;
            this.daytime = daytime;
            calculateTemperatureC();
        }

        private void calculateTemperatureC() {
            if (this.temperatureF != null) {
                // Fahrenheit to Celsius, e.g. 212 gives (212 - 32) / 1.8 = 100 and 50 gives 10.
                this.temperatureC = (this.temperatureF - 32f) / 1.8f;
            }
        }

        public Weather(Parcel in) {
            initFromParcel(in);
        }

        public void fillFromXml(XmlPullParser xpp) throws IOException, XmlPullParserException {
            // require throws XmlPullParserException unless the parser sits on a weather start tag
            // with any namespace.
            xpp.require(XmlPullParser.START_TAG, null, ELEMENT_KEY);

            condition = xpp.getAttributeValue(null, "condition");
            // When temperature_f is absent or not numeric, parseFloat throws before any
            // assignment, so both temperatures keep their previous values.
            try {
                temperatureF = Float.parseFloat(xpp.getAttributeValue(null, "temperature_f"));
                calculateTemperatureC();
            } catch (Exception e) {
                ;
            }

            String daytimeAttr = xpp.getAttributeValue(null, "daytime");
            // Only "1" gives true and any other present value gives false; an absent attribute
            // keeps the previous daytime, which is null on a new instance.
            if (daytimeAttr != null) daytime = "1".equals(daytimeAttr);

            int eventType;
            // Walks past the element's content: text is ignored, nested start tags go to
            // PhotoPayload.Image.consumeUnknownNode, and the loop returns at the first end tag it
            // sees, so nested elements must be fully consumed by that helper for this end tag to
            // be weather's own. Reaching the end of the document throws.
            do {
                eventType = xpp.next();
                if (eventType == XmlPullParser.END_TAG) return;
                if (eventType == XmlPullParser.START_TAG) PhotoPayload.Image.consumeUnknownNode(xpp);
                else if (eventType == XmlPullParser.TEXT) {
                } else if (eventType == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("premature end of xml document");
            } while (true);
        }

        public void toXML(XmlSerializer serializer) throws IOException {
            // Nothing is written without daytime, matching validate; condition and temperature_f
            // are added only when set.
            if (daytime != null) {
                XMLBuilderNode weatherNode = new XMLBuilderNode(serializer, ELEMENT_KEY);
                if (condition != null) weatherNode.attr("condition", condition);
                if (temperatureF != null) weatherNode.attr("temperature_f", temperatureF);
                weatherNode.attr("daytime", daytime ? "1" : "0").end();
            }
        }

        public boolean validate() {
            return daytime != null;
        }


        public String getCondition() {
            return condition;
        }

        public Float getTemperatureF() {
            return temperatureF;
        }

        public Float getTemperatureC() {
            return temperatureC;
        }

        public Boolean isDaytime() {
            return daytime;
        }

        public boolean hasOnlyDaytimeInfo() {
            // True when either condition or temperature is missing, not only when both are.
            return condition == null || temperatureF == null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(condition);
            // Temperatures go into the parcel as nullable strings so that null survives;
            // initFromParcel parses them back and leaves a field untouched when its string is
            // null.
            out.writeString(temperatureF != null ? String.valueOf(temperatureF) : null);
            out.writeString(temperatureC != null ? String.valueOf(temperatureC) : null);
            // A null daytime is written as 0, so after a parcel round trip it reads back as false
            // rather than null.
            out.writeByte((byte) ((daytime != null && daytime == true) ? 1 : 0));
        }

        public void initFromParcel(Parcel in) {
            condition = in.readString();
            try {
                temperatureF = Float.parseFloat(in.readString());
            } catch (Exception e) {
            }
            try {
                temperatureC = Float.parseFloat(in.readString());
            } catch (Exception e) {
            }
            daytime = in.readByte() == 1;
        }

        public static Parcelable.Creator<Weather> CREATOR = new Parcelable.Creator<Weather>() {
            @Override
            public Weather createFromParcel(Parcel parcel) {
                return new Weather(parcel);
            }

            @Override
            public Weather[] newArray(int size) {
                return new Weather[size];
            }
        };
    }
}
