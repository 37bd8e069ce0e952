/*
 * Fills the dependency fields of messaging job objects, keyed by numeric id. attach stores the
 * DIMaster and the injector provider, getIds and getViewIds publish the fifteen ids this agent
 * serves, and injectObject maps an id to a typed inject method. Each inject method first assigns
 * the job's own fields from the provider's agents, then passes the same object to another agent's
 * inject, so injection always runs in that order. Every inject path reads injectorProvider, so
 * attach must have received a GeneratedIdBasedInjectorProvider before any injection.
 */
package com.path.jobs.messaging;

import com.path.di.generated.GeneratedIdBasedInjectorProvider;
import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.IdBasedViewInjector;
import com.path.di.library.InjectViewProvider;
import com.path.di.library.util.IdBasedInjectorMap;

/**
 * This is generated code!
 */
public class GeneratedDIAgent implements IdBasedDIAgent,IdBasedViewInjector {

    /**
     * Ids this agent accepts in injectObject. The fifteen values match its switch cases one for
     * one and are filled once by the static block.
     */
    private static final int[] ids = new int[15];
    /**
     * View ids reported through getViewIds, with the same fifteen values in the same order as ids.
     */
    private static final int[] viewIds= new int[15];
    /**
     * Stored by attach; nothing else in this class reads it.
     */
    private DIMaster diMaster;

    /**
     * Source of every dependency. Its agents (generatedAgent, modelAgent, controllersAgent,
     * baseAgent, baseJobsAgent, messagingJobsAgent) supply the values and the follow-up inject
     * calls. It stays null unless attach receives a provider of this exact type.
     */
    GeneratedIdBasedInjectorProvider injectorProvider;

    static {
        // Both arrays are filled at class initialisation, before any instance can be used, so
        // getIds and getViewIds never hand out a partly filled array.
        ids[0] = 11;
        ids[1] = 10;
        ids[2] = 166;
        ids[3] = 134;
        ids[4] = 155;
        ids[5] = 36;
        ids[6] = 237;
        ids[7] = 110;
        ids[8] = 239;
        ids[9] = 39;
        ids[10] = 275;
        ids[11] = 73;
        ids[12] = 188;
        ids[13] = 245;
        ids[14] = 131;
        viewIds[0] = 11;
        viewIds[1] = 10;
        viewIds[2] = 166;
        viewIds[3] = 134;
        viewIds[4] = 155;
        viewIds[5] = 36;
        viewIds[6] = 237;
        viewIds[7] = 110;
        viewIds[8] = 239;
        viewIds[9] = 39;
        viewIds[10] = 275;
        viewIds[11] = 73;
        viewIds[12] = 188;
        viewIds[13] = 245;
        viewIds[14] = 131;
    }

    /**
     * Records the master. It records the provider only when the map is a
     * GeneratedIdBasedInjectorProvider; any other map type is ignored and injectorProvider keeps
     * its previous value. Returns this so the call can be chained.
     */
    @Override
    public IdBasedDIAgent attach(final DIMaster diMaster, final IdBasedInjectorMap injectorProvider) {
        this.diMaster = diMaster;
        if(injectorProvider instanceof GeneratedIdBasedInjectorProvider) {
            this.injectorProvider = (GeneratedIdBasedInjectorProvider) injectorProvider;
        }
        return this;
    }
    /**
     * Returns the static array itself, not a copy, and every instance shares it.
     */
    @Override
    public int[] getIds() {
        return ids;
    }

    @Override
    public int[] getViewIds() {
        return viewIds;
    }

    /**
     * The body is empty, so view injection calls are accepted and change nothing.
     */
    @Override
    public void injectView(final InjectViewProvider injectViewProvider, final int viewId, final Object view) {
    }

    /**
     * Sets userModel, then hands the job to baseJobsAgent rather than to generatedAgent.
     */
    public void inject (final AddContactJob addContactJob) {
        addContactJob.userModel = injectorProvider.generatedAgent.getUserModel();
        injectorProvider.baseJobsAgent.inject(addContactJob);

    }

