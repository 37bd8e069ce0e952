/*
 * Carries the outcome of one service call across the binder: a success flag plus either a
 * ParcelableException or one payload, which may be a Parcelable, a list, a boolean, a string or a
 * long. Static factories set the flag and at most one payload, leaving the others at their
 * defaults of false, null and -1. Unparceling reads nested Parcelables with a process-wide class
 * loader that must be set through setClassLoader beforehand. emptySuccess hands out one shared
 * success with no data.
 */
package com.path.messageservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.exceptions.ParcelableException;
import com.path.messagebase.exceptions.XmppExceptionHelper;

import java.util.ArrayList;
import java.util.List;

public class XmppServiceResponse implements Parcelable {
    private boolean result;
    private ParcelableException error;
    private Parcelable data;
    private List<Parcelable> listData;
    /**
     * Defaults seen by readers of a response built for another payload kind; getLongData returns
     * -1 when no long was set.
     */
    private boolean booleanData = false;
    private String stringData = null;
    private long longData = -1;

    public static ClassLoader getClassLoader() {
        return classLoader;
    }

    public static void setClassLoader(ClassLoader classLoader) {
        XmppServiceResponse.classLoader = classLoader;
    }

    /**
     * Static, so one loader serves every response unparceled in the process; the Parcel
     * constructor reads it each time.
     */
    private static ClassLoader classLoader = null;

    private XmppServiceResponse() {
    }

    public static XmppServiceResponse createError(String message) {
        // XmppExceptionHelper turns the message into a ParcelableException before the error
        // response is built.
        return createError(XmppExceptionHelper.convert(message));
    }

    public static XmppServiceResponse createError(ParcelableException exception) {
        XmppServiceResponse response = new XmppServiceResponse();
        response.result = false;
        response.error = exception;
        return response;
    }

    public static XmppServiceResponse createSuccess() {
        XmppServiceResponse response = new XmppServiceResponse();
        response.result = true;
        return response;
    }

    public static XmppServiceResponse createSuccess(Parcelable data) {
        XmppServiceResponse response = new XmppServiceResponse();
        response.result = true;
        response.data = data;
        return response;
    }

    public static XmppServiceResponse createSuccess(boolean booleanData) {
        XmppServiceResponse response = new XmppServiceResponse();
        response.result = true;
        response.booleanData = booleanData;
        return response;
    }

    public static XmppServiceResponse createSuccess(String stringData) {
        XmppServiceResponse response = new XmppServiceResponse();
        response.result = true;
        response.stringData = stringData;
        return response;
    }

    public static XmppServiceResponse createSuccess(long longData) {
        XmppServiceResponse response = new XmppServiceResponse();
        response.result = true;
        response.longData = longData;
        return response;
    }

    public boolean isSuccessful() {
        return result;
    }
    public void setResult(boolean result) {
        this.result = result;
    }

    public Parcelable getData() {
        return data;
    }

    public boolean getBooleanData() {
        return booleanData;
    }

    public String getStringData() {
        return stringData;
    }

    public long getLongData() {
        return longData;
    }

    public XmppServiceResponse setData(Parcelable data) {
        this.data = data;
        return this;
    }

    public Parcelable getError() {
        return error;
    }

    public List<Parcelable> getListData() {
        return listData;
    }

    public XmppServiceResponse setListData(List<Parcelable> data) {
        this.listData = data;
        return this;
    }

    public void setError(ParcelableException exception) {
        this.error = exception;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back in
        // exactly the same order; adding a field means changing both methods.
        out.writeByte((byte) (result ? 1 : 0));     //if myBoolean == true, byte == 1
        out.writeParcelable(error, flags);
        out.writeParcelable(data, flags);
        out.writeList(listData);
        out.writeByte((byte) (booleanData ? 1 : 0));
        out.writeString(stringData);
        out.writeLong(longData);
    }

    public XmppServiceResponse(Parcel in) {
        result = in.readByte() == 1;     //myBoolean == true if byte == 1
        ClassLoader loader = getClassLoader();
        // error and data are read with the static loader so their concrete classes resolve in the
        // receiving process.
        error = in.readParcelable(loader);
        data = in.readParcelable(loader);
        // A fresh list is always filled, so listData is never null after unparceling, even when
        // the sender set none.
        listData = new ArrayList<Parcelable>();
        in.readList(listData, loader);
        booleanData = in.readByte() == 1;
        stringData = in.readString();
        longData = in.readLong();
    }

    public static final Parcelable.Creator<XmppServiceResponse> CREATOR = new Parcelable.Creator<XmppServiceResponse>() {
        @Override
        public XmppServiceResponse createFromParcel(Parcel in) {
            return new XmppServiceResponse(in);
        }

        @Override
        public XmppServiceResponse[] newArray(int size) {
            return new XmppServiceResponse[size];
        }
    };

    /**
     * volatile for the double-checked creation in emptySuccess.
     */
    private static volatile XmppServiceResponse emptySuccessResponse;
    /**
     * After the first call, every caller gets the same instance, so its public setters would
     * change it for all of them. The (Parcelable) cast selects the overload that leaves data null.
     */
    public static XmppServiceResponse emptySuccess() {
        if(emptySuccessResponse == null) {
            synchronized (XmppServiceResponse.class) {
                if(emptySuccessResponse == null) {
                    emptySuccessResponse = createSuccess((Parcelable) null);
                }
            }
        }
        return emptySuccessResponse;
    }
}
