/*
 * Holds one entry of an invite's delivery history, read from JSON: destination, channel, time and
 * resulting state. Jackson sends the "method", "created" and "state" keys to the String setters,
 * which convert raw text into enum and Date values. The typed setters, marked JsonIgnore where
 * they would clash, are for code. validate accepts an entry only when a known channel was parsed.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.DisableProguard;

import java.io.Serializable;
import java.util.Date;

@GenerateJsonProcessor
public class Invite$History implements DisableProguard, ValidateIncoming, Serializable {
    private final static long serialVersionUID = 1L;

    private String destination;
    private Invite$Method method;
    /**
     * Filled only through the String "created" setter below, which takes seconds.
     */
    @JsonIgnore private Date created;
    private Invite$State state;

    /**
     * Names that match no Invite$Method constant, and a null name, fall back to unknown instead of
     * failing the parse.
     */
    @JsonProperty("method")
    public void setMethod(String method) {
        try {
            this.method = Invite$Method.valueOf(method);
        } catch (Throwable e) {
            this.method = Invite$Method.unknown;
        }
    }

    /**
     * Reads epoch seconds, possibly fractional, and floors to milliseconds: "1400000000.25"
     * becomes 1400000000250. Null or non-numeric input throws.
     */
    @JsonProperty("created")
    public void setCreated(String created) {
        this.created = new Date((long) Math.floor(Double.parseDouble(created) * 1000));
    }

    @JsonProperty("state")
    public void setState(String state) {
        try {
            this.state = Invite$State.valueOf(state);
        } catch (Throwable e) {
            this.state = Invite$State.unknown;
        }
    }

    /**
     * Only the channel is checked: a missing or unknown method gives false, whatever the state or
     * destination.
     */
    @Override
    public boolean validate() {
        try {
            if (method == null || method == Invite$Method.unknown) {
                throw new RuntimeException();
            }
        } catch (RuntimeException ex) {
            return false;
        }
        return true;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Invite$Method getMethod() {
        return method;
    }

    public void setMethod(Invite$Method method) {
        this.method = method;
    }

    public Date getCreated() {
        return created;
    }

    @JsonIgnore
    public void setCreated(Date created) {
        this.created = created;
    }

    public Invite$State getState() {
        return state;
    }

    @JsonIgnore
    public void setState(Invite$State state) {
        this.state = state;
    }
}
