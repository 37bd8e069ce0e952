/*
 * Reconciles the server's contact list with the locally stored users and saves the result.
 * fetchContacts lays server users over local ones and clears the contact state of local users the
 * server no longer returns. For each contact not yet stored it marks that user's conversations as
 * having a known sender. It then saves the users, reports a successful sync to the controller and
 * returns the saved map.
 */
package com.path.jobs.contacts;

import com.path.PaperboyWebServiceClient;
import com.path.base.UserSession;
import com.path.common.util.guava.Maps;
import com.path.controllers.PaperboyUserController;
import com.path.model.ConversationModel;
import com.path.model.PaperboyUserModel;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.User;

import de.greenrobot.dao.LazyList;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FetchContactHelper {
    @Inject protected transient ConversationModel conversationModel;
    @Inject protected transient PaperboyUserController userController;
    @Inject protected transient PaperboyUserModel userModel;
    
    @Inject
    public FetchContactHelper() {}
    
    public Map<String, User> fetchContacts(PaperboyWebServiceClient webServiceClient) {
        Map<String, User> fetchedUsers = webServiceClient.getContactsApi().getUsers();
        // With no server map nothing changes locally and null is returned, which callers use to
        // skip their update event.
        if (fetchedUsers == null) return null;
        
        Map<String, User> usersToSave = Maps.newHashMap();
        LazyList<User> lazyUsers = null;
        try {
            lazyUsers = userModel.listAllUsers();
            if (lazyUsers != null) {
                for (User lazyUser : lazyUsers) {
                    // A server copy replaces the local row. A local user missing from the response
                    // is kept, but its contact state is set to null.
                    if(fetchedUsers.containsKey(lazyUser.getId())) {// user is fetched.
                        usersToSave.put(lazyUser.getId(), fetchedUsers.get(lazyUser.getId()));
                    } else { // user is no longer fetched.
                        lazyUser.setContactState(null);
                        usersToSave.put(lazyUser.getId(), lazyUser);
                    }
                }
            }
        } finally {
            // The lazy list holds an open cursor, so it is closed even if the loop throws.
            if (lazyUsers != null) {
                lazyUsers.close();
            }
        }
        
        String myId = UserSession.getInstance().getUserId();
        for (User user : fetchedUsers.values()) {
            // Every locally stored user is skipped here, because its map entry is the fetched copy
            // itself; any non-contact is skipped too. For example, stored contact A and new
            // non-contact B are both skipped, while new contact C goes on. B is never put in the
            // map, so it is neither saved nor returned.
            if ((usersToSave.containsKey(user.getId()) && usersToSave.get(user.getId()).isContact()) || !user.isContact()) continue;
            List<Conversation> conversations = conversationModel.searchByJabberIds(user.getJabberId());
            for (Conversation conversation : conversations) {
                // In a conversation with several members the sender counts as known only when the
                // first message came from this user or from the current user. A null first sender
                // leaves the flag unchanged, and one-to-one conversations are always marked known.
                if (conversation.getMessageables().size() > 1) {
                    if (conversation.getFirstMessageJabberId() != null && 
                            (conversation.getFirstMessageJabberId().equals(user.getJabberId()) 
                            || (conversation.getFirstMessageJabberId().equals(myId)))) {
                        conversation.setIsSenderKnown(true);
                    }
                } else {
                    conversation.setIsSenderKnown(true);
                }
            }
            conversationModel.saveAll(conversations);
            usersToSave.put(user.getId(), user);
        }
        userModel.saveAll(usersToSave.values());
        userController.onContactsSynced(true);
        return usersToSave;
    }
}
