/*
 * Application subclass that adds the app's internal-URI providers and DI bindings on top of the
 * base App. onCreate sets the class loaders for XMPP service responses and incoming broadcasts
 * before base setup runs. Then, only in the main process and only for a logged-in user, it
 * refreshes the ambient presence alarm.
 */
package com.path.paperboy;

import com.path.PaperboyPathCustomDIAgent;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.controllers.AmbientPresenceController;
import com.path.di.library.DIMaster;
import com.path.internaluri.InternalUri;
import com.path.internaluri.providers.ConversationPopoverUri;
import com.path.internaluri.providers.ConversationUri;
import com.path.internaluri.providers.DebugUri;
import com.path.internaluri.providers.HomeUri;
import com.path.internaluri.providers.SendMessageUri;
import com.path.internaluri.providers.converters.ComposeUriConverter;
import com.path.internaluri.providers.converters.PlacesUriConverter;
import com.path.internaluri.providers.converters.UsersUriConverter;
import com.path.messageservice.XmppServiceResponse;
import com.path.messageservice.broadcasts.BaseIncomingBroadcast;

public class PaperboyApp extends App {

    @Override
    protected void registerUriProviders() {
        // The base registrations run first, then the app's own URI providers and converters are
        // added after them.
        super.registerUriProviders();
        InternalUri.registerProvider(ConversationUri.class);
        InternalUri.registerProvider(ConversationPopoverUri.class);
        InternalUri.registerProvider(HomeUri.class);
        InternalUri.registerProvider(SendMessageUri.class);
        InternalUri.registerProvider(ComposeUriConverter.class);
        InternalUri.registerProvider(UsersUriConverter.class);
        InternalUri.registerProvider(PlacesUriConverter.class);
        InternalUri.registerProvider(DebugUri.class);
    }

    /**
     * Overridden with an empty body, so no extras are initialized for this app.
     */
    @Override
    protected void initExtras() {

    }


    @Override
    public void onCreate() {
        // The class loaders are set before super.onCreate, so they are already in place for
        // anything the base setup triggers.
        XmppServiceResponse.setClassLoader(getClassLoader());
        BaseIncomingBroadcast.setClassLoader(getClassLoader());
        super.onCreate();
        // Any other process of the app skips the session check and the alarm update.
        if (isMainProcess()) {
            UserSession userSession = App.inject(UserSession.class);
            if (userSession.isLoggedIn()) {
                AmbientPresenceController ambientPresenceController = App.inject(AmbientPresenceController.class);
                ambientPresenceController.updateAmbientAlarm();
            }
        }
    }

    @Override
    protected DIMaster createDIMaster() {
        // The generated id-based agents don't match the fields of the classes they inject, so
        // injection runs by reflection, with the app's bindings added to the base ones.
        DIMaster master = super.createDIMaster();
        master.addModule(new PaperboyPathCustomDIAgent(master));
        return master;
    }
}
