/*
 * Holds a tree of feature flags and nested settings groups, each bound to a JSON key through
 * Jackson annotations, with a default value used whenever a key is absent. Each getter for a
 * nested group creates an empty group on first call, so callers never get null from it. validate()
 * reads the raw fields instead, so calling getLifeImporter(), getNux() or getUserSettings() before
 * validate() changes its result. Boxed Boolean and Integer fields keep "absent" apart from an
 * explicit value, and their getters turn null into a fixed default.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.Ln;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;

@GenerateJsonProcessor
public class Features implements ValidateIncoming, Serializable
{
    /**
     * Changing this value makes instances serialized with the old value unreadable through Java
     * serialization.
     */
    private static final long serialVersionUID = -5252606049325693514L;
    /**
     * Stays null until getBusinessDevelopment() creates it or a setter assigns it.
     */
    private BusinessDevelopment businessDevelopment;
    private boolean isFacebookSignUpEnabled = false;
    private boolean useNativeSmsClient = false;
    private boolean sendMultipleNativeSms = false;
    /**
     * This is the only primitive flag here that starts as true, so it stays on unless the JSON
     * sends false.
     */
    private boolean isNuxInvitationsEnabled = true;
    private boolean isSearchEnabled = false;
    private boolean isSearchLanguageSupported = false;
    private boolean isStickyMomentSharingEnabled = false;
    /**
     * Boxed so that a null passed to setAbTestingEnabled can be stored. isAbTestingEnabled() reads
     * null as enabled.
     */
    private Boolean abTestingEnabled = true;
    private boolean networkStatsEnabled = false;

    /**
     * Each call returns a new instance holding only the field initializers. Its nested groups stay
     * null until a getter creates them.
     */
    public static Features getDefaults() {
        return new Features();
    }

    private LifeImporter lifeImporter;
    private Messaging messaging;
    private Nux nux;
    private NetworkSettings syndication;
    private NetworkSettings friendFinder;
    private UserSettings userSettings;

    /**
     * The getter creates an empty BusinessDevelopment on first call, so it never returns null and
     * fills in the field as a side effect.
     */
    @JsonProperty("bd")
    public BusinessDevelopment getBusinessDevelopment() {
        if(businessDevelopment == null) {
            businessDevelopment = new BusinessDevelopment();
        }
        return businessDevelopment;
    }

    /**
     * Accepts null. A later getBusinessDevelopment() call then replaces the null with a fresh
     * instance.
     */
    @JsonProperty("bd")
    public void setBusinessDevelopment(BusinessDevelopment businessDevelopment) {
        this.businessDevelopment = businessDevelopment;
    }

    @JsonProperty("ab_testing_enabled")
    public void setAbTestingEnabled(Boolean value) {
        this.abTestingEnabled = value;
    }

    /**
     * Only an explicit FALSE disables. For example, null returns true, TRUE returns true and FALSE
     * returns false.
     */
    @JsonProperty("ab_testing_enabled")
    public boolean isAbTestingEnabled() {
        return !Boolean.FALSE.equals(abTestingEnabled);
    }

    @JsonProperty("ping_stats")
    public void setNetworkStatsEnabled(boolean networkStatsEnabled) {
        this.networkStatsEnabled = networkStatsEnabled;
    }

    @JsonIgnore
    public boolean isNetworkStatsEnabled() {
        return networkStatsEnabled;
    }

    /**
     * Creates the group on first access. This fills the field that validate() checks, so
     * validate() passes for it afterwards.
     */
    @JsonProperty("life_importer")
    public LifeImporter getLifeImporter()
    {
        if (this.lifeImporter == null) {
            this.lifeImporter = new LifeImporter();
        }
        return this.lifeImporter;
    }

    @JsonProperty("life_importer")
    public void setLifeImporter(LifeImporter lifeImporter)
    {
        this.lifeImporter = lifeImporter;
    }

    /**
     * Like the other group getters, this stores the new Nux in the field. Later setters on the
     * returned object therefore change this instance.
     */
    @JsonProperty("nux")
    public Nux getNux()
    {
        if (this.nux == null) {
            this.nux = new Nux();
        }
        return this.nux;
    }

    @JsonProperty("nux")
    public void setNux(Nux nux)
    {
        this.nux = nux;
    }

    /**
     * syndication and friendFinder share the NetworkSettings type but are separate instances with
     * their own lazy creation.
     */
    @JsonProperty("syndication")
    public NetworkSettings getSyndication()
    {
        if (this.syndication == null) {
            this.syndication = new NetworkSettings();
        }
        return this.syndication;
    }

    @JsonProperty("friend_finder")
    public NetworkSettings getFriendFinder()
    {
        if (this.friendFinder == null) {
            this.friendFinder = new NetworkSettings();
        }
        return this.friendFinder;
    }

    @JsonProperty("syndication")
    public void setSyndication(NetworkSettings syndication)
    {
        this.syndication = syndication;
    }

    @JsonProperty("friend_finder")
    public void setFriendFinder(NetworkSettings friendFinder)
    {
        this.friendFinder = friendFinder;
    }

    @JsonProperty("messaging")
    public Messaging getMessaging()
    {
        if (this.messaging == null) {
            this.messaging = new Messaging();
        }
        return this.messaging;
    }

    @JsonProperty("messaging")
    public void setMessaging(Messaging messaging)
    {
        this.messaging = messaging;
    }

    @JsonProperty("user_settings")
    public UserSettings getUserSettings()
    {
        if (this.userSettings == null) {
            this.userSettings = new UserSettings();
        }
        return this.userSettings;
    }

    @JsonProperty("user_settings")
    public void setUserSettings(UserSettings userSettings)
    {
        this.userSettings = userSettings;
    }

    @JsonProperty("facebook_signup_enabled")
    public boolean isFacebookSignUpEnabled() {
        return isFacebookSignUpEnabled;
    }

    @JsonProperty("facebook_signup_enabled")
    public void setFacebookSignUpEnabled(boolean facebookSignUpEnabled) {
        isFacebookSignUpEnabled = facebookSignUpEnabled;
    }

    @JsonProperty("client_sms_invites_enabled")
    public boolean doUseNativeSmsClient() {
        return useNativeSmsClient;
    }

    @JsonProperty("client_sms_invites_enabled")
    public void setUseNativeSmsClient(boolean useNativeSmsClient) {
        this.useNativeSmsClient = useNativeSmsClient;
    }

    @JsonProperty("client_sms_invites_multiple_enabled")
    public boolean sendMultipleNativeSms() {
        return sendMultipleNativeSms;
    }

    @JsonProperty("client_sms_invites_multiple_enabled")
    public void setSendMultipleNativeSms(boolean sendMultipleNativeSms) {
        this.sendMultipleNativeSms = sendMultipleNativeSms;
    }

    @JsonProperty("who_invited_you_enabled")
    public boolean isNuxInvitationsEnabled() {
        return isNuxInvitationsEnabled;
    }


    @JsonProperty("who_invited_you_enabled")
    public void setNuxInvitationsEnabled(boolean nuxInvitationsEnabled) {
        isNuxInvitationsEnabled = nuxInvitationsEnabled;
    }

    @JsonProperty("search_enabled")
    public boolean isSearchEnabled()
    {
        return isSearchEnabled;
    }

    @JsonProperty("search_enabled")
    public void setSearchEnabled(boolean searchEnabled)
    {
        isSearchEnabled = searchEnabled;
    }


    /**
     * Both accessors use the name "SearchAvailable" but read and write isSearchLanguageSupported
     * under the key search_language_supported.
     */
    @JsonProperty("search_language_supported")
    public boolean isSearchAvailable()
    {
        return isSearchLanguageSupported;
    }

    @JsonProperty("search_language_supported")
    public void setSearchAvailable(boolean searchLanguageSupported)
    {
        this.isSearchLanguageSupported = searchLanguageSupported;
    }

    @JsonProperty("sticky_sharing_toggles_enabled")
    public boolean isStickyMomentSharingEnabled() {
         return isStickyMomentSharingEnabled;
    }



    @JsonProperty("sticky_sharing_toggles_enabled")
    public void setStickyMomentSharingEnabled(boolean stickyMomentSharingEnabled) {
         isStickyMomentSharingEnabled = stickyMomentSharingEnabled;
    }

    /**
     * Reads the fields directly, so a group created only by its getter counts as present. Only
     * lifeImporter, nux and userSettings are checked. messaging, syndication, friendFinder and
     * businessDevelopment may be null and it still returns true.
     */
    @JsonIgnore
    @Override
    public boolean validate() {
        try
        {
            Preconditions.checkNotNull(lifeImporter);
            Preconditions.checkNotNull(nux);
            Preconditions.checkNotNull(userSettings);
            return true;
        }
        catch (RuntimeException e)
        {
            // Any RuntimeException from the checks becomes false, so callers see a boolean and no
            // exception.
            return false;
        }
    }

    /**
     * Has no properties of its own. An instance carries nothing beyond its type.
     */
    @GenerateJsonProcessor
    public static class BusinessDevelopment implements Serializable {
        private static final long serialVersionUID = 422221572565694L;
    }

    /**
     * Three service flags that start enabled and change only when the JSON sends a value.
     */
    @GenerateJsonProcessor
    public static class LifeImporter implements Serializable
    {

        private static final long serialVersionUID = 1L;

        private boolean isFacebookEnabled = true;
        private boolean isFoursquareEnabled = true;
        private boolean isInstagramEnabled = true;

        @JsonProperty("facebook_enabled")
        public boolean isFacebookEnabled()
        {
            return isFacebookEnabled;
        }

        @JsonProperty("facebook_enabled")
        public void setFacebookEnabled(boolean isFacebookEnabled)
        {
            this.isFacebookEnabled = isFacebookEnabled;
        }

        @JsonProperty("foursquare_enabled")
        public boolean isFoursquareEnabled()
        {
            return isFoursquareEnabled;
        }

        @JsonProperty("foursquare_enabled")
        public void setFoursquareEnabled(boolean isFoursquareEnabled)
        {
            this.isFoursquareEnabled = isFoursquareEnabled;
        }

        @JsonProperty("instagram_enabled")
        public boolean isInstagramEnabled()
        {
            return isInstagramEnabled;
        }

        @JsonProperty("instagram_enabled")
        public void setInstagramEnabled(boolean isInstagramEnabled)
        {
            this.isInstagramEnabled = isInstagramEnabled;
        }
    }

    @GenerateJsonProcessor
    public static class Messaging implements Serializable
    {
        private static final long serialVersionUID = 4782715054574536235L;
        /**
         * Used by getMaxNumberOfParticipants() when no value has been set.
         */
        private static final int DEFAULT_MAX_NUMBER_OF_PARTICIPANTS = 15;

        /**
         * Null means the key was never received. For example, with no max_number_of_participants
         * key the getter returns 15, and after setMaxNumberOfParticipants(4) it returns 4.
         */
        Integer maxNumberOfParticipants;
        boolean sendTyping = true;
        /**
         * Stays null when absent, and getPingInterval() passes null through. The setter takes a
         * primitive int, so once the field is set it cannot go back to null through that setter.
         */
        Integer pingInterval = null;
        boolean ambientStatusDisabled = false;
        /**
         * Both Long fields have no fallback. Their getters return null when the key was absent, so
         * callers must handle null.
         */
        Long ambientStatusSendInterval = null;
        Long maxMessageTimeLimit = null;

        @JsonProperty("max_number_of_participants")
        public int getMaxNumberOfParticipants()
        {
            // Unboxing is guarded by the null check. Returning the raw field as int when it is
            // null would throw.
            return maxNumberOfParticipants == null ? DEFAULT_MAX_NUMBER_OF_PARTICIPANTS : maxNumberOfParticipants;
        }

        @JsonProperty("max_number_of_participants")
        public void setMaxNumberOfParticipants(int maxNumberOfParticipants)
        {
            this.maxNumberOfParticipants = maxNumberOfParticipants;
        }

        @JsonProperty("send_typing")
        public boolean isSendTypingEnabled()
        {
            return sendTyping;
        }

        @JsonProperty("send_typing")
        public void setSendTypingEnabled(boolean sendTyping)
        {
            this.sendTyping = sendTyping;
        }

        @JsonProperty("ping_interval")
        public void setPingInterval(int pingInterval)
        {
            this.pingInterval = pingInterval;
        }

        @JsonProperty("ping_interval")
        public Integer getPingInterval()
        {
            return pingInterval;
        }

        @JsonProperty("disable_ambient_status")
        public boolean isAmbientStatusDisabled()
        {
            return ambientStatusDisabled;
        }

        @JsonProperty("disable_ambient_status")
        public void setAmbientStatusDisabled(boolean ambientStatusDisabled)
        {
            this.ambientStatusDisabled = ambientStatusDisabled;
        }

        @JsonProperty("ambient_status_send_interval")
        public Long getAmbientStatusSendInterval()
        {
            return ambientStatusSendInterval;
        }

        @JsonProperty("ambient_status_send_interval")
        public void setAmbientStatusSendInterval(Long ambientStatusSendInterval)
        {
            this.ambientStatusSendInterval = ambientStatusSendInterval;
        }

        @JsonProperty("max_message_time_limit")
        public Long getMaxMessageTimeLimit() {
            return maxMessageTimeLimit;
        }

        @JsonProperty("max_message_time_limit")
        public void setMaxMessageTimeLimit(Long maxMessageTimeLimit) {
            this.maxMessageTimeLimit = maxMessageTimeLimit;
        }

    }

    /**
     * Every flag is a Boolean left null until set, so each getter decides what "absent" means.
     */
    @GenerateJsonProcessor
    public static class NetworkSettings implements Serializable
    {
        private static final long serialVersionUID = 4005833245690611297L;

        private Boolean isFacebookEnabled;
        private Boolean isFoursquareEnabled;
        private Boolean isInstagramEnabled;
        private Boolean isTwitterEnabled;
        private Boolean isTumblrEnabled;
        private Boolean isGmailEnabled;
        private Boolean isNativeGoogleOauthEnabled;
        private Boolean isWordPressEnabled;

        @JsonProperty("facebook_enabled")
        public boolean isFacebookEnabled()
        {
            // This is the only flag in this class that reads null as disabled. For example, null
            // returns false and only TRUE returns true.
            return Boolean.TRUE.equals(isFacebookEnabled);
        }

        @JsonProperty("facebook_enabled")
        public void setFacebookEnabled(Boolean isFacebookEnabled)
        {
            this.isFacebookEnabled = isFacebookEnabled;
        }

        @JsonProperty("gmail_enabled")
        public boolean isGmailEnabled()
        {
            // This and the remaining flags read null as enabled. For example, null returns true
            // and only FALSE returns false.
            return !Boolean.FALSE.equals(isGmailEnabled);
        }

        @JsonProperty("gmail_enabled")
        public void setGmailEnabled(Boolean isGmailEnabled)
        {
            this.isGmailEnabled = isGmailEnabled;
        }

        @JsonProperty("android_native_google_enabled")
        public boolean isNativeGmailEnabled()
        {
            return !Boolean.FALSE.equals(isNativeGoogleOauthEnabled);
        }

        @JsonProperty("android_native_google_enabled")
        public void setNativeGmailEnabled(Boolean isNativeGoogleOauthEnabled)
        {
            this.isNativeGoogleOauthEnabled = isNativeGoogleOauthEnabled;
        }

        @JsonProperty("twitter_enabled")
        public boolean isTwitterEnabled()
        {
            return !Boolean.FALSE.equals(isTwitterEnabled);
        }

        @JsonProperty("twitter_enabled")
        public void setTwitterEnabled(Boolean isTwitterEnabled)
        {
            this.isTwitterEnabled = isTwitterEnabled;
        }

        /**
         * Declared to return Boolean, but the expression is a primitive boolean that gets
         * autoboxed, so the result is never null.
         */
        @JsonProperty("tumblr_enabled")
        public Boolean isTumblrEnabled()
        {
            return !Boolean.FALSE.equals(isTumblrEnabled);
        }

        @JsonProperty("tumblr_enabled")
        public void setTumblrEnabled(Boolean isTumblrEnabled)
        {
            this.isTumblrEnabled = isTumblrEnabled;
        }

        @JsonProperty("foursquare_enabled")
        public Boolean isFoursquareEnabled()
        {
            return !Boolean.FALSE.equals(isFoursquareEnabled);
        }

        @JsonProperty("foursquare_enabled")
        public void setFoursquareEnabled(Boolean isFoursquareEnabled)
        {
            this.isFoursquareEnabled = isFoursquareEnabled;
        }

        @JsonProperty("instagram_enabled")
        public boolean isInstagramEnabled()
        {
            return !Boolean.FALSE.equals(isInstagramEnabled);
        }

        @JsonProperty("instagram_enabled")
        public void setInstagramEnabled(Boolean isInstagramEnabled)
        {
            this.isInstagramEnabled = isInstagramEnabled;
        }

        @JsonProperty("wordpress_enabled")
        public boolean isWordPressEnabled()
        {
            return !Boolean.FALSE.equals(isWordPressEnabled);
        }

        @JsonProperty("wordpress_enabled")
        public void setWordPressEnabled(Boolean isWordPressEnabled)
        {
            this.isWordPressEnabled = isWordPressEnabled;
        }

    }

    @GenerateJsonProcessor
    public static class Nux implements Serializable
    {
        private static final long serialVersionUID = 1L;
        /**
         * Used by getFriendFinderFlow() when no recognised friend_finder_flow value has been set.
         */
        private static FriendFinderFlow DEFAULT_FRIEND_FINDER_FLOW = FriendFinderFlow.CONFIRM_POPUP;

        private boolean isFamilyFriendsEnabled = true;
        /**
         * The starting limits are 150 auto-checked contacts and 1000000 displayed contacts. The
         * JSON keys below can replace them.
         */
        private int maxAutoCheckedContacts = 150;
        private int maxContactsDisplayed = 1000000;
        private boolean autocheckInvitesEnabled = true;
        /**
         * Null means no recognised value was received. The two getters below treat null
         * differently.
         */
        private FriendFinderFlow friendFinderFlow = null;

        /**
         * Each constant carries its wire string in val. Incoming text is matched against these
         * strings, not against the constant names.
         */
        public enum FriendFinderFlow {
            CONFIRM_POPUP("confirm"),
            UNDO_POPUP("undo"),
            INVITE_X("invite_x");

            String val;

            FriendFinderFlow(String val) {
                this.val = val;
            }
            public String val() {
                return val;
            }
        }

        @JsonProperty("friend_finder_flow")
        public void setFriendFinderFlowVal(String ffFlowStr) {
            // Does an exact, case-sensitive match against each constant's val. For example, "undo"
            // selects UNDO_POPUP. "UNDO", an unknown string or null matches nothing, and the
            // method returns with the previous value left unchanged.
            for(FriendFinderFlow flow : FriendFinderFlow.values()) {
                if (flow.val.equals(ffFlowStr)) {
                    friendFinderFlow = flow;
                    return;
                }
            }
        }

        @JsonIgnore
        public FriendFinderFlow getFriendFinderFlow() {
            return (friendFinderFlow == null) ? DEFAULT_FRIEND_FINDER_FLOW : friendFinderFlow;
        }

        @JsonProperty("friend_finder_flow")
        public String getFriendFinderFlowVal() {
            return (friendFinderFlow == null) ? null : friendFinderFlow.val;
        }

        @JsonProperty("family_friends_enabled")
        public boolean isFamilyFriendsEnabled()
        {
            return isFamilyFriendsEnabled;
        }

        @JsonProperty("family_friends_enabled")
        public void setFamilyFriendsEnabled(boolean isFamilyFriendsEnabled)
        {
            this.isFamilyFriendsEnabled = isFamilyFriendsEnabled;
        }

        @JsonProperty("max_auto_checked_contacts")
        public int getMaxAutoCheckedContacts() {
            return maxAutoCheckedContacts;
        }

        @JsonProperty("max_auto_checked_contacts")
        public void setMaxAutoCheckedContacts(int maxAutoCheckedContacts) {
            // Logs every assignment before storing it. The value is not range-checked, so zero or
            // negative numbers are stored as they are.
            Ln.i("con- setMaxAutoCheckedContacts display in nux FEATURES: %s", maxAutoCheckedContacts);
            this.maxAutoCheckedContacts = maxAutoCheckedContacts;
        }

        @JsonProperty("autocheck_invites_enabled")
        public boolean getAutocheckInvitesEnabled() {
            return autocheckInvitesEnabled;
        }

        @JsonProperty("autocheck_invites_enabled")
        public void setAutocheckInvitesEnabled(boolean autocheckInvitesEnabled) {
            this.autocheckInvitesEnabled = autocheckInvitesEnabled;
        }

        @JsonProperty("max_contacts_to_display")
        public int getMaxContactsDisplayed()
        {
            return maxContactsDisplayed;
        }

        @JsonProperty("max_contacts_to_display")
        public void setMaxContactsDisplayed(int maxContactsDisplayed)
        {
            // Like the auto-checked limit, this logs and then stores the value without checking
            // it.
            Ln.i("con- setting max contacts to display in nux FEATURES: %s", maxContactsDisplayed);
            this.maxContactsDisplayed = maxContactsDisplayed;
        }
    }

    /**
     * Covers the same three services as LifeImporter, but under keys prefixed life_importer_, and
     * each flag also starts true.
     */
    @GenerateJsonProcessor
    public static class UserSettings implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private boolean isFacebookEnabled = true;
        private boolean isFoursquareEnabled = true;
        private boolean isInstagramEnabled = true;

        @JsonProperty("life_importer_facebook_enabled")
        public boolean isFacebookEnabled()
        {
            return isFacebookEnabled;
        }

        @JsonProperty("life_importer_facebook_enabled")
        public void setFacebookEnabled(boolean isFacebookEnabled)
        {
            this.isFacebookEnabled = isFacebookEnabled;
        }

        @JsonProperty("life_importer_foursquare_enabled")
        public boolean isFoursquareEnabled()
        {
            return isFoursquareEnabled;
        }

        @JsonProperty("life_importer_foursquare_enabled")
        public void setFoursquareEnabled(boolean isFoursquareEnabled)
        {
            this.isFoursquareEnabled = isFoursquareEnabled;
        }

        @JsonProperty("life_importer_instagram_enabled")
        public boolean isInstagramEnabled()
        {
            return isInstagramEnabled;
        }

        @JsonProperty("life_importer_instagram_enabled")
        public void setInstagramEnabled(boolean isInstagramEnabled)
        {
            this.isInstagramEnabled = isInstagramEnabled;
        }
    }
}
