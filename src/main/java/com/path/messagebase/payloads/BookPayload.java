/*
 * Describes a book reference by id, locale, title and subtitle. The constructors chain, so each
 * one runs the shorter one first and then sets its own extra fields. toXML writes all four values
 * as attributes of a single element, and the parcel methods copy them in a fixed order.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class BookPayload extends PathPayload {
    public static final Parcelable.Creator<BookPayload> CREATOR = creatorCreator(BookPayload.class);

    private String bookId;
    private String title;
    private String subTitle;
    private String locale;

    public BookPayload() {
        super(ExtensionType.BOOK);
    }

    public BookPayload(String bookId) {
        this();
        this.bookId = bookId;
    }

    public BookPayload(String bookId, String locale) {
        this(bookId);
        this.locale = locale;
    }

    /**
     * The title and subtitle are set only after the two-argument constructor has stored the id and
     * locale.
     */
    public BookPayload(String bookId, String locale, String title, String subTitle) {
        this(bookId, locale);
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getLocale() {
        return locale;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getBookId() {
        return bookId;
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

    /**
     * Each null field is written as an empty attribute, so the element always carries all four
     * attributes.
     */
    @Override
    public void toXML(XmlSerializer s) throws IOException {
        // <book bookID="" locale="" title="" subtitle="" />
        new XMLBuilderNode(s, ExtensionType.BOOK.toXML())
            .attr("bookID", bookId == null ? "" : bookId)
            .attr("locale", locale == null ? "" : locale)
            .attr("title", title == null ? "" : title)
            .attr("subtitle", subTitle == null ? "" : subTitle)
            .end();
    }

    @Override
    public boolean validate() {
        // Only bookId is required; locale, title and subtitle may be null.
        return bookId != null;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {
        // no-op
    }

    @Override
    public void addAttributesToParent(XmlSerializer s) {
    }

    @Override
    protected void onReadFromParcel(Parcel source) {
        // Reads must follow the order that onWriteToParcel writes: bookId, locale, title,
        // subTitle.
        bookId = source.readString();
        locale = source.readString();
        title = source.readString();
        subTitle = source.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeString(bookId);
        dest.writeString(locale);
        dest.writeString(title);
        dest.writeString(subTitle);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }
}
