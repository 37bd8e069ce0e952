/*
 * Lists every trackable analytics event, each with three settings read by AnalyticsReporter. The
 * settings are which distinct id to send it under, whether it may wait in the deferred queue when
 * no user id exists yet, and which providers receive it. The constant's name is the event name
 * that gets sent, and a NUX prefix makes sendToProviders treat it as a sign-up step, so renaming a
 * constant changes what is reported. Constants built with one argument are never deferred and go
 * to both providers.
 */
package com.path.base.util;

import com.path.base.Environment;

public enum AnalyticsReporter$Event
{
    /**
     * Marked DISABLED, so doWork logs and returns at its first check, and calls to track this
     * event send nothing to either provider.
     */
    AppDidOpenWithSharePhotoIntent(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * Deferrable and sent to both providers. If it is tracked before a user id exists, it waits in
     * the deferred queue and goes out after flushDeferredEvents, with an event_delayed property
     * holding the seconds it waited.
     */
    AppDidOpenWithShareVideoIntent(AnalyticsReporter$DistinctIdType.USER_ID, true, AnalyticsReporter$Event$EventType.ALL), 
    ActivityForMeSelected(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * USER_ID without deferral: if the session has no user id, doWork reports an error and drops
     * the event instead of queueing it.
     */
    ActivityForFriendsSelected(AnalyticsReporter$DistinctIdType.USER_ID), 
    ActivitySelected(AnalyticsReporter$DistinctIdType.DISABLED), 
    AddressBookPrompt(AnalyticsReporter$DistinctIdType.DISABLED), 
    AddressBookSyncButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    AddressBookEmailAccessPrompt(AnalyticsReporter$DistinctIdType.USER_ID), 
    /**
     * ANALYTICS type, so Mixpanel gets it but abTestController.track is skipped. It is also
     * deferrable, so an activation tracked before a user id is known still arrives once one
     * exists.
     */
    ApplicationDidBecomeActive(AnalyticsReporter$DistinctIdType.USER_ID, true, AnalyticsReporter$Event$EventType.ANALYTICS), 
    ApplicationDeactivated(AnalyticsReporter$DistinctIdType.DISABLED), 
    AppStoreReviewNoThanks(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * The explicit false and ALL match what the one-argument constructor fills in, so this behaves
     * like the plain USER_ID events around it.
     */
    AppStoreReviewYesPlease(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    CaptureButtonPressed(AnalyticsReporter$DistinctIdType.DISABLED), 
    CaptureEnterPhotoMode(AnalyticsReporter$DistinctIdType.USER_ID), 
    CaptureEnterVideoMode(AnalyticsReporter$DistinctIdType.USER_ID), 
    CaptureLensButtonPressed(AnalyticsReporter$DistinctIdType.USER_ID), 
    CaptureLibraryPhotoPicked(AnalyticsReporter$DistinctIdType.DISABLED), 
    CaptureLibraryVideoPicked(AnalyticsReporter$DistinctIdType.USER_ID), 
    CaptureSurfaceInitialized(AnalyticsReporter$DistinctIdType.DISABLED), 
    CaptureTookPhotoImagePicker(AnalyticsReporter$DistinctIdType.DISABLED), 
    CaptureTookVideoImagePicker(AnalyticsReporter$DistinctIdType.USER_ID), 
    CaptureUseFrontCamera(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    CaptureUseRearCamera(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    CaptureVisited(AnalyticsReporter$DistinctIdType.DISABLED), 
    ChooseExistingLensButtonPressed(AnalyticsReporter$DistinctIdType.DISABLED), 
    ChooseExistingPhotoAccepted(AnalyticsReporter$DistinctIdType.DISABLED), 
    CompletedTutorialStep(AnalyticsReporter$DistinctIdType.DISABLED), 
    CommentsDetailVisited(AnalyticsReporter$DistinctIdType.DISABLED), 
    FriendsCompleted(AnalyticsReporter$DistinctIdType.USER_ID), 
    FriendsDisplayed(AnalyticsReporter$DistinctIdType.USER_ID), 
    FriendInvited(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    FriendsUnselectAll(AnalyticsReporter$DistinctIdType.USER_ID), 
    FilterBoughtSelected(AnalyticsReporter$DistinctIdType.USER_ID), 
    FilterFreeSelected(AnalyticsReporter$DistinctIdType.DISABLED), 
    FilterPaidBuyPressed(AnalyticsReporter$DistinctIdType.USER_ID), 
    FilterPaidCancelPressed(AnalyticsReporter$DistinctIdType.USER_ID), 
    FilterPaidPurchased(AnalyticsReporter$DistinctIdType.USER_ID), 
    FilterPaidSelected(AnalyticsReporter$DistinctIdType.USER_ID), 
    FriendFinderMethodVisited(AnalyticsReporter$DistinctIdType.DISABLED), 
    FriendFinderVisited(AnalyticsReporter$DistinctIdType.DISABLED), 
    InviteComposerAudioButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    InviteComposerAudioRetryButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    InviteComposerDisplayed(AnalyticsReporter$DistinctIdType.USER_ID), 
    InviteComposerNoteButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    InviteComposerNoteCancelButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    InviteComposerSendButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    InvitePeoplePickerDisplayed(AnalyticsReporter$DistinctIdType.USER_ID), 
    InvitePeoplePickerNextButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    SMSInvitationSent(AnalyticsReporter$DistinctIdType.USER_ID), 
    /**
     * First entry of nuxEventSequence. Because it is DISABLED, filling it in as a skipped step
     * sends nothing. Its own calls never advance the step list either, since doWork drops them
     * before sendToProviders.
     */
    NUXSignUpOrLoginDisplayed(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * Sent under the installation's device id, so it works before any account exists. It is the
     * second NUX step, and like every NUX-prefixed event it carries the signup source when one is
     * set.
     */
    NUXSignUpOrLoginButton(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXSignUpCard2Displayed(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXSignUpCard2Completed(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * Third NUX step. When a later step arrives first, this one is filled in with an empty payload
     * under the device id.
     */
    NUXSignUpCardDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXSignUpCardSetPhotoButton(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    /**
     * In the step list but DISABLED, so when skipped it is only removed from the pending steps and
     * no event goes out.
     */
    NUXSignUpCardCompleted(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXWelcomeDisplayed(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXFamilyFriendsFacebookButton(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXWelcomeScreenCompleted(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXFamilyDisplayed(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXFamilyCompleted(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * Appears twice in nuxEventSequence, as steps five and seven. Each arrival clears only the
     * first remaining copy, and a default fill sends friends = 0.
     */
    NUXFriendsDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    /**
     * Also listed twice in the step list. A default fill sends zero for each invitation and
     * request count.
     */
    NUXFriendsCompleted(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXInvitationsDisplayed(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * Eighth step, between the two passes over the friends steps.
     */
    NUXInviteConfirmModal(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXInvitationsCompleted(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXFriendsUnselectAll(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXLifeImporterDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXLifeImporterButton(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * Eleventh step. A default fill reports all three imports as false.
     */
    NUXLifeImporterCompleted(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    /**
     * Twelfth step: when it arrives, every earlier step still pending is filled in first.
     */
    NUXDoneButtonClicked(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    /**
     * Last step, but DISABLED, so a default fill only removes it from the list.
     */
    NUXFinished(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXContactsRequest(AnalyticsReporter$DistinctIdType.DISABLED), 
    NUXFriendSkipButtonPressed(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * A device-id event without the NUX prefix, so it gets no signup source and never advances the
     * step list.
     */
    ConnectionErrorDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    /**
     * NUX-prefixed but not in nuxEventSequence, so advanceNuxFlow returns at its contains check.
     * The same holds for every other NUX event missing from the step list.
     */
    NUXAccountExistsDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXVerifyMeButtonTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXVerificationSuccessful(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXVerificationSkipped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXEditNumberButtonTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXSendAgainButtonTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXWrongCodeCardDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXProfileCardCompleted(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXProfileCardSetPhotoButton(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkFindPeopleButtonTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsFindFriendsButtonTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkSkipAllowContactsButtonTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsSkipFindFriendsButtonTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkOKContactsPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsOKContactsPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkDontAllowContactsPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsDontAllowContactsPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsContactsDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsFriendsSelectAll(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsTwitterFriendsDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsGmailFriendsDisplayed(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkTurnOnNotificationsTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsTurnOnNotificationsTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkSkipNotificationsTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsSkipNotificationsTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkOKNotificationsPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsOKNotificationsPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkDontAllowNotificationsTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXMomentsDontAllowNotificationsPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkTurnOnLocationTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkSkipLocationTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkOKLocationPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXTalkDontAllowLocationPermissionTapped(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    AnnouncementButtonWasTapped(AnalyticsReporter$DistinctIdType.USER_ID), 
    AddFriendsModal(AnalyticsReporter$DistinctIdType.USER_ID), 
    AddFriendsConfirmModal(AnalyticsReporter$DistinctIdType.DISABLED), 
    CompletedTutorial(AnalyticsReporter$DistinctIdType.USER_ID), 
    LocalNotifDisabledPush(AnalyticsReporter$DistinctIdType.USER_ID), 
    NUXLocalNotifStarted(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    NUXLocalNotifNotStarted(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    PMPButtonDisplayed(AnalyticsReporter$DistinctIdType.DISABLED), 
    PMPButtonClicked(AnalyticsReporter$DistinctIdType.USER_ID), 
    PMPButtonCanceled(AnalyticsReporter$DistinctIdType.USER_ID), 
    /**
     * Reaching sendToProviders creates the NUX step list if none exists. Because it needs a user
     * id and may defer, the list starts only when this event is actually sent. ANALYTICS routes it
     * to Mixpanel only.
     */
    UserAccountCreated(AnalyticsReporter$DistinctIdType.USER_ID, true, AnalyticsReporter$Event$EventType.ANALYTICS), 
    NUXSignUpCardPeekButton(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    LifeImporterFacebookButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    LifeImporterInstagramButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    LifeImporterFoursquareButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    LoginForgotPasswordButton(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    LoginGoButton(AnalyticsReporter$DistinctIdType.DEVICE_ID), 
    LogOut(AnalyticsReporter$DistinctIdType.DISABLED), 
    PeopleFacebookPressed(AnalyticsReporter$DistinctIdType.USER_ID), 
    /**
     * AB_TEST: passed only to abTestController.track and never to Mixpanel's track.
     * PeopleInvitePressed below behaves the same way.
     */
    PeopleShareToPressed(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.AB_TEST), 
    PeopleInvitePressed(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.AB_TEST), 
    PlacePickerChoseSuggestion(AnalyticsReporter$DistinctIdType.DISABLED), 
    PlacePickerSearchChosePlace(AnalyticsReporter$DistinctIdType.DISABLED), 
    PlacePickerAddPlace(AnalyticsReporter$DistinctIdType.DISABLED), 
    PeoplePicked(AnalyticsReporter$DistinctIdType.DISABLED), 
    PostDetailViewVisited(AnalyticsReporter$DistinctIdType.USER_ID), 
    ProfileFeedVisited(AnalyticsReporter$DistinctIdType.DISABLED), 
    PushNotificationReceived(AnalyticsReporter$DistinctIdType.DISABLED), 
    SearchStoriesClicked(AnalyticsReporter$DistinctIdType.USER_ID), 
    SearchSuggestionsClicked(AnalyticsReporter$DistinctIdType.USER_ID), 
    SearchBookmarkClicked(AnalyticsReporter$DistinctIdType.USER_ID), 
    MomentMuted(AnalyticsReporter$DistinctIdType.USER_ID), 
    ShareToEmail(AnalyticsReporter$DistinctIdType.USER_ID), 
    PullToRefresh(AnalyticsReporter$DistinctIdType.USER_ID), 
    RepathMoment(AnalyticsReporter$DistinctIdType.USER_ID), 
    TaggedByFriendsSetting(AnalyticsReporter$DistinctIdType.USER_ID), 
    /**
     * The Shop events spell out the one-argument defaults: user id required, no deferral, both
     * providers.
     */
    ShopEnterShop(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    ShopViewedProduct(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    ShopTappedBuyButton(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    ShopPurchaseConfirmed(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    ShopProductPurchased(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    ShopProductUsed(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    ShopStartPurchaseFailed(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    ShopPurchaseFailed(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    MessagesComposeButton(AnalyticsReporter$DistinctIdType.USER_ID), 
    MessagesComposeFriendSelected(AnalyticsReporter$DistinctIdType.USER_ID), 
    MessageComposeDoneButton(AnalyticsReporter$DistinctIdType.USER_ID, false, AnalyticsReporter$Event$EventType.ALL), 
    MessagesSearchFieldTapped(AnalyticsReporter$DistinctIdType.DISABLED), 
    MessagesConversationTapped(AnalyticsReporter$DistinctIdType.DISABLED), 
    PersonViewTapped(AnalyticsReporter$DistinctIdType.DISABLED), 
    PersonPopupMessageButton(AnalyticsReporter$DistinctIdType.DISABLED), 
    MessageNotificationTapped(AnalyticsReporter$DistinctIdType.DISABLED), 
    ConversationChooserPlusButton(AnalyticsReporter$DistinctIdType.DISABLED), 
    ConversationChooserButton(AnalyticsReporter$DistinctIdType.DISABLED), 
    StickerKeyboardOpenedByUser(AnalyticsReporter$DistinctIdType.DISABLED), 
    PhoneDialerTriggered(AnalyticsReporter$DistinctIdType.USER_ID), 
    CardButtonWasTapped(AnalyticsReporter$DistinctIdType.USER_ID), 
    CardWasViewed(AnalyticsReporter$DistinctIdType.USER_ID), 
    EmptyListFindFriendsTapped(AnalyticsReporter$DistinctIdType.USER_ID), 
    TalkDownloadButtonTapped(AnalyticsReporter$DistinctIdType.USER_ID), 
    RedirectToTalkApp(AnalyticsReporter$DistinctIdType.USER_ID), 
    TalkUserSentInvite(AnalyticsReporter$DistinctIdType.USER_ID), 
    TalkTabViewed(AnalyticsReporter$DistinctIdType.USER_ID), 
    PlacesRowTapped(AnalyticsReporter$DistinctIdType.USER_ID), 
    SharedTo(AnalyticsReporter$DistinctIdType.DISABLED), 
    /**
     * Like ApplicationDidBecomeActive, this goes to Mixpanel only and may be deferred.
     */
    SystemActivitySelected(AnalyticsReporter$DistinctIdType.USER_ID, true, AnalyticsReporter$Event$EventType.ANALYTICS), 
    TooFewFriendsNoThanks(AnalyticsReporter$DistinctIdType.USER_ID), 
    TooFewFriendsYesPlease(AnalyticsReporter$DistinctIdType.USER_ID), 
    MusicIDRecordPressed(AnalyticsReporter$DistinctIdType.USER_ID), 
    MusicIDStopPressed(AnalyticsReporter$DistinctIdType.USER_ID), 
    MusicIDSuccess(AnalyticsReporter$DistinctIdType.USER_ID), 
    MusicIDFailure(AnalyticsReporter$DistinctIdType.USER_ID), 
    NotificationComposePhoto(AnalyticsReporter$DistinctIdType.USER_ID), 
    NotificationComposePlace(AnalyticsReporter$DistinctIdType.USER_ID), 
    NotificationComposeThought(AnalyticsReporter$DistinctIdType.USER_ID), 
    VideoPlaybackError(AnalyticsReporter$DistinctIdType.USER_ID), 
    VideoPlaybackOnDownload(AnalyticsReporter$DistinctIdType.DISABLED), 
    VideoPlaybackOnDownloadError(AnalyticsReporter$DistinctIdType.USER_ID), 
    /**
     * The leading underscore is part of the reported event name. Mixpanel only, and deferrable.
     */
    _SlowOperation(AnalyticsReporter$DistinctIdType.USER_ID, true, AnalyticsReporter$Event$EventType.ANALYTICS), 
    _CannotValidateMomentFromDatabase(AnalyticsReporter$DistinctIdType.DISABLED), 
    ExternalLookupBusinessPressed(AnalyticsReporter$DistinctIdType.USER_ID), 
    /**
     * The semicolon ends the constant list. New events go before it, and the constructor check
     * below applies to each of them.
     */
    ExternalLookupBusinessSuccessful(AnalyticsReporter$DistinctIdType.USER_ID);
    
    /**
     * Read by doWork to choose the distinct_id value and by isTrackingDisabled. Its
     * getTrackingName value becomes distinct_id_kind.
     */
    AnalyticsReporter$DistinctIdType distinctIdType;
    /**
     * Consulted only when the id type is USER_ID and the session has no user id. True queues the
     * event; false drops it with an error report.
     */
    boolean defer;
    /**
     * AB_TEST skips Mixpanel, ANALYTICS skips the A/B-test controller, and ALL goes to both.
     */
    AnalyticsReporter$Event$EventType eventType;
    
    /**
     * In debug builds, a deferrable event whose id type is not USER_ID throws here. Constants are
     * built when the enum class first loads, so the failure surfaces as an
     * ExceptionInInitializerError on first use of any event. Only USER_ID events ever reach the
     * deferral branch in doWork.
     */
    private AnalyticsReporter$Event(AnalyticsReporter$DistinctIdType distinctIdType, boolean defer, AnalyticsReporter$Event$EventType eventType) {
        this.distinctIdType = distinctIdType;
        this.defer = defer;
        this.eventType = eventType;
        if (Environment.isDebug() && distinctIdType != AnalyticsReporter$DistinctIdType.USER_ID && defer)
            throw new RuntimeException("you cannot create a defer enabled event w/ requiring a user id. it does not make sense");
    }
    
    /**
     * Defaults used by most constants: no deferral, both providers.
     */
    private AnalyticsReporter$Event(AnalyticsReporter$DistinctIdType distinctIdType) {
        this(distinctIdType, false, AnalyticsReporter$Event$EventType.ALL);
    }
}
