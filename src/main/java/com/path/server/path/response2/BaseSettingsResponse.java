/*
 * Defines settings responses whose concrete subclass supplies the settings object. BaseSettings
 * holds the account profile, linked network tokens, install data and network info, each mapped to
 * its JSON key. The birthday is kept in two forms: month and day parts that travel as JSON, and a
 * cached date built from them. A shared sentinel date marks a cleared birthday. The part setters
 * drop the cached date so it is rebuilt on the next read, and the part getters report 0 while the
 * birthday is cleared.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.views.observable.DateObserver;
import com.path.server.path.model2.Features;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

@GenerateJsonProcessor
public abstract class BaseSettingsResponse {
    /**
     * Each subclass decides the concrete settings type it returns.
     */
    public abstract BaseSettings getSettings();

    /**
     * Abstract settings model; subclasses add the app-specific settings and the sound effects flag
     * through the two abstract getters.
     */
    @GenerateJsonProcessor
    public abstract static class BaseSettings implements Serializable {

        /**
         * Sentinel for a cleared birthday, compared by identity rather than by value throughout
         * this class.
         */
        public static final DateObserver.TheDate CLEAR_BIRTHDAY = new DateObserver.TheDate(-1, -1);
        /**
         * Ignored by JSON on both getter and setter, so it changes only through
         * setDefaultSettings.
         */
        private boolean defaultSettings;
        private Features features;
        private String wordPressBlogId;
        private String wordPressBlogUrl;
        private String wordPressAccessToken;
        private String wordPressTokenType;
        /**
         * Linked-service credentials are plain non-transient strings, so Java serialization of the
         * settings writes them too.
         */
        private String gmail_token;
        private String foursquare_token;
        private String user_first_name;
        private String user_last_name;
        private String user_phone;
        private String user_gender;
        private String user_primary_email;

        private String twitter_token;
        private String twitter_token_secret;
        private String twitter_id;
        private String twitter_username;

        private String facebook_token;
        private String facebook_id;
        private List<String> facebook_token_scope;
        private String facebook_token_expires;

        private String tumblr_id;
        private String tumblr_token;
        private String tumblr_token_secret;

        private String instagram_token;
        private UserNetworks userNetworks;

        private String install_id;
        private String install_info;

        private String current_network_info;
        private List<String> network_info;

        /**
         * Month and day parts as sent in JSON; they are the source the cached birthday is rebuilt
         * from.
         */
        private Integer birthDate;
        private Integer birthMonth;

        /**
         * Cached date form of the parts, or CLEAR_BIRTHDAY; null means it has to be rebuilt from
         * birthMonth and birthDate.
         */
        @JsonIgnore
        private DateObserver.TheDate birthday;

        /**
         * Boxed so a missing key stays null, which shouldRunNux treats as false.
         */
        private Boolean run_nux;

        /**
         * Empty constructor marked for injection; all fields start null, or false for
         * defaultSettings.
         */
        @Inject
        public BaseSettings() {

        }

        /**
         * Java deserialization creates a new date object, so a restored cleared birthday would
         * fail the identity check against CLEAR_BIRTHDAY. Matching a month and day of -1 here
         * swaps the shared sentinel back in.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            if (birthday != null && birthday.month == -1 && birthday.day == -1) {
                birthday = CLEAR_BIRTHDAY;
            }
        }

        /**
         * Both abstract getters are ignored by JSON; subclasses decide how these values are stored
         * and mapped.
         */
        @JsonIgnore
        public abstract BaseAppSettings getAppSettings();
        @JsonIgnore
        public abstract Boolean getSoundEffects();


        /**
         * Builds the cached date lazily, and only when both parts are present, so a month without
         * a day leaves it null. A cleared birthday reads as null here even though the parts hold
         * 0.
         */
        @JsonIgnore
        public DateObserver.TheDate getBirthdayAsDate() {
            if (birthday == null) {
                if (birthMonth != null && birthDate != null) {
                    birthday = new DateObserver.TheDate(birthMonth, birthDate);
                }
            }
            return (birthday == CLEAR_BIRTHDAY) ? null : birthday;
        }

        @JsonIgnore
        public boolean isDefaultSettings() {
            return this.defaultSettings;
        }

        @JsonIgnore
        public void setDefaultSettings(boolean defaultSettings) {
            this.defaultSettings = defaultSettings;
        }

        @JsonProperty("user_networks")
        public UserNetworks getUserNetworks() {
            return userNetworks;
        }

        @JsonProperty("user_networks")
        public void setUserNetworks(UserNetworks userNetworks) {
            this.userNetworks = userNetworks;
        }


        /**
         * The date must be non-null, because its month and day are copied straight into the parts
         * to keep both forms in step.
         */
        @JsonIgnore
        public void setBirthdayFromDate(DateObserver.TheDate birthday) {
            this.birthday = birthday;
            this.birthMonth = birthday.month;
            this.birthDate = birthday.day;
        }

        /**
         * The parts become 0, which is also what the part getters report while the sentinel is
         * set. The non-null sentinel stops getBirthdayAsDate from building a date out of 0 and 0.
         */
        @JsonIgnore
        public void clearBirthday() {
            birthday = CLEAR_BIRTHDAY;
            birthMonth = 0;
            birthDate = 0;
        }

        /**
         * Dropping the cached date makes the next getBirthdayAsDate rebuild it from the parts, and
         * it also ends a cleared state.
         */
        @JsonProperty("user_birth_month")
        public void setBirthMonth(Integer mb) {
            birthMonth = mb;
            birthday = null;
        }

        @JsonProperty("user_birth_month")
        public Integer getBirthMonth() {
            // Reports 0 while the birthday is cleared, whatever month is stored; otherwise it
            // returns the stored value, null included.
            return (birthday == CLEAR_BIRTHDAY) ? Integer.valueOf(0) : (birthMonth == null) ? null : birthMonth;
        }

        @JsonProperty("user_birth_date")
        public void setBirthDate(Integer bd) {
            this.birthDate = bd;
            birthday = null;
        }

        /**
         * Mirrors getBirthMonth: 0 while cleared, otherwise the stored day or null.
         */
        @JsonProperty("user_birth_date")
        public Integer getBirthDate() {
            return (birthday == CLEAR_BIRTHDAY) ? Integer.valueOf(0) : (birthDate == null) ? null : birthDate;
        }

        /**
         * Only an explicit true runs it; false and a missing value both give false.
         */
        @JsonIgnore
        public boolean shouldRunNux(){
            return Boolean.TRUE.equals(run_nux);
        }

        /**
         * From here down, the token, id and name accessors each map one field to the JSON key
         * named in their annotation, with no checks or conversion.
         */
        @JsonProperty("gmail_token")
        public String getGmailToken() {
            return this.gmail_token;
        }

        @JsonProperty("gmail_token")
        public void setGmailToken(String gmail_token) {
            this.gmail_token = gmail_token;
        }


        @JsonProperty("foursquare_token")
        public String getFoursquareToken() {
            return this.foursquare_token;
        }

        @JsonProperty("foursquare_token")
        public void setFoursquareToken(String foursquare_token) {
            this.foursquare_token = foursquare_token;
        }

        @JsonProperty("twitter_token")
        public String getTwitterToken() {
            return this.twitter_token;
        }

        @JsonProperty("twitter_token")
        public void setTwitterToken(String twitter_token) {
            this.twitter_token = twitter_token;
        }

        @JsonProperty("twitter_id")
        public String getTwitterId() {
            return this.twitter_id;
        }

        @JsonProperty("twitter_id")
        public void setTwitterId(String twitter_id) {
            this.twitter_id = twitter_id;
        }

        @JsonProperty("twitter_token_secret")
        public String getTwitterTokenSecret() {
            return this.twitter_token_secret;
        }

        @JsonProperty("twitter_token_secret")
        public void setTwitterTokenSecret(String twitter_token_secret) {
            this.twitter_token_secret = twitter_token_secret;
        }

        @JsonProperty("twitter_username")
        public String getTwitterUsername() {
            return twitter_username;
        }

        @JsonProperty("twitter_username")
        public void setTwitterUsername(String twitter_username) {
            this.twitter_username = twitter_username;
        }

        @JsonProperty("facebook_token")
        public String getFacebookToken() {
            return this.facebook_token;
        }

        @JsonProperty("facebook_token")
        public void setFacebookToken(String facebook_token) {
            this.facebook_token = facebook_token;
        }

        @JsonProperty("instagram_token")
        public String getInstagramToken() {
            return this.instagram_token;
        }

        @JsonProperty("instagram_token")
        public void setInstagramToken(String instagram_token) {
            this.instagram_token = instagram_token;
        }


        /**
         * Ignored on output, so network_info is read from JSON but not written back by this
         * getter.
         */
        @JsonIgnore
        public List<String> getNetworkInfo() {
            return network_info;
        }

        @JsonProperty("network_info")
        public void setNetworkInfo(List<String> network_info) {
            this.network_info = network_info;
        }

        /**
         * Unlike network_info, this value goes both ways through JSON.
         */
        @JsonProperty("current_network_info")
        public String getCurrentNetworkInfo() {
            return current_network_info;
        }

        @JsonProperty("current_network_info")
        public void setCurrentNetworkInfo(String current_network_info) {
            this.current_network_info = current_network_info;
        }

        /**
         * Expects at least two elements: index 0 is the install id and index 1 the install info,
         * and a shorter array throws ArrayIndexOutOfBoundsException. These two fields have no
         * other setter in this class.
         */
        @JsonIgnore
        public void setInstallData(String[] installData) {
            this.install_id = installData[0];
            this.install_info = installData[1];
        }

        /**
         * Written to JSON under install_id; the value comes from setInstallData.
         */
        @JsonProperty("install_id")
        public String getInstallId() {
            return install_id;
        }

        @JsonProperty("install_info")
        public String getInstallInfo() {
            return install_info;
        }

        @JsonProperty("facebook_id")
        public String getFacebookId() {
            return this.facebook_id;
        }

        @JsonProperty("facebook_id")
        public void setFacebookId(String facebook_id) {
            this.facebook_id = facebook_id;
        }

        @JsonProperty("facebook_token_expires")
        public String getFacebookTokenExpires() {
            return this.facebook_token_expires;
        }

        @JsonProperty("facebook_token_expires")
        public void setFacebookTokenExpires(String facebook_token_expires) {
            this.facebook_token_expires = facebook_token_expires;
        }

        @JsonProperty("tumblr_id")
        public String getTumblrId() {
            return this.tumblr_id;
        }

        @JsonProperty("tumblr_id")
        public void setTumblrId(String tumblr_id) {
            this.tumblr_id = tumblr_id;
        }

        @JsonProperty("tumblr_token")
        public String getTumblrToken() {
            return this.tumblr_token;
        }

        @JsonProperty("tumblr_token")
        public void setTumblrToken(String tumblr_token) {
            this.tumblr_token = tumblr_token;
        }

        @JsonProperty("tumblr_token_secret")
        public String getTumblrTokenSecret() {
            return this.tumblr_token_secret;
        }

        @JsonProperty("tumblr_token_secret")
        public void setTumblrTokenSecret(String tumblr_token_secret) {
            this.tumblr_token_secret = tumblr_token_secret;
        }

        // -----------------------------------------------WORDPRESS----------------------------------------------------------

        @JsonProperty("wordpress_blog_id")
        public String getWordPressBlogId() {
            return wordPressBlogId;
        }

        @JsonProperty("wordpress_blog_id")
        public void setWordPressBlogId(String wordPressBlogId) {
            this.wordPressBlogId = wordPressBlogId;
        }

        @JsonProperty("wordpress_blog_url")
        public String getWordPressBlogUrl() {
            return wordPressBlogUrl;
        }

        @JsonProperty("wordpress_blog_url")
        public void setWordPressBlogUrl(String wordPressBlogUrl) {
            this.wordPressBlogUrl = wordPressBlogUrl;
        }

        @JsonProperty("wordpress_access_token")
        public String getWordPressAccessToken() {
            return wordPressAccessToken;
        }

        @JsonProperty("wordpress_access_token")
        public void setWordPressAccessToken(String wordPressAccessToken) {
            this.wordPressAccessToken = wordPressAccessToken;
        }

        @JsonProperty("wordpress_token_type")
        public String getWordPressTokenType() {
            return wordPressTokenType;
        }

        @JsonProperty("wordpress_token_type")
        public void setWordPressTokenType(String wordPressTokenType) {
            this.wordPressTokenType = wordPressTokenType;
        }

        @JsonProperty("user_first_name")
        public String getUserFirstName() {
            return this.user_first_name;
        }

        @JsonProperty("user_first_name")
        public void setUserFirstName(String user_first_name) {
            this.user_first_name = user_first_name;
        }

        @JsonProperty("user_last_name")
        public String getUserLastName() {
            return this.user_last_name;
        }

        @JsonProperty("user_last_name")
        public void setUserLastName(String user_last_name) {
            this.user_last_name = user_last_name;
        }

        /**
         * Ignored on output while the setter reads user_phone_number, so the phone is taken in
         * from JSON but not sent back by this getter.
         */
        @JsonIgnore
        public String getUserPhone() {
            return this.user_phone;
        }

        @JsonProperty("user_phone_number")
        public void setUserPhone(String user_phone_number) {
            this.user_phone = user_phone_number;
        }

        @JsonProperty("user_gender")
        public String getUserGender() {
            return this.user_gender;
        }

        @JsonProperty("user_gender")
        public void setUserGender(String user_gender) {
            this.user_gender = user_gender;
        }

        @JsonProperty("user_primary_email")
        public String getUserPrimaryEmail() {
            return this.user_primary_email;
        }

        @JsonProperty("user_primary_email")
        public void setUserPrimaryEmail(String user_primary_email) {
            this.user_primary_email = user_primary_email;
        }

        @JsonProperty("facebook_token_scope")
        public List<String> getFacebookTokenScope() {
            return facebook_token_scope;
        }

        @JsonProperty("facebook_token_scope")
        public void setFacebookTokenScope(List<String> facebook_token_scope) {
            this.facebook_token_scope = facebook_token_scope;
        }

        @JsonProperty("run_nux")
        public Boolean getRunNux() {
            return run_nux;
        }

        @JsonProperty("run_nux")
        public void setRunNux(Boolean run_nux) {
            this.run_nux = run_nux;
        }

        /**
         * Creates an empty Features on the first call when none was parsed, so callers always get
         * an object to read. The getter is ignored on output, so this default is not serialized
         * through it.
         */
        @JsonIgnore
        public Features getFeatures() {
            if (features == null) {
                features = new Features();
            }

            return this.features;
        }

        /**
         * Replaces any lazily created default; passing null makes the next getFeatures create a
         * fresh empty one.
         */
        @JsonProperty("features")
        public void setFeatures(Features features) {
            this.features = features;
        }

        /**
         * The location flag is a boxed Boolean, so null is a possible value alongside true and
         * false.
         */
        public interface BaseAppSettings {
            void setLocationEnabled(Boolean locationEnabled);
            Boolean getLocationEnabled();

        }

    }

    /**
     * Has no fields; the fixed serialVersionUID keeps the stream class identifier from being
     * computed from the class shape.
     */
    @GenerateJsonProcessor
    public static class UserNetworks implements Serializable{
        private static final long serialVersionUID = 476793948846476L;
    }
}
