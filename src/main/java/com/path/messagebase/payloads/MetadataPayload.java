/*
 * Holds a location, a city and a timestamp for a message, and keeps the timestamp both as a Date
 * and as the string it came from. The two timestamp setters keep that pair in step by parsing or
 * formatting, and parseParentAttributes feeds the enclosing element's published attribute into the
 * same path. toXML writes the string form. parseDate accepts ISO-8601 style text with optional
 * fractional seconds and falls back to a numeric epoch value. The Java serialization methods and
 * the parcel methods write the same four values in the same order.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.path.messagebase.extensions.ExtensionType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlSerializer;

public class MetadataPayload extends PathPayload implements Serializable {
    public static final Parcelable.Creator<MetadataPayload> CREATOR = creatorCreator(MetadataPayload.class);

    private static final long serialVersionUID = 8770628906711549163L;
    private String location = null;
    private String city = null;
    private Date timestamp = null;
    private String timestampString = null;
    /**
     * Splitting on these two characters separates the whole-second part from the fraction digits.
     */
    static final Pattern SPLIT_DELIMITERS = Pattern.compile("(\\.|Z)"); // period or an uppercased 'Z'

    /**
     * Parses only the whole-second part left after the split; each pattern letter appears once, so
     * single-digit fields are accepted.
     */
    private static final SimpleDateFormat __postSplitDateParser =
            new SimpleDateFormat("y-M-d'T'H:m:s", Locale.getDefault());

    static {
        __postSplitDateParser.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Output always has millisecond precision and a literal Z, rendered in UTC.
     */
    private static final SimpleDateFormat __dateFormatter =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        __dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public MetadataPayload() {
        super(ExtensionType.METADATA);
    }

    static Date parseThis(String time) throws ParseException {
        // SimpleDateFormat instances are not thread-safe, so each shared formatter is used only
        // while holding its own lock.
        synchronized(__postSplitDateParser) {
            return __postSplitDateParser.parse(time);
        }
    }

    static String formatThis(Date time) {
        synchronized(__dateFormatter) {
            return __dateFormatter.format(time);
        }
    }

    @Override
    public void toXML(XmlSerializer s) throws IOException {
        s.startTag(null, "metadata");
        if (location != null) {
            s.startTag(null, "location");
            s.text(location);
            s.endTag(null, "location");
        }
        if (city != null) {
            s.startTag(null, "city");
            s.text(city);
            s.endTag(null, "city");
        }
        // Only the string form is written, so the text as received goes out unchanged rather than
        // being reformatted from the Date.
        if (timestampString != null) {
            s.startTag(null, "timestamp");
            s.text(timestampString);
            s.endTag(null, "timestamp");
        }
        s.endTag(null, "metadata");
    }

    @Override
    public boolean validate() {
        // Both forms are required, so a string that parseDate could not read leaves the payload
        // invalid.
        return timestampString != null && timestamp != null;
    }

    public static String formatDate(Date d) {
        return d == null ? null : formatThis(d);
    }

    public static synchronized Date parseDate(String dateString) {
        Date result = null;
        if (dateString != null) {
            try {
                // split the tokens on period and 'Z'
                final String[] tokens = SPLIT_DELIMITERS.split(dateString);
                // A value ending in .250Z yields two tokens, because Pattern.split drops the
                // trailing empty token left after Z. A value with three or more tokens skips ISO
                // parsing and reaches the numeric fallback.
                if ( tokens.length == 1 || tokens.length == 2 ) {
                    // parse into a Date object using __postSplitDateParser
                    result = parseThis(tokens[0]);
                    if ( tokens.length == 2 ) {
                        // deal with fractional second component
                        try {
                            // The period prefix turns the digits into a fraction: 250 becomes
                            // 0.25, and times 1000 that adds 250 ms to the parsed time.
                            final double milliseconds = Double.parseDouble("." + tokens[1]) * 1000.0;
                            result.setTime((long)(result.getTime() + milliseconds));
                        } catch (Throwable e) {
                            // A bad fraction is only logged, and the whole-second time is kept.
                            Ln.e(e, "Unable to parse fractional seconds '%s' from timestamp string '%s'", tokens[1], dateString);
                        }
                    }
                }
            } catch (Throwable e) {
                Ln.e(e, "Unable to parse timestamp string '%s' as ISO-8601 format", dateString);
                // no-op -- result will be null
            }

            // if we're unable to parse/coerce the timestamp,
            // it's probably because it's a UNIX timestamp,
            // expressed in milliseconds
            if ( result == null ) {
                Long triedTimestamp = null;
                try {
                    // A plain integer such as 1500 is taken as 1500 ms after the epoch.
                    triedTimestamp = Long.parseLong(dateString);
                } catch (Throwable e) {
                    Ln.e(e, "Unable to parse timestamp string '%s' as UNIX millisecond timestamp", dateString);
                    try {
                        // Decimal text is read as seconds: 1.5 becomes 1500 ms, with floor
                        // rounding any remainder down.
                        triedTimestamp = (long)Math.floor(1000.0 * Double.parseDouble(dateString));
                    } catch (Throwable e1) {
                        Ln.e(e1, "Unable to parse timestamp double string '%s' as UNIX millisecond timestamp", dateString);
                    }
                }
                // When both numeric readings fail, the method returns null.
                if ( triedTimestamp != null )
                    result = new Date(triedTimestamp);
            }
        }
        return result;
    }

    public String getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTimestampFromDate(Date timestamp) {
        this.timestamp = timestamp;
        // Formatting here gives the stored string the fixed millisecond form, whatever produced
        // the Date.
        this.timestampString = timestamp == null ? null : formatDate(timestamp);
    }

    public void setTimestampString(String timestampString) {
        this.timestampString = timestampString;
        // If parsing fails, timestamp becomes null while the string is kept, and validate then
        // rejects the payload.
        this.timestamp = timestampString == null ? null : parseDate(timestampString);
    }

    public String toString() {
        return !validate() ?
                "[invalid timestamp]" :
                "[" + location + ", " + city + "," + formatThis(timestamp) +"]";
    }

    /**
     * Requires the same city and location, then either both timestamps null or both set and less
     * than 5000 ms apart: 4999 ms counts as close, 5000 does not.
     */
    public boolean isClose(MetadataPayload other) {
        return
            isSameLocation(other)
                && (
                timestamp == null
                    ? other.timestamp == null
                    : other.timestamp != null && Math.abs(timestamp.getTime() - other.timestamp.getTime()) < 5000
                );
    }

    public boolean isSameLocation(MetadataPayload other) {
        return
           (
                city == null
                    ? other.city == null
                    : city.equals(other.city)
           )  && (
                location == null
                    ? other.location == null
                    : location.equals(other.location)
           );
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {
        // A value that Strings.notEmpty rejects is ignored, leaving any existing timestamp
        // untouched.
        String timestamp = parentAttrs.get("published");
        if (timestamp != null) {
            if (Strings.notEmpty(timestamp)) {
                setTimestampString(timestamp);
            }
        }
    }

    @Override
    public void addAttributesToParent(XmlSerializer s) {
        // no-op
    }

    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        // Long.MIN_VALUE marks a null timestamp; readObject must read the same four values in this
        // order.
        stream.writeLong(timestamp == null ? Long.MIN_VALUE : timestamp.getTime());
        stream.writeObject(location);
        stream.writeObject(city);
        stream.writeObject(timestampString);
    }

    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        long stamp = stream.readLong();
        // The sentinel leaves timestamp null.
        if (stamp != Long.MIN_VALUE)
            timestamp = new Date(stamp);
        location = (String) stream.readObject();
        city = (String) stream.readObject();
        timestampString = (String) stream.readObject();
    }

    @Override
    protected void onReadFromParcel(Parcel source) {
        final long stamp = source.readLong();
        if (stamp != Long.MIN_VALUE)
            timestamp = new Date(stamp);
        location = source.readString();
        city = source.readString();
        timestampString = source.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        // Uses the same layout and sentinel as writeObject, and onReadFromParcel reads them back
        // in the same order.
        dest.writeLong(timestamp == null ? Long.MIN_VALUE : timestamp.getTime());
        dest.writeString(location);
        dest.writeString(city);
        dest.writeString(timestampString);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    public String getTimestampString() {
        return timestampString;
    }
}