    /**
     * The three fields come from two agents, controllersAgent and generatedAgent, before
     * generatedAgent.inject runs on the same job.
     */
    public void inject (final UpdateAmbientPresenceJob updateAmbientPresenceJob) {
        updateAmbientPresenceJob.ambientPresenceController = injectorProvider.controllersAgent.getAmbientPresenceController();
        updateAmbientPresenceJob.dbHelper = injectorProvider.generatedAgent.getDbHelper();
        updateAmbientPresenceJob.ambientPresenceModel = injectorProvider.generatedAgent.getAmbientPresenceModel();
        injectorProvider.generatedAgent.inject(updateAmbientPresenceJob);

    }

    public void inject (final SendPendingMessagesJob sendPendingMessagesJob) {
        sendPendingMessagesJob.messageModel = injectorProvider.generatedAgent.getMessageModel();
        sendPendingMessagesJob.messageController = injectorProvider.generatedAgent.getMessageController();
        injectorProvider.generatedAgent.inject(sendPendingMessagesJob);

    }

    public void inject (final SendPendingMessageUpdatesJob sendPendingMessageUpdatesJob) {
        sendPendingMessageUpdatesJob.messageModel = injectorProvider.generatedAgent.getMessageModel();
        sendPendingMessageUpdatesJob.messageUpdateModel = injectorProvider.generatedAgent.getMessageUpdateModel();
        injectorProvider.generatedAgent.inject(sendPendingMessageUpdatesJob);

    }

    public void inject (final SendMessageJob sendMessageJob) {
        sendMessageJob.messageModel = injectorProvider.generatedAgent.getMessageModel();
        injectorProvider.generatedAgent.inject(sendMessageJob);

    }

    /**
     * This is the only type here forwarded to messagingJobsAgent. conversationModel comes from
     * modelAgent; the other three fields come from generatedAgent.
     */
    public void inject (final ClearConversationsJob clearConversationsJob) {
        clearConversationsJob.conversationModel = injectorProvider.modelAgent.getConversationModel();
        clearConversationsJob.richNotificationUtil = injectorProvider.generatedAgent.getRichNotificationUtil();
        clearConversationsJob.messageModel = injectorProvider.generatedAgent.getMessageModel();
        clearConversationsJob.eventBus = injectorProvider.generatedAgent.getEventBus();
        injectorProvider.messagingJobsAgent.inject(clearConversationsJob);

    }

    public void inject (final CreateConversationOnServerJob createConversationOnServerJob) {
        createConversationOnServerJob.conversationModel = injectorProvider.modelAgent.getConversationModel();
        injectorProvider.generatedAgent.inject(createConversationOnServerJob);

    }

    public void inject (final SendNodeEntryPingJob sendNodeEntryPingJob) {
        sendNodeEntryPingJob.messageController = injectorProvider.generatedAgent.getMessageController();
        injectorProvider.generatedAgent.inject(sendNodeEntryPingJob);

    }

    /**
     * userSession comes from baseAgent and messageController from generatedAgent; the job then
     * goes to baseJobsAgent.
     */
    public void inject (final BaseChatJob baseChatJob) {
        baseChatJob.userSession = injectorProvider.baseAgent.getUserSession();
        baseChatJob.messageController = injectorProvider.generatedAgent.getMessageController();
        injectorProvider.baseJobsAgent.inject(baseChatJob);

    }

    public void inject (final PostMediaMessagePayloadJob postMediaMessagePayloadJob) {
        postMediaMessagePayloadJob.messageModel = injectorProvider.generatedAgent.getMessageModel();
        injectorProvider.baseJobsAgent.inject(postMediaMessagePayloadJob);

    }

    public void inject (final FetchConversationJob fetchConversationJob) {
        fetchConversationJob.conversationModel = injectorProvider.modelAgent.getConversationModel();
        fetchConversationJob.messageController = injectorProvider.generatedAgent.getMessageController();
        injectorProvider.generatedAgent.inject(fetchConversationJob);

    }

