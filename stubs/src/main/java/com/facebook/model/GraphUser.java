// Stand-in for the Facebook SDK (com.facebook.model.GraphUser), which can't be had here.
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();

    String getFirstName();

    String getLastName();
}
