/*
 * Caches FoursquarePlace records keyed by place id on top of BaseModel. Missing places are fetched
 * from the web service and persisted through a greenDAO-backed store, whose garbage collection is
 * ordered by FromFeed and then by creation time. findNearby runs a bounding-box query around a
 * coordinate and sorts up to 20 hits by distance. To build that box, buildNearbyCondition splits
 * each edge into two ranges when it crosses a pole or the antimeridian. The remaining public
 * methods are thin wrappers that expose BaseModel's lookup and save operations under
 * place-specific names.
 */
package com.path.model;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.LocationUtil;
import com.path.base.util.db.DbHelper;
import com.path.dao.FoursquarePlaceDao;
import com.path.dao.FoursquarePlaceDao$Properties;
import com.path.server.path.model2.FoursquarePlace;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FoursquarePlaceModel extends BaseModel<String, FoursquarePlace> {
    /**
     * Only used in fetchModel, to fill freshly downloaded places before they are validated.
     */
    private final BaseUserModel userModel;

    public static <T extends FoursquarePlaceModel> T getInstance() {
        return (T) App.getInstance(FoursquarePlaceModel.class);
    }

    @Inject
    public FoursquarePlaceModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper, BaseUserModel userModel) {
        super(jobManager, eventBus, dbHelper);
        // Overrides the inherited cacheSize field so this model keeps up to 3000 entries.
        this.cacheSize = 3000;
        this.userModel = userModel;
    }

    @Override
    protected FoursquarePlace fetchModel(String id, BaseWebServiceClient webServiceClient) {
        FoursquarePlace place = webServiceClient.getFoursquarePlace(id);
        place.fill(userModel);
        // A place that fails validate() after being filled yields null instead of being cached.
        return place.validate() ? place : null;
    }

    @Override
    protected String getKey(FoursquarePlace place) {
        return place.getId();
    }

    @Override
    protected DataStore<String, FoursquarePlace> createDataStore() {
        return new DaoDataStore<String, FoursquarePlace>(dbHelper.getDaoSession().getFoursquarePlaceDao()) {
            @Override
            protected DeleteQuery<FoursquarePlace> buildGcQuery(int iterationSize) {
                // GC candidates are ranked by the FromFeed column ascending, then by
                // LocalCreatedNanotime ascending, and that ordering plus iterationSize is handed
                // to buildDeleteFirst for each pass.
                return buildDeleteFirst(FoursquarePlaceDao$Properties.FromFeed.columnName + " ASC, "
                        + FoursquarePlaceDao$Properties.LocalCreatedNanotime.columnName + " ASC", iterationSize);
            }
        };
    }

    public FoursquarePlace load(FoursquarePlace oldObject, boolean forceRefresh) {
        // Reloads by the old object's id obtained through getKey, so oldObject must be non-null;
        // none of its other fields are used.
        return super.load(getKey(oldObject), forceRefresh);
    }

    public List<FoursquarePlace> findNearby(double lat, double lng, int distance) {
        final QueryBuilder<FoursquarePlace> queryBuilder = dbHelper.getDaoSession().getFoursquarePlaceDao().queryBuilder();
        WhereCondition whereCondition = buildNearbyCondition(lat, lng, distance, queryBuilder);
        // The limit of 20 is applied by the database before sorting and the query has no ordering,
        // so the 20 rows kept are not chosen by distance.
        List<FoursquarePlace> result = queryBuilder.where(whereCondition).limit(20).list();

        if (result != null) {
            // Sort result items by distance to the center of circle
            Collections.sort(result, new FoursquarePlace.ResultComparator(lat, lng, true));
        }

        return result;
    }

    private static WhereCondition buildNearbyCondition(double lat, double lng, int distance,
                                                       QueryBuilder<FoursquarePlace> queryBuilder) {

        // Converts the requested distance into a degree delta with LocationUtil.
        double deltaLat = LocationUtil.distanceToDegrees(distance);

        WhereCondition lowerLatCondition;
        double min = lat - deltaLat;
        // Crossing the south pole wraps by 180 degrees: lat -89.5 with a delta of 1 gives min
        // -90.5, so the lower range becomes 89.5..90 or -90..-89.5.
        if (min <= -90) {
            lowerLatCondition = queryBuilder.or(FoursquarePlaceDao$Properties.Lat.between(min + 180, 90.0),
                    FoursquarePlaceDao$Properties.Lat.between(-90.0, lat));
        } else {
            lowerLatCondition = FoursquarePlaceDao$Properties.Lat.between(min, lat);
        }

        WhereCondition upperLatCondition;
        double max = lat + deltaLat;
        // Mirror case at the north pole: lat 89.5 with delta 1 gives max 90.5, so the upper range
        // becomes -90..-89.5 or 89.5..90.
        if (max >= 90) {
            upperLatCondition = queryBuilder.or(FoursquarePlaceDao$Properties.Lat.between(-90.0, max - 180),
                    FoursquarePlaceDao$Properties.Lat.between(lat, 90.0));
        } else {
            upperLatCondition = FoursquarePlaceDao$Properties.Lat.between(lat, max);
        }

        // The same degree delta is used for longitude
        double deltaLng = deltaLat;
        WhereCondition lowerLngCondition;
        min = lng - deltaLng;
        // Crossing the antimeridian westward wraps by 360: lng -179.8 with delta 0.5 gives min
        // -180.3, so the lower range becomes 179.7..180 or -180..-179.8.
        if (min <= -180) {
            lowerLngCondition = queryBuilder.or(FoursquarePlaceDao$Properties.Lng.between(min + 360, 180.0),
                    FoursquarePlaceDao$Properties.Lng.between(-180.0, lng));
        } else {
            lowerLngCondition = FoursquarePlaceDao$Properties.Lng.between(min, lng);
        }
        WhereCondition upperLngCondition;
        max = lng + deltaLng;
        // Eastward mirror: lng 179.8 with delta 0.5 gives max 180.3, so the upper range becomes
        // -180..-179.7 or 179.8..180.
        if (max >= 180) {
            upperLngCondition = queryBuilder.or(FoursquarePlaceDao$Properties.Lng.between(-180.0, max - 360),
                    FoursquarePlaceDao$Properties.Lng.between(lng, 180.0));
        } else {
            upperLngCondition = FoursquarePlaceDao$Properties.Lng.between(lng, max);
        }

        // Each axis accepts a value in either its lower or its upper half-range, and both axes
        // must match, giving a box of lat plus or minus delta by lng plus or minus delta around
        // the centre.
        return queryBuilder.and(queryBuilder.or(lowerLatCondition, upperLatCondition),
                queryBuilder.or(lowerLngCondition, upperLngCondition));

    }

    // Lookups by the ids that the jabber id cache keeps for each place (see BaseMessageableModel).

    public Map<String, FoursquarePlace> getMapByJabberIds(Collection<String> ids) {
        // Each of these wrappers forwards unchanged to the matching BaseModel method, using the
        // given ids as the model's String keys.
        return getModelMap(ids);
    }

    public FoursquarePlace getPlaceByJabberId(String id, boolean allowFetch) {
        return getModel(id, allowFetch);
    }

    public List<FoursquarePlace> getPlacesByJabberIds(Collection<String> ids) {
        return getModels(ids);
    }

    public FoursquarePlace persist(FoursquarePlace model) {
        // Writes through BaseModel.save; persistAll below does the same for a list via saveAll.
        return save(model);
    }

    public List<FoursquarePlace> persistAll(List<FoursquarePlace> models) {
        return saveAll(models);
    }
}
