/*
 * Holds a movie reference as an id, locale, title and subtitle. It is written as a single
 * attribute-only XML element under the MOVIE extension tag and carried across Android parcels in a
 * fixed field order. The constructors chain, each adding fields to the previous one, so every
 * instance passes through the no-argument form that sets the extension type. Only the id has to be
 * present for validate to pass.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class MoviePayload extends PathPayload {
    /**
     * Unparcelling goes through the shared reflective creator, which relies on the public
     * no-argument constructor below.
     */
    public static final Parcelable.Creator<MoviePayload> CREATOR = PathPayload.<MoviePayload>creatorCreator(MoviePayload.class);
    private String movieId;
    private String locale;
    private String title;
    private String subTitle;

    public MoviePayload() {
        super(ExtensionType.MOVIE);
    }

    public MoviePayload(String movieId) {
        this();
        this.movieId = movieId;
    }

    public MoviePayload(String movieId, String locale) {
        this(movieId);
        this.locale = locale;
    }

    /**
     * Each overload delegates to the next shorter one, so the extension type is set exactly once
     * and the id and locale are assigned before title and subtitle.
     */
    public MoviePayload(String movieId, String locale, String title, String subTitle) {
        this(movieId, locale);
        this.title = title;
        this.subTitle = subTitle;
    }


    public String getLocale() {
        return locale;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMovieId() {
        return movieId;
    }


    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // Null fields become empty attributes rather than being omitted, so the element always has
        // all four attributes; for example, a payload with only movieId "m1" gives movieID="m1"
        // locale="" title="" subtitle="".
        new XMLBuilderNode(serializer, ExtensionType.MOVIE.toXML())
        .attr("movieID", movieId == null ? "" : movieId)
        .attr("locale", locale == null ? "" : locale)
        .attr("title", title == null ? "" : title)
        .attr("subtitle", subTitle == null ? "" : subTitle)
        .end();
    }

    @Override
    public boolean validate() {
        // Only the id is required; locale, title and subtitle may stay null and still serialize.
        return movieId != null;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parserAttributes) {
        // NOOP
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // NOOP
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // The read order must match onWriteToParcel exactly, because parcel strings have no names;
        // swapping two lines would put the locale into the id and so on.
        movieId = in.readString();
        locale = in.readString();
        title = in.readString();
        subTitle = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeString(movieId);
        dest.writeString(locale);
        dest.writeString(title);
        dest.writeString(subTitle);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }
}
