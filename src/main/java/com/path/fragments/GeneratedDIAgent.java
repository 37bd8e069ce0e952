/*
 * Fills the fields of seven fragment and card classes, each identified by an integer id, with
 * views and with service dependencies. getViewIds and getInjectIds report which ids this agent
 * handles. init must run first so the injector provider is kept. After that, injectViews sets view
 * fields through an InjectViewProvider, and inject(int, Object) sets service fields from getters
 * on the provider's sub-agents. Both switches use the same id-to-class mapping, so every id in the
 * arrays needs a matching case in each, and each typed inject ends by handing the object to
 * another agent.
 */
package com.path.fragments;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

public class GeneratedDIAgent implements IdBasedDIAgent, IdBasedViewInjector {


    //view ids
private static final int[] VIEW_IDS = {61,231,48,178,300,150,96};
    @Override
    public int[] getViewIds() {
            return VIEW_IDS;
            }

    //inject ids
private static final int[] INJECT_IDS = {61,231,48,178,300,150,96};
    @Override
    public int[] getInjectIds() {
            return INJECT_IDS;
            }
private DIMaster diMaster;
    @Override
    public IdBasedDIAgent init(DIMaster diMaster, IdBasedInjectorMap injectorMap) {
            this.diMaster = diMaster;
            // Only a GeneratedIdBasedInjectorProvider is kept; any other map leaves
            // injectorProvider as it was. Every typed inject overload reads its agents, so init
            // must receive such a provider before inject is called.
            if(injectorMap instanceof GeneratedIdBasedInjectorProvider) {
            injectorProvider = (GeneratedIdBasedInjectorProvider) injectorMap;
            }
            // Returns the same agent, so init can be used inside an expression.
            return this;
            }

