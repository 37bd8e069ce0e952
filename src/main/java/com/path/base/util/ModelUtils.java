/*
 * Helpers for model data: removing null or invalid items from collections and maps in place,
 * converting between leader lists and ordered id-to-score maps, and building a greenDAO LIKE
 * condition that matches a search query across several properties.
 */
package com.path.base.util;

import com.path.base.pools.ReusableStringBuilderPool;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.model.BaseModel;
import com.path.server.path.BaseItemLeader;
import com.path.server.path.model2.SupportsUpdateNotNull;
import com.path.server.path.model2.ValidateIncoming;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelUtils {
    /**
     * Decides whether an item is kept by {@link #removeInvalid(Collection, Validator)}.
     */
    public interface Validator<T> {
        boolean isValid(T item);
    }

    /**
     * Removes nulls and items whose validate() is false through the iterator, so the collection
     * must support Iterator.remove; a null collection is ignored.
     */
    public static void removeInvalid(Collection<? extends ValidateIncoming> validateIncomings){
        if(validateIncomings == null) return;

        Iterator<? extends ValidateIncoming> iterator = validateIncomings.iterator();
        while(iterator.hasNext()){
            ValidateIncoming vi = iterator.next();
            if(vi == null || !vi.validate()){
                iterator.remove();
            }
        }
    }

    /**
     * Checks values only; entries with a null or invalid value are removed from the map in place.
     */
    public static <T extends ValidateIncoming> void removeInvalid(Map<String, T> validateIncomingMap){
        if(validateIncomingMap == null) return;

        Iterator<Map.Entry<String, T>> iterator = validateIncomingMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, T> next = iterator.next();
            T vi = next.getValue();
            if(vi == null || !vi.validate()){
                iterator.remove();
            }
        }
    }

    /**
     * Same rule as above with a validator from the caller, which never sees a null item.
     */
    public static <T> void removeInvalid(Collection<T> list, Validator<T> validator){
        if(list == null) return;

        Iterator<? extends T> iterator = list.iterator();
        while(iterator.hasNext()){
            T vi = iterator.next();
            if(vi == null || !validator.isValid(vi)){
                iterator.remove();
            }
        }
    }

    public static <T> void removeInvalid(Map<String, T> map, Validator<T> validator){
        if(map == null) return;

        Iterator<Map.Entry<String, T>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, T> next = iterator.next();
            T vi = next.getValue();
            if(vi == null || !validator.isValid(vi)){
                iterator.remove();
            }
        }
    }


    /**
     * The LinkedHashMap keeps the leaders' order; a repeated id keeps its first position but takes
     * the last score. A null list gives an empty map.
     */
    public static <T extends ValidateIncoming> Map<String, Integer> toScoreMap(List<BaseItemLeader<T>> baseItemLeaders){
        Map<String, Integer> scoreMap = Maps.newLinkedHashMap();
        if(baseItemLeaders == null) return scoreMap;
        for(BaseItemLeader<T> leader : baseItemLeaders){
            scoreMap.put(leader.getId(), leader.getScore());
        }

        return scoreMap;
    }


    /**
     * Loads all ids in one call to the model, drops ids whose item is missing or not of
     * leaderItemType, then sorts with BaseItemLeader's own ordering, so the map's order is not
     * kept.
     */
    public static <T extends ValidateIncoming, V extends SupportsUpdateNotNull<V> > List<BaseItemLeader<T>> buildLeaders(Map<String, Integer> scoreMap, BaseModel<String, V> model, Class<T> leaderItemType){
        List<BaseItemLeader<T>> baseItemLeaders = Lists.newArrayList();
        if(scoreMap == null) return baseItemLeaders;

        Map<String, V> baseItemMap = model.getModelMap(scoreMap.keySet());
        for(Map.Entry<String, Integer> idScore : scoreMap.entrySet()){
            String id = idScore.getKey();
            Object object = baseItemMap.get(id);
            // isInstance is false for null, so this also skips ids the model did not return.
            if(!leaderItemType.isInstance(object)) continue;

            BaseItemLeader<T> leader = new BaseItemLeader<T>();
            leader.setId(id);
            leader.setItem(leaderItemType.cast(object));
            leader.setScore(idScore.getValue());

            baseItemLeaders.add(leader);
        }

        Collections.sort(baseItemLeaders);
        return baseItemLeaders;
    }



    /**
     * Builds one LIKE per property and ORs them together; the query " red  car " becomes the
     * pattern "%red%car%". An empty query or no properties gives null.
     */
    public static WhereCondition buildSearchCondition(String query, QueryBuilder qb, Property... properties){
        ReusableStringBuilderPool stringBuilderPool = ReusableStringBuilderPool.getInstance();
        List<WhereCondition> ors = Lists.newArrayList();
        for(Property property : properties){
            // The length test runs before trimming, so a query of only whitespace still adds the
            // pattern "%%".
            if(query.length() > 0) ors.add(
                    property.like(
                            stringBuilderPool.obtain().append('%').append(query.trim().replaceAll("\\s+", "%")).append('%').toStringAndRelease()
                    )
            );
        }

        switch (ors.size()){
            case 0: return null;
            case 1: return ors.get(0);
            case 2: return qb.or(ors.get(0), ors.get(1));
            // greenDAO's or takes two conditions plus varargs, so with four properties the third
            // and fourth conditions go into a two-element array.
            default:
                WhereCondition[] remaining = new WhereCondition[ors.size() - 2];
                for(int i=2; i<ors.size(); i++){
                    remaining[i-2] = ors.get(i);
                }

                return qb.or(ors.get(0), ors.get(1), remaining);
        }
    }

}
