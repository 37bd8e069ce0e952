/*
 * Wraps a single Location so it can be sent as JSON under "location" and validated as one unit.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.guava.Preconditions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@GenerateJsonProcessor
public class LocationSnapshot implements ValidateIncoming, Serializable {
    private static final long serialVersionUID = 1L;
    
    private Location location;

    @JsonProperty("location")
    public com.path.server.path.model2.Location getLocation() {
        return location;
    }

    @JsonProperty("location")
    public void setLocation(com.path.server.path.model2.Location location) {
        this.location = location;
    }

    /**
     * Throws if no location is set.
     */
    @Override
    public String toString() {
        return getLocation().toString();
    }

    /**
     * Java serialization writes only the location object, and readObject must read back exactly
     * that one object.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(location);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        location = (com.path.server.path.model2.Location) in.readObject();
    }

    /**
     * Valid only when a location is present and it passes its own validate check.
     */
    @Override
    public boolean validate() {
        try {
            Preconditions.checkNotNull(getLocation());
            if (!getLocation().validate()) {
                throw new RuntimeException();
            }
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }
}
