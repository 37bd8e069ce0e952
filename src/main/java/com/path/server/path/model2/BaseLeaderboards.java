/*
 * Static helpers for leaderboard holders. prepare turns server items into id-and-score leaders.
 * validate and pruneInvalidModels check or clean groups of lists. The two fillItemLeaders variants
 * attach a model object to each leader by its id, one from a plain map and one from a batched
 * model lookup.
 */
package com.path.server.path.model2;

import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Preconditions;
import com.path.model.BaseModel;
import com.path.server.path.BaseItemLeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseLeaderboards implements ValidateIncoming, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Returns null for null input and an empty list for empty input. Order is kept, and each
     * leader gets only its id and score; the item stays unset until filled.
     */
    public static <T extends ValidateIncoming> List<BaseItemLeader<T>> prepare(List<ServerLeaderBoardItem> incoming) {
        if (incoming == null) {
            return null;
        }
        List<BaseItemLeader<T>> leaders = new ArrayList<BaseItemLeader<T>>(incoming.size());
        for (ServerLeaderBoardItem item : incoming) {
            BaseItemLeader<T> leader = new BaseItemLeader<T>();
            leader.setId(item.getId());
            leader.setScore(item.getScore());
            leaders.add(leader);
        }
        return leaders;
    }

    /**
     * Throws on the first null list; lists after it are not checked.
     */
    public static <T extends ValidateIncoming> void validate(List<BaseItemLeader<T>>... lists) {
        for (List<BaseItemLeader<T>> list : lists) {
            Preconditions.checkNotNull(list);
        }
    }

    /**
     * Each list is cleaned in place by ModelUtils.removeInvalid.
     */
    public static <T extends ValidateIncoming> void pruneInvalidModels(List<BaseItemLeader<T>>... lists) {
        for (List<BaseItemLeader<T>> list : lists) {
            ModelUtils.removeInvalid(list);
        }
    }
    /**
     * Sets every leader's item, including null for ids missing from the map, so any earlier item
     * is overwritten.
     */
    public static <T extends ValidateIncoming> void fillItemLeaders(List<BaseItemLeader<T>> leaderBoard, Map<String, T> collection) {
        if (leaderBoard != null) {
            for (BaseItemLeader<T> leader : leaderBoard) {
                leader.setItem(collection.get(leader.getId()));
            }
        }
    }

    /**
     *
     * @param leaderBoard - we use the id of the leader as the key to get the items from the model
     */
    public static <T extends ValidateIncoming, V extends SupportsUpdateNotNull<V>> void fillItemLeaders(List<BaseItemLeader<T>> leaderBoard, BaseModel<String, V> model, Class<T> clazz) {
        if (leaderBoard != null) {
            // Collects the non-null ids so the model is queried once for the whole list rather
            // than once per leader.
            List<String> modelIds = Lists.newArrayList();
            for (BaseItemLeader<T> leader : leaderBoard) {
                String leaderId = leader.getId();
                if (leaderId != null) {
                    modelIds.add(leaderId);
                }
            }

            Map<String, V> map = model.getModelMap(modelIds);

            for (BaseItemLeader<T> leader : leaderBoard) {
                String leaderId = leader.getId();
                if (leaderId != null) {
                    V v = map.get(leaderId);
                    // isInstance is false for a missing value or a wrong type, so those leaders
                    // keep their current item. For example, if id "7" is not in the map, that
                    // leader is left unchanged.
                    if (clazz.isInstance(v)) {
                        leader.setItem(clazz.cast(v));
                    }
                }
            }
        }
    }

}