    public void inject (final CleanLocalPhotoFileJob cleanLocalPhotoFileJob) {
        cleanLocalPhotoFileJob.messageModel = injectorProvider.generatedAgent.getMessageModel();
        injectorProvider.baseJobsAgent.inject(cleanLocalPhotoFileJob);

    }

    /**
     * Sets six fields, more than any other type here, before handing the job to generatedAgent.
     */
    public void inject (final HandleIncomingMessageJob handleIncomingMessageJob) {
        handleIncomingMessageJob.conversationModel = injectorProvider.modelAgent.getConversationModel();
        handleIncomingMessageJob.jobManager = injectorProvider.generatedAgent.getJobManager();
        handleIncomingMessageJob.dbHelper = injectorProvider.generatedAgent.getDbHelper();
        handleIncomingMessageJob.messageModel = injectorProvider.generatedAgent.getMessageModel();
        handleIncomingMessageJob.messageUpdateModel = injectorProvider.generatedAgent.getMessageUpdateModel();
        handleIncomingMessageJob.messageController = injectorProvider.generatedAgent.getMessageController();
        injectorProvider.generatedAgent.inject(handleIncomingMessageJob);

    }

    public void inject (final HandleConversationSettingsChangesJob handleConversationSettingsChangesJob) {
        handleConversationSettingsChangesJob.conversationModel = injectorProvider.modelAgent.getConversationModel();
        injectorProvider.generatedAgent.inject(handleConversationSettingsChangesJob);

    }

    public void inject (final FetchConversationHistoryJob fetchConversationHistoryJob) {
        fetchConversationHistoryJob.conversationModel = injectorProvider.modelAgent.getConversationModel();
        fetchConversationHistoryJob.messageModel = injectorProvider.generatedAgent.getMessageModel();
        injectorProvider.generatedAgent.inject(fetchConversationHistoryJob);

    }

    /**
     * Dispatches by id, casting to the matching job type. For example, id 188 casts to
     * HandleIncomingMessageJob and sets its six fields. An id outside the fifteen cases falls
     * through the switch and does nothing. An object of the wrong class for its id throws
     * ClassCastException at the cast.
     */
    @Override
    public void injectObject(final int id, final Object object) {
        switch (id) {
        
            case 11: {
                inject((AddContactJob)object);
                break;
            }
        
            case 10: {
                inject((UpdateAmbientPresenceJob)object);
                break;
            }
        
            case 166: {
                inject((SendPendingMessagesJob)object);
                break;
            }
        
            case 134: {
                inject((SendPendingMessageUpdatesJob)object);
                break;
            }
        
            case 155: {
                inject((SendMessageJob)object);
                break;
            }
        
            case 36: {
                inject((ClearConversationsJob)object);
                break;
            }
        
            case 237: {
                inject((CreateConversationOnServerJob)object);
                break;
            }
        
            case 110: {
                inject((SendNodeEntryPingJob)object);
                break;
            }
        
            case 239: {
                inject((BaseChatJob)object);
                break;
            }
        
            case 39: {
                inject((PostMediaMessagePayloadJob)object);
                break;
            }
        
            case 275: {
                inject((FetchConversationJob)object);
                break;
            }
        
            case 73: {
                inject((CleanLocalPhotoFileJob)object);
                break;
            }
        
            case 188: {
                inject((HandleIncomingMessageJob)object);
                break;
            }
        
            case 245: {
                inject((HandleConversationSettingsChangesJob)object);
                break;
            }
        
            case 131: {
                inject((FetchConversationHistoryJob)object);
                break;
            }
        }
    }



    /**
     * Lookup by id is not supported: every call throws a RuntimeException, whatever the id.
     */
    @Override
    public <T> T injectById(final int id) {
        throw new RuntimeException("called inject via id but I don't know how to do it :/");
    }
}
