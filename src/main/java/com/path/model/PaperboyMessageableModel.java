/*
 * Turns a conversation's members into Messageable objects, optionally sorted by full name.
 * getMessageables goes through the models' caches and lets errors reach the caller.
 * getMessageablesSafe loads without caching and returns an empty list on any exception. Both pass
 * the conversation's jabber ids to findMessageables, which drops the signed-in user.
 */
package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.util.db.DbHelper;
import com.path.common.util.guava.Lists;
import com.path.server.path.model2.Conversation;
import com.path.server.path.model2.Messageable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyMessageableModel extends BaseMessageableModel {

    @Inject
    public PaperboyMessageableModel(BaseUserModel userModel, FoursquarePlaceModel placeModel, BaseWebServiceClient webServiceClient, DbHelper dbHelper, EventBus eventBus) {
        super(userModel, placeModel, webServiceClient, dbHelper, eventBus);
    }

    public List<Messageable> getMessageablesSafe(Conversation conversation, boolean sorted) {
        try {
            return queryMessageables(conversation, sorted, false);
        } catch (Exception e) {
            // Any exception, including one from a null conversation, yields a new empty list.
            return Lists.newArrayList();
        }
    }

    public List<Messageable> getMessageables(Conversation c, boolean sorted) {
        return queryMessageables(c, sorted, true);
    }

    private List<Messageable> queryMessageables(Conversation c, boolean sorted, boolean cacheModels) {
        return findMessageables(c.getJabberIds(), sorted, cacheModels);
    }

    /**
     * The conversation's members but the signed-in user (its callers count a one-to-one chat as one
     * messageable), from the models' caches or straight from the database.
     */
    private List<Messageable> findMessageables(List<String> jabberIds, boolean sorted, boolean cacheModels) {
        // Copied so removing the signed-in user does not change the conversation's own list.
        List<String> others = new ArrayList<String>(jabberIds);
        // List.remove drops only the first matching id.
        others.remove(getSelfJabberId());
        List<Messageable> messageables = cacheModels ? getMessageables(others, false, false)
                : new ArrayList<Messageable>(loadMessageables(others, false));
        if (sorted) {
            // Sorts the list in place.
            Collections.sort(messageables, new Comparator<Messageable>() {
                @Override
                public int compare(Messageable a, Messageable b) {
                    // A null name counts as empty, so those entries sort first; comparison ignores
                    // case, so "alice" comes before "Bob".
                    String first = a.getFullName() == null ? "" : a.getFullName();
                    String second = b.getFullName() == null ? "" : b.getFullName();
                    return String.CASE_INSENSITIVE_ORDER.compare(first, second);
                }
            });
        }
        return messageables;
    }
}