    /**
     * Supplies every dependency through its generatedAgent, controllersAgent, baseAgent,
     * baseUtilAgent, modelAgent, baseFragmentsAgent and baseActivitiesAgent fields. It is null
     * until init receives a matching provider.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;
    
    @Override
    public void injectViews(InjectViewProvider viewProvider, int id, Object injectee) {
    // The id selects the concrete class and the injectee is cast to it. An object of another class
    // throws ClassCastException, and an id with no case leaves the object untouched.
    switch(id) {
      case 61: 
InviteContactCard inviteContactCard = (InviteContactCard) injectee;
// Each view request passes the expected view class, a layout resource id and a string label; the
// fourth argument is null in every call here.
inviteContactCard.inviteContactText = viewProvider.provideView(android.widget.TextView.class, 2131558708, "inviteContactText", null);
break;
      case 231: 
StatusListFragment statusListFragment = (StatusListFragment) injectee;
// The string label does not always match the field name: emptyViewStub is requested under
// "emptyView", and further down recipientsField is requested under "searchBox".
statusListFragment.emptyViewStub = viewProvider.provideView(android.view.ViewStub.class, 2131558497, "emptyView", null);
statusListFragment.listView = viewProvider.provideView(android.widget.ListView.class, 2131558642, "listView", null);
statusListFragment.loadingView = viewProvider.provideView(android.view.View.class, 2131558712, "loadingView", null);
break;
      case 48: 
PeopleListFragment peopleListFragment = (PeopleListFragment) injectee;
peopleListFragment.emptyViewStub = viewProvider.provideView(android.view.ViewStub.class, 2131558497, "emptyView", null);
peopleListFragment.loadingView = viewProvider.provideView(android.view.View.class, 2131558712, "loadingView", null);
break;
      case 178: 
SelectPeopleFragment selectPeopleFragment = (SelectPeopleFragment) injectee;
selectPeopleFragment.listView = viewProvider.provideView(android.widget.ListView.class, 2131558642, "listView", null);
selectPeopleFragment.recipientsField = viewProvider.provideView(com.path.base.views.bubbleview.TokenizedEditText.class, 2131558485, "searchBox", null);
selectPeopleFragment.confirmText = viewProvider.provideView(android.widget.TextView.class, 2131558869, "doneButton", null);
break;
      case 300: 
AddContactCard addContactCard = (AddContactCard) injectee;
addContactCard.firstActionView = viewProvider.provideView(android.view.View.class, 2131558487, "personAddContainer", null);
addContactCard.phoneNumberField = viewProvider.provideView(android.widget.EditText.class, 2131558488, "phoneNumber", null);
addContactCard.titleView = viewProvider.provideView(android.widget.TextView.class, 2131558489, "countrySelector", null);
addContactCard.secondActionView = viewProvider.provideView(android.view.View.class, 2131558490, "personFoundContainer", null);
addContactCard.userNameView = viewProvider.provideView(android.widget.TextView.class, 2131558493, "personFoundName", null);
addContactCard.userAvatarView = viewProvider.provideView(android.widget.ImageView.class, 2131558491, "personFoundImage", null);
break;
      case 150: 
ConversationListFragment conversationListFragment = (ConversationListFragment) injectee;
conversationListFragment.backgroundContainer = viewProvider.provideView(com.path.views.messaging.ConversationsBackgroundContainer.class, 2131558641, "conversationsBackgroundContainer", null);
conversationListFragment.listView = viewProvider.provideView(android.widget.ListView.class, 2131558642, "listView", null);
conversationListFragment.emptyView = viewProvider.provideView(android.view.View.class, 2131558712, "loading", null);
conversationListFragment.emptyViewStub = viewProvider.provideView(android.view.ViewStub.class, 2131558497, "empty", null);
break;
      case 96: 
ChatConversationFragment chatConversationFragment = (ChatConversationFragment) injectee;
chatConversationFragment.messageEditText = viewProvider.provideView(android.widget.EditText.class, 2131558541, "inputText", null);
chatConversationFragment.sendButton = viewProvider.provideView(android.widget.TextView.class, 2131558544, "sendTextButton", null);
chatConversationFragment.contentContainer = viewProvider.provideView(android.widget.FrameLayout.class, 2131558540, "stickerKeyboardPlaceholder", null);
chatConversationFragment.rootLayout = viewProvider.provideView(android.widget.RelativeLayout.class, 2131558537, "root", null);
chatConversationFragment.inputBar = viewProvider.provideView(android.widget.RelativeLayout.class, 2131558539, "chatInputContainer", null);
chatConversationFragment.emptyView = viewProvider.provideView(android.view.View.class, 2131558546, "emptyChatMessageContainer", null);
chatConversationFragment.backgroundImage = viewProvider.provideView(android.widget.ImageView.class, 2131558548, "actionbarBackground", null);
chatConversationFragment.inputImageView = viewProvider.provideView(android.widget.ImageView.class, 2131558543, "addStickerButton", null);
chatConversationFragment.composeButton = viewProvider.provideView(com.path.views.MirrorableImageView.class, 2131558545, "sendImageButton", null);
chatConversationFragment.subtitleText = viewProvider.provideView(android.widget.TextView.class, 2131558547, "emptyChatMessage", null);
chatConversationFragment.recordButton = viewProvider.provideView(android.widget.TextView.class, 2131558542, "pushToTalkView", null);
break;
    }
    }

        /**
         * InviteContactCard gets no fields of its own here; the whole object is passed to
         * generatedAgent.inject.
         */
        public void inject(com.path.fragments.InviteContactCard injectee) {
        injectorProvider.generatedAgent.inject(injectee);
        }
        
        public void inject(com.path.fragments.StatusListFragment injectee) {
        // Own fields are set first and the object is handed to baseFragmentsAgent.inject
        // afterwards, so that agent receives the object with these fields already filled.
        injectee.contactAccessController = injectorProvider.generatedAgent.getContactAccessController();
        injectee.userController = injectorProvider.controllersAgent.getUserController();
injectee.ambientPresenceUtil = injectorProvider.generatedAgent.getAmbientPresenceUtil();
        injectorProvider.baseFragmentsAgent.inject(injectee);
        }
        
        public void inject(com.path.fragments.PeopleListFragment injectee) {
        injectee.contactAccessController = injectorProvider.generatedAgent.getContactAccessController();
injectee.userSession = injectorProvider.baseAgent.getUserSession();
injectee.userController = injectorProvider.controllersAgent.getUserController();
        // Unlike StatusListFragment and ConversationListFragment, this class is handed on through
        // injectBaseFragment rather than inject.
        injectorProvider.baseFragmentsAgent.injectBaseFragment(injectee);
        }
        
