/*
 * Describes whether a place is open, with optional since and until times, a time zone and a day
 * number. toXML writes a single open child whose text is "1" or "0" and whose attributes carry
 * until, timezone and day, with since added only when it is set. initPayload fills the inherited
 * created and expires through the base parseParentAttributes. validate decides which combinations
 * of open, since, until, time zone and day are consistent, and the parcel hooks use the fixed
 * order open, until, timezone, day, since.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlSerializer;

public class OpenPlacePayload extends AmbientPayload {

    public final String KEY_OPENED = "open";
    public final String KEY_UNTIL = "until";
    public final String KEY_SINCE = "since";
    public final String KEY_TIMEZONE = "timezone";
    public final String KEY_DAY = "day";
    /**
     * Sentinel for an unset day; validate fails as long as day still holds it.
     */
    public final int DAY_NOT_SET = -1;

    private boolean open;
    private String untilTime;
    private String sinceTime;
    private String timeZone;
    int day = DAY_NOT_SET;


    public OpenPlacePayload() {
        super(AmbientType.OPEN_PLACE);
    }

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setUntilTime(String untilTime) {
		this.untilTime = untilTime;
	}

	public void setSinceTime(String sinceTime) {
		this.sinceTime = sinceTime;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

    public void setDay(int day) {
        this.day = day;
    }

	public boolean isOpen() {
        return open;
    }

	public String getUntilTime() {
		return untilTime;
	}

	public String getSinceTime() {
		return sinceTime;
	}

	public String getTimeZone() {
		return timeZone;
	}

    public int getDay() {
        return day;
    }

	public void initPayload(String startTime, String endTime) {
		// Builds the same attribute map the base parser reads from a parent element, so created
		// and expires are set as if parsed; a null argument leaves that field null.
		Map<String,String> params = new HashMap<String,String>();
		params.put(CREATED, startTime);
		params.put(EXPIRES, endTime);
		super.parseParentAttributes(params);
	}

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
		XMLBuilderNode xmlBuilderNode = new XMLBuilderNode(serializer, getAmbientType().toXML()).attr("xmlns", getNamespace());
		XMLBuilderNode openNode = xmlBuilderNode.child(KEY_OPENED);
		openNode.attr(KEY_UNTIL, untilTime).attr(KEY_TIMEZONE, timeZone).text(open ? "1" : "0");
        openNode.attr(KEY_DAY, day);
        if (sinceTime!=null)
			openNode.attr(KEY_SINCE, sinceTime);
		openNode.end();
		xmlBuilderNode.end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
		this.open = in.readByte() == 1;
		this.untilTime = in.readString();
		this.timeZone = in.readString();
		this.day = in.readInt();
        this.sinceTime = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
		out.writeByte((byte) (open ? 1 : 0));
		out.writeString(untilTime);
		out.writeString(timeZone);
        out.writeInt(day);
		out.writeString(sinceTime);
    }

    public static final Parcelable.Creator<OpenPlacePayload> CREATOR = creatorCreator(OpenPlacePayload.class);

    public boolean validate() {
        if(day == DAY_NOT_SET)
            return false;

        boolean isUntilEmpty = isEmpty(untilTime);
        boolean isSinceEmpty = isEmpty(sinceTime);
        boolean validateUntilSinceForOpen = true;
        boolean validateUntilSinceForClosed = false;

        // Open passes this step with both since and until, or with neither, and fails with only
        // one; closed passes only when since is set, because an empty since makes
        // validateUntilSinceForClosed true and it is negated below.
        if(open)
            validateUntilSinceForOpen = !(isUntilEmpty ^ isSinceEmpty);
        else
            validateUntilSinceForClosed = isSinceEmpty;

        // A time zone is required as soon as either time is given, and each given time must begin
        // with four digits: "1230" passes while "12:30" fails.
        return validateUntilSinceForOpen &&
                !validateUntilSinceForClosed &&
                !(isEmpty(timeZone) && (!isUntilEmpty || !isSinceEmpty)) &&
                (isUntilEmpty || isMachineReadableTime(untilTime)) &&
                (isSinceEmpty || isMachineReadableTime(sinceTime));
    }

    private boolean isMachineReadableTime(String time) {
        return MACHINE_READABLE_PATTERN.matcher(time).find();
    }

    private boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * find with a leading ^ anchor only tests the start of the string, so anything may follow the
     * first four digits.
     */
    static final Pattern MACHINE_READABLE_PATTERN = Pattern.compile("^\\d{4}");
}
