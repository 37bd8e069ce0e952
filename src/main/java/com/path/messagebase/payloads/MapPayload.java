/*
 * Carries a set of person locations tied to an optional item id; each location is a person id with
 * latitude and longitude strings. The nested Person type parcels and validates itself and writes
 * its own element, and the outer toXML calls it for each entry. updateWith merges another
 * payload's list into this one, and getLastPerson searches the list from its end.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class MapPayload extends PathPayload implements Serializable {
	public static final Parcelable.Creator<MapPayload> CREATOR = creatorCreator(MapPayload.class);

    public static class Person implements Parcelable, Serializable {
    	private String latitude;
        public static Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {

            @Override
            public Person createFromParcel(Parcel source) {
                return new Person(source);
            }

            @Override
            public Person[] newArray(int size) {
                return new Person[size];
            }
        };
    	/**
    	 * Reads latitude, longitude and id in the order that writeToParcel writes them.
    	 */
    	public Person(Parcel in) {
    		latitude = in.readString();
    		longitude = in.readString();
    		personId = in.readString();
    	}

    	public Person() {
    	}
    	
    	/**
    	 * Adds a person child to the given map node with all three attributes.
    	 */
    	final void toXML(XMLBuilderNode node) throws IOException {
    		node.child("person")
                .attr("latitude", latitude)
                .attr("longitude", longitude)
                .attr("personID", personId)
                .end();
    	}
    	
        public String getLatitude() {
    		return latitude;
    	}

    	public String getLongitude() {
    		return longitude;
    	}

    	public String getPersonId() {
    		return personId;
    	}
    	
    	/**
    	 * All three fields must be set and both coordinates must parse as floats; any exception
    	 * thrown during the check yields false.
    	 */
    	public boolean validate() {
    		boolean good = false;
    		try {
    			good = latitude != null && longitude != null && personId != null;
    			if (good) {
    				Float.parseFloat(latitude);
    				Float.parseFloat(longitude);
    			}
    		} catch (Throwable t) {
    			good = false;
    		}
    		return good;
    	}

    	private String longitude;
    	String personId;
    	
    	public void setLatitude(String latitude) {
    		this.latitude = latitude;
    	}

    	public void setLongitude(String longitude) {
    		this.longitude = longitude;
    	}

    	public void setPersonId(String personId) {
    		this.personId = personId;
    	}
    	
    	public String toString() {
    		return "[" + personId + ": "  + latitude + "," + longitude + "]";
    	}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
    		dest.writeString(latitude);
    		dest.writeString(longitude);
    		dest.writeString(personId);
		}
    }
    
    String itemId; 
	/**
	 * The list starts empty, so the parcel reader and validate always have a list to work with.
	 */
	List<Person> personList = new LinkedList<Person>();
	
	public MapPayload() {
		super(ExtensionType.MAP);
	}
	
	public List<Person> getPersonList() {
		if (personList == null)
			personList = new LinkedList<Person>();
		return personList;
	}
	
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public void toXML(XmlSerializer serializer) throws IOException {
		// <map itemID=""><person latitude="" longitude="" personID=""/-->+</map>
        XMLBuilderNode node =
            new XMLBuilderNode(serializer, "map");
        
		// The itemID attribute is left off when no item id is set.
		if (itemId != null)
			node.attr("itemID", itemId);
		
		for (Person person : personList)
			person.toXML(node);
        
        node.end();
	}

	@Override
	public boolean validate() {
		// An empty list counts as valid because the loop never runs.
		boolean good = true;
		for (Person p : personList) {
			if (!p.validate()) {
				good = false;
				break;
			}
		}
		return good;
	}
    
    /**
     * The result starts as a copy of the incoming list, then gains each local person whose id is
     * not already in it, so incoming entries win on matching ids. For example, local A and B
     * merged with incoming B2 and C, where B2 has B's id, gives B2, C, A.
     */
    public void updateWith(MapPayload payload) {
        List<Person> srcList = getPersonList();
        List<Person> txList = new ArrayList<Person>(payload.getPersonList());
        boolean found;
        for (Person person : srcList) {
            found = false;
            for ( Person p : txList ) {
                if ( p.personId.equals(person.personId)) {
                    found = true;
                    break;
                }
            }
            if ( !found )
                txList.add(person);
        }
        personList = txList;
    }

    /**
     * Retrieve the last known position of the non-local user.
     * @param localUserName the user to omit from the search
     * @return the last known Person object for the other user
     */
    public Person getLastPerson(String localUserName) {
        Person result = null;
        final List<Person> list = getPersonList();
        // Walks from the last entry back. A person whose id equals localUserName is skipped by
        // resetting result, so a list that holds only local entries returns null.
        for ( int i = list.size() - 1; i >= 0; i-- ) {
            result = list.get(i);
            if (!result.getPersonId().equals(localUserName))
                break;
            result = null;
        }
        return result;
    }


	/**
	 * Returns the fixed label "location" whatever the list holds.
	 */
	public String toString() {
		return "location";
	}

	@Override
	public void parseParentAttributes(Map<String, String> parentAttrs) {
	}

	@Override
	public void addAttributesToParent(XmlSerializer serializer) {
	}


	@Override
	protected void onReadFromParcel(Parcel source) {
		itemId = source.readString();
		// Entries are added to the existing personList using Person's class loader; the order,
		// item id and then list, must match onWriteToParcel.
		source.readList(personList, Person.class.getClassLoader());
	}

	@Override
	protected void onWriteToParcel(Parcel dest) {
		dest.writeString(itemId);
		dest.writeList(personList);
	}

	@Override
	public Version getMaxKnownVersion() {
		return Version.V1;
	}
}