        public void inject(com.path.fragments.SelectPeopleFragment injectee) {
        // Sets four service fields, then passes the object on to generatedAgent.inject, as
        // InviteContactCard does.
        injectee.jobManager = injectorProvider.generatedAgent.getJobManager();
injectee.userController = injectorProvider.controllersAgent.getUserController();
injectee.messageController = injectorProvider.generatedAgent.getMessageController();
injectee.analyticsReporter = injectorProvider.baseUtilAgent.getAnalyticsReporter();

        injectorProvider.generatedAgent.inject(injectee);
        }
        
        public void inject(com.path.fragments.AddContactCard injectee) {
        // AddContactCard takes jobManager, contactsAccessor and audioController from
        // generatedAgent and userSession from baseAgent before the hand-off.
        injectee.jobManager = injectorProvider.generatedAgent.getJobManager();
injectee.userSession = injectorProvider.baseAgent.getUserSession();
injectee.contactsAccessor = injectorProvider.generatedAgent.getContactsAccessor();
injectee.audioController = injectorProvider.generatedAgent.getAudioController();

        injectorProvider.generatedAgent.inject(injectee);
        }
        
        public void inject(com.path.fragments.ConversationListFragment injectee) {
        injectee.contactAccessController = injectorProvider.generatedAgent.getContactAccessController();
injectee.ambientPresenceUtil = injectorProvider.generatedAgent.getAmbientPresenceUtil();
injectee.messageController = injectorProvider.generatedAgent.getMessageController();
        injectorProvider.baseFragmentsAgent.inject(injectee);
        }
        
        public void inject(com.path.fragments.ChatConversationFragment injectee) {
        // Sets thirteen fields drawn from four agents; the final hand-off goes to
        // baseActivitiesAgent rather than to a fragment agent.
        injectee.messageableModel = injectorProvider.generatedAgent.getMessageableModel();
injectee.conversationModel = injectorProvider.modelAgent.getConversationModel();
injectee.jobManager = injectorProvider.generatedAgent.getJobManager();
injectee.coverController = injectorProvider.generatedAgent.getCoverController();
injectee.cameraController = injectorProvider.generatedAgent.getCameraController();
injectee.audioController = injectorProvider.generatedAgent.getAudioController();
injectee.storeController = injectorProvider.generatedAgent.getStoreController();
injectee.settingsController = injectorProvider.generatedAgent.getSettingsController();
injectee.messageController = injectorProvider.generatedAgent.getMessageController();
injectee.coverModel = injectorProvider.modelAgent.getCoverModel();
injectee.analyticsReporter = injectorProvider.baseUtilAgent.getAnalyticsReporter();
injectee.userModel = injectorProvider.controllersAgent.getUserModel();
injectee.messageModel = injectorProvider.generatedAgent.getMessageModel();
        injectorProvider.baseActivitiesAgent.inject(injectee);
        }
        
  @Override
  public void inject(int id, Object injectee) {
    // Dispatches to the typed overloads using the same id-to-class mapping as injectViews. An
    // unknown id is ignored, and a mismatched object throws ClassCastException at the cast.
    switch(id) {
      case 61: 
        inject((com.path.fragments.InviteContactCard) injectee);
        break;
      case 231: 
        inject((com.path.fragments.StatusListFragment) injectee);
        break;
      case 48: 
        inject((com.path.fragments.PeopleListFragment) injectee);
        break;
      case 178: 
        inject((com.path.fragments.SelectPeopleFragment) injectee);
        break;
      case 300: 
        inject((com.path.fragments.AddContactCard) injectee);
        break;
      case 150: 
        inject((com.path.fragments.ConversationListFragment) injectee);
        break;
      case 96: 
        inject((com.path.fragments.ChatConversationFragment) injectee);
        break;
    }

  }
  
  @Override
  public <T> T injectById(int id)  {
    // Lookup by id alone is not supported: every call throws RuntimeException, whatever the id.
    throw new RuntimeException("called inject via id but I don't know how to do it :/");
  }
}
