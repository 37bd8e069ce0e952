package com.path.server.path.model2;

public class FoursquarePlace extends FoursquarePlaceBase {

    public FoursquarePlace(String id, String jabberId, String name, String address, String phone, String formattedAddress, String formattedPhone, Boolean isMessageable, String categoryName, byte[] __categoryIcon, Float lat, Float lng, Integer seenItTotal, Boolean preferred, Long localCreatedNanotime, byte[] __friendLeaderBoard, byte[] __globalLeaderBoard, Integer __recordStatus, String lastRequestId, Boolean fromFeed, byte[] __hours, String timeZone, Boolean hoursFetched, Boolean pathOnly, String sampleQuestion) {
        super(id, jabberId, name, address, phone, formattedAddress, formattedPhone, isMessageable, categoryName, __categoryIcon, lat, lng, seenItTotal, preferred, localCreatedNanotime, __friendLeaderBoard, __globalLeaderBoard, __recordStatus, lastRequestId, fromFeed, __hours, timeZone, hoursFetched, pathOnly, sampleQuestion);
    }

    public FoursquarePlace() {
        super();
    }

    public FoursquarePlace(String id) {
        super(id);
    }
}
