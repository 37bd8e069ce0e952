/*
 * Builds the URL of a map image for a location message: newUrl from the base helper gives the
 * start of the URL, and each person then adds a markers parameter.
 */
package com.path.util;

import android.view.WindowManager;

import com.path.base.util.BaseGoogleMapHelper;
import com.path.messagebase.payloads.MapPayload;

import java.util.List;

import javax.inject.Inject;

/**
 * Map images for location messages: one marker per person, the map fitted around them.
 */
public class PaperboyGoogleMapHelper extends BaseGoogleMapHelper {

    @Inject
    public PaperboyGoogleMapHelper(WindowManager windowManager) {
        super(windowManager);
    }

    public String getMapImageUrl(int width, int height, List<MapPayload.Person> persons, Channel channel) {
        StringBuilder url = newUrl(width, height, true, channel);
        if (persons != null) {
            for (MapPayload.Person person : persons) {
                // A person at 37.7, -122.4 appends &markers=37.7,-122.4. A null list returns the
                // base URL with no markers.
                url.append("&markers=").append(person.getLatitude()).append(',').append(person.getLongitude());
            }
        }
        return url.toString();
    }
}
