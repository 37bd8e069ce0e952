/*
 * Extends the stored place record with the server's JSON bindings and with a place's side as a
 * Messageable. Parsing flattens the nested categories and location into stored fields.
 * Leaderboards arrive as objects: fill turns them into score maps for storage, and
 * buildLeaderBoards rebuilds them from those maps. As a Messageable a place is never a contact,
 * gives its name as first and full name, and takes its picture from the category icon, while
 * ResultComparator sorts places by distance from a point.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.base.App;
import com.path.base.util.ModelUtils;
import com.path.model.BaseUserModel;

import java.io.Serializable;
import java.util.Comparator;

public class FoursquarePlace extends FoursquarePlaceBase {
    /**
     * Not stored, so after a load it stays null until buildLeaderBoards rebuilds it from the
     * stored score maps.
     */
    private transient LeaderBoards leaderBoards;
    private transient String fullUrl;

    public FoursquarePlace(String id, String jabberId, String name, String address, String phone, String formattedAddress, String formattedPhone, Boolean isMessageable, String categoryName, byte[] __categoryIcon, Float lat, Float lng, Integer seenItTotal, Boolean preferred, Long localCreatedNanotime, byte[] __friendLeaderBoard, byte[] __globalLeaderBoard, Integer __recordStatus, String lastRequestId, Boolean fromFeed, byte[] __hours, String timeZone, Boolean hoursFetched, Boolean pathOnly, String sampleQuestion) {
        super(id, jabberId, name, address, phone, formattedAddress, formattedPhone, isMessageable, categoryName, __categoryIcon, lat, lng, seenItTotal, preferred, localCreatedNanotime, __friendLeaderBoard, __globalLeaderBoard, __recordStatus, lastRequestId, fromFeed, __hours, timeZone, hoursFetched, pathOnly, sampleQuestion);
    }

    public FoursquarePlace() {
        super();
    }

    public FoursquarePlace(String id) {
        super(id);
    }

    @JsonProperty("leaderboards")
    public LeaderBoards getLeaderBoards() {
        return leaderBoards;
    }

    @JsonProperty("leaderboards")
    public void setLeaderBoards(LeaderBoards leaderBoards) {
        this.leaderBoards = leaderBoards;
    }

    @JsonProperty("categories")
    public void setCategories(Category[] categories) {
        // The first category names the place and gives its icon.
        if (categories != null && categories.length > 0) {
            // Any further categories are dropped. A null or empty array leaves the stored name and
            // icon unchanged.
            setCategoryName(categories[0].getName());
            setCategoryIcon(categories[0].getIcon());
        }
    }

    @JsonProperty("location")
    public void setLocation(Location location) {
        // The server nests the venue's position under "location".
        if (location != null && location.getLat() != null && location.getLng() != null) {
            // Both coordinates must be present or neither is set. The doubles are narrowed to
            // float, which loses precision beyond about seven significant digits.
            setLat(location.getLat().floatValue());
            setLng(location.getLng().floatValue());
        }
    }

    /** Fills the leaderboards with their users and keeps their scores for storage (as City does). */
    public void fill(BaseUserModel user) {
        // Without leaderboards from the server nothing is filled, and the stored scores stay as
        // they were.
        if (leaderBoards == null) {
            return;
        }
        leaderBoards.fill(user);
        // Both stored score maps are overwritten once the leaderboards are filled.
        setFriendLeaderBoard(ModelUtils.toScoreMap(leaderBoards.getFriends()));
        setGlobalLeaderBoard(ModelUtils.toScoreMap(leaderBoards.getGlobal()));
    }

    /** Rebuilds the leaderboards from the stored scores: the reverse of fill. */
    public void buildLeaderBoards() {
        // Replaces any leaderboards in memory, even freshly parsed ones, with lists built from the
        // stored scores.
        leaderBoards = new LeaderBoards();
        BaseUserModel userMeta = App.getInstance(BaseUserModel.class);
        leaderBoards.setFriends(ModelUtils.buildLeaders(getFriendLeaderBoard(), userMeta, User.class));
        leaderBoards.setGlobal(ModelUtils.buildLeaders(getGlobalLeaderBoard(), userMeta, User.class));
    }

    /** The sample question in quotes, or null when the place has none. */
    @JsonIgnore
    public String getSampleQuestionText() {
        String question = getSampleQuestion();
        // A blank or whitespace-only question gives null. Any other question is trimmed and
        // wrapped in curly quotes, so "  Best taco? " becomes “Best taco?”.
        return question == null || question.trim().isEmpty() ? null : "\u201c" + question.trim() + "\u201d";
    }

    /** The place's web page as the server gives it (not stored with the place). */
    @JsonProperty("url")
    public String getFullUrl() {
        return fullUrl;
    }

    @JsonProperty("url")
    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    @Override
    @JsonIgnore
    public boolean validate() {
        // A place needs both an id and a name to pass.
        return getId() != null && getName() != null;
    }

    @Override
    @JsonIgnore
    public boolean isContact() {
        // A conversation with a place in it therefore fails
        // Conversation.areAllParticipantsContacts.
        return false;
    }

    @Override
    @JsonIgnore
    public String getFirstName() {
        // The whole name serves as the first name, so Conversation.getTitleText shows the place
        // name.
        return getName();
    }

    @Override
    @JsonIgnore
    public String getLastName() {
        return null;
    }

    @Override
    @JsonIgnore
    public String getFullName() {
        return getName();
    }

    /** The category icon at the size asked for; null when the place has no icon. */
    @Override
    public String getPhotoUrl(Messageable$PictureSize size) {
        Category.Icon icon = getCategoryIcon();
        if (icon == null || icon.getPrefix() == null) {
            return null;
        }
        // SMALL maps to 44, LARGE to 88, and any other size, null included, to 64. For example,
        // prefix "p/" with suffix ".png" at SMALL gives "p/bg_44.png", and a null suffix adds
        // nothing.
        int pixels = size == Messageable$PictureSize.SMALL ? 44 : size == Messageable$PictureSize.LARGE ? 88 : 64;
        return icon.getPrefix() + "bg_" + pixels + (icon.getSuffix() != null ? icon.getSuffix() : "");
    }

    @Override
    @JsonIgnore
    public int getCoverDefaultColor() {
        return 0xff5c8a99;
    }

    @Override
    @JsonIgnore
    public Messageable$Type getType() {
        // Conversation.areAllParticipantsUsers looks for this type to treat a conversation as not
        // all users.
        return Messageable$Type.PLACE;
    }

    @Override
    @JsonIgnore
    public boolean isUnknown() {
        // A place without a name counts as unknown.
        return getName() == null;
    }

    @Override
    public void onBeforeSave() {
        super.onBeforeSave();
        // Stamps the local creation time each time onBeforeSave runs, after the base class's step.
        // System.nanoTime values only compare within one process run.
        setLocalCreatedNanotime(System.nanoTime());
    }

    @Override
    public String toString() {
        // Gives null when the place has no name.
        return getName();
    }

    /** Leaderboards of a place: the same friends/global lists as a city's. */
    public static class LeaderBoards extends City$LeaderBoards {
    }

    /** Orders places by their distance from a point, nearest first (or farthest first). */
    public static class ResultComparator implements Comparator<FoursquarePlace> {
        private final double lat;
        private final double lng;
        private final boolean nearestFirst;

        public ResultComparator(double lat, double lng, boolean nearestFirst) {
            this.lat = lat;
            this.lng = lng;
            this.nearestFirst = nearestFirst;
        }

        @Override
        public int compare(FoursquarePlace a, FoursquarePlace b) {
            int result = Double.compare(distance(a), distance(b));
            // Double.compare returns -1, 0 or 1, so negating it safely reverses the order for
            // farthest first.
            return nearestFirst ? result : -result;
        }

        private double distance(FoursquarePlace place) {
            if (place.getLat() == null || place.getLng() == null) {
                // Places without coordinates sort last when nearest comes first, and first
                // otherwise.
                return Double.MAX_VALUE;
            }
            double dLat = place.getLat() - lat;
            // Longitude differences are scaled by the cosine of the reference latitude, so
            // east-west degrees count like north-south ones. At latitude 60, one degree of
            // longitude counts as 0.5. The result is a squared distance in degrees, which is
            // enough for ordering.
            double dLng = (place.getLng() - lng) * Math.cos(Math.toRadians(lat));
            return dLat * dLat + dLng * dLng;
        }
    }

    /**
     * A kind of place and its icon.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Category implements Serializable {
        private String id;
        private String name;
        private Icon icon;

        @JsonProperty("id")
        public String getId() {
            return id;
        }

        @JsonProperty("id")
        public void setId(String id) {
            this.id = id;
        }

        @JsonProperty("name")
        public String getName() {
            return name;
        }

        @JsonProperty("name")
        public void setName(String name) {
            this.name = name;
        }

        @JsonProperty("icon")
        public Icon getIcon() {
            return icon;
        }

        @JsonProperty("icon")
        public void setIcon(Icon icon) {
            this.icon = icon;
        }
    
        /**
         * An icon URL split around its size: prefix + size + suffix.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Icon implements Serializable {
            private String prefix;
            private String suffix;

            @JsonProperty("prefix")
            public String getPrefix() {
                return prefix;
            }

            @JsonProperty("prefix")
            public void setPrefix(String prefix) {
                this.prefix = prefix;
            }

            @JsonProperty("suffix")
            public String getSuffix() {
                return suffix;
            }

            @JsonProperty("suffix")
            public void setSuffix(String suffix) {
                this.suffix = suffix;
            }
        }
    }

    /**
     * Opening hours as a list of time frames.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Hours implements Serializable {
        private TimeFrame[] timeframes;

        @JsonProperty("timeframes")
        public TimeFrame[] getTimeframes() {
            return timeframes;
        }

        @JsonProperty("timeframes")
        public void setTimeframes(TimeFrame[] timeframes) {
            this.timeframes = timeframes;
        }
    }

    /**
     * Days of the week (1 = Monday) and the hours the place is open on them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TimeFrame implements Serializable {
        private int[] days;
        private OpenHours[] open;

        @JsonProperty("days")
        public int[] getDays() {
            return days;
        }

        @JsonProperty("days")
        public void setDays(int[] days) {
            this.days = days;
        }

        @JsonProperty("open")
        public OpenHours[] getOpen() {
            return open;
        }

        @JsonProperty("open")
        public void setOpen(OpenHours[] open) {
            this.open = open;
        }
    }

    /**
     * One opening interval, as "HHmm" times ("+HHmm" for the next day).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OpenHours implements Serializable {
        private String start;
        private String end;

        @JsonProperty("start")
        public String getStart() {
            return start;
        }

        @JsonProperty("start")
        public void setStart(String start) {
            this.start = start;
        }

        @JsonProperty("end")
        public String getEnd() {
            return end;
        }

        @JsonProperty("end")
        public void setEnd(String end) {
            this.end = end;
        }
    }
}
