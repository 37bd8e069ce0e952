/*
 * Models an invitation sent to a contact over one channel, read from and written to JSON. Jackson
 * feeds the String setters for "method", "state", "updated" and "contact", which convert raw
 * values into enums, a Date and a Contact. postProcess then aligns the contact's primary network
 * with the channel, and validate decides whether the incoming record is usable. fromPerson builds
 * invites locally from a Person, and toJsonablePath2Object produces the reduced outgoing form.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.DisableProguard;
import com.path.server.path.model.Contact;
import com.path.server.path.model.Contact$PathJsonContact;
import com.path.server.path.model.Person;
import com.path.server.path.model.Person$Network;
import com.path.server.path.response.RequiresPostProcessing;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@GenerateJsonProcessor
public class Invite implements DisableProguard, ValidateIncoming, RequiresPostProcessing, Serializable {

    private String id;
    /**
     * These four fields are package-private so Invite$PathJsonInvite can copy them directly.
     */
    Invite$Method method;
    Contact contact;
    String destination;
    String apprequestId;
    private String errorMessage;
    private String smsNativeMessage;
    private List<Invite$History> history;
    private Invite$State state;
    /**
     * Not read from JSON directly; the "updated" String setter fills it.
     */
    @JsonIgnore private Date updated;

    public Invite$PathJsonInvite toJsonablePath2Object() {
        return new Invite$PathJsonInvite(this);
    }

    /**
     * Incoming contacts arrive as Contact$PathJsonContact and are converted to Contact on
     * assignment. The typed setter further down is hidden from JSON, so this one is used.
     */
    @JsonProperty("contact")
    public void setContact(Contact$PathJsonContact pathJsonContact) {
        this.contact = pathJsonContact.fromJsonPathObject();
    }

    /**
     * Unrecognized or null names become unknown, which validate later rejects.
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
     * Fills updated, not any created field, from epoch seconds floored to milliseconds: "12.3456"
     * gives 12345 ms. Null or non-numeric input throws.
     */
    @JsonProperty("updated")
    public void setCreated(String updated) {
        this.updated = new Date((long) Math.floor(Double.parseDouble(updated) * 1000));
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
     * Same value as getSmsNativeMessage, under a second name.
     */
    public String getSmsText() {
        return smsNativeMessage;
    }

    /**
     * Builds an invite keyed by the person's primary network id. Facebook and Twitter map to their
     * app request and direct message channels, and Google maps to email with the network id as
     * destination. Each of these gets a fresh Contact carrying the network and names. Any network
     * without a case returns null.
     */
    public static Invite fromPerson(Person person) {
        Invite invite = null;
        switch (person.getPrimaryNetwork()) {
            case facebook:
                invite = new Invite();
                invite.method = Invite$Method.facebook_apprequest;
                invite.id = person.getPrimaryNetworkPersonId();
                invite.destination = person.getPrimaryNetworkPersonId();
                invite.contact = new Contact();
                invite.contact.setPrimaryNetwork(Person$Network.facebook);
                invite.contact.setFirstName(person.getFirstName());
                invite.contact.setLastName(person.getLastName());
                break;
            case twitter:
                invite = new Invite();
                invite.method = Invite$Method.twitter_dm;
                invite.id = person.getPrimaryNetworkPersonId();
                invite.destination = person.getPrimaryNetworkPersonId();
                invite.contact = new Contact();
                invite.contact.setPrimaryNetwork(Person$Network.twitter);
                invite.contact.setFirstName(person.getFirstName());
                invite.contact.setLastName(person.getLastName());
                break;
            case google:
                invite = new Invite();
                invite.method = Invite$Method.email;
                invite.id = person.getPrimaryNetworkPersonId();
                invite.destination = person.getPrimaryNetworkPersonId();
                invite.contact = new Contact();
                invite.contact.setPrimaryNetwork(Person$Network.google);
                invite.contact.setFirstName(person.getFirstName());
                invite.contact.setLastName(person.getLastName());
                break;
            // An address-book person is reused as the contact itself, so it must actually be a
            // Contact or the cast throws; method and destination stay unset here.
            case address:
                invite = new Invite();
                invite.contact = (Contact) person;
                invite.id = person.getPrimaryNetworkPersonId();
                break;
        }
        return invite;
    }

    /**
     * Runs after deserialization. Both Facebook channels force the contact's network to facebook,
     * and twitter_dm forces twitter. Other channels, or a missing contact or method, leave it as
     * set.
     */
    @Override
    public void postProcess() {
        if (contact != null && method != null) {
            if (method == Invite$Method.facebook_apprequest || method == Invite$Method.facebook_xmpp) {
                contact.setPrimaryNetwork(Person$Network.facebook);
            } else if (method == Invite$Method.twitter_dm) {
                contact.setPrimaryNetwork(Person$Network.twitter);
            }
        }
    }

    /**
     * An invite is valid when its channel is known and, for sms_native, a message text is present;
     * no other fields are checked.
     */
    @Override
    public boolean validate() {
        try {
            if (method == null || method == Invite$Method.unknown) {
                throw new RuntimeException();
            }
            if (method == Invite$Method.sms_native) {
                if (smsNativeMessage == null) {
                    throw new RuntimeException();
                }
            }
        } catch (RuntimeException ex) {
            return false;
        }
        return true;
    }

    public Contact getContact() {
        return contact;
    }

    @JsonIgnore
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @JsonProperty("error_message")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JsonProperty("error_message")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    @JsonProperty("apprequest_id")
    public String getApprequestId() {
        return apprequestId;
    }

    @JsonProperty("apprequest_id")
    public void setApprequestId(String apprequestId) {
        this.apprequestId = apprequestId;
    }

    @JsonProperty("sms_native_message")
    public String getSmsNativeMessage() {
        return smsNativeMessage;
    }

    @JsonProperty("sms_native_message")
    public void setSmsNativeMessage(String smsNativeMessage) {
        this.smsNativeMessage = smsNativeMessage;
    }

    public List<Invite$History> getHistory() {
        return history;
    }

    public void setHistory(List<Invite$History> history) {
        this.history = history;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Invite$Method getMethod() {
        return method;
    }

    public void setMethod(Invite$Method method) {
        this.method = method;
    }

    public Invite$State getState() {
        return state;
    }

    @JsonIgnore
    public void setState(Invite$State state) {
        this.state = state;
    }

    public Date getUpdated() {
        return updated;
    }

    @JsonIgnore
    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
