/*
 * Keeps City records by string id in a DAO-backed store. Missing cities are loaded from the web
 * service: fetchModel calls fetchCities for the one id and picks that id out of the returned map.
 * It yields null when the server's map has no entry for that id. The store's gc deletes rows with
 * the oldest LocalCreatedNanotime first.
 */
package com.path.model;

import com.path.base.BaseWebServiceClient;
import com.path.base.jobs.JobManager;
import com.path.base.util.db.DbHelper;
import com.path.dao.CityDao;
import com.path.dao.CityDao$Properties;
import com.path.server.path.model2.City;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CityModel extends BaseModel<String, City> {
    @Inject
    public CityModel(JobManager jobManager, EventBus eventBus, DbHelper dbHelper) {
        super(jobManager, eventBus, dbHelper);
    }

    @Override
    protected City fetchModel(String id, BaseWebServiceClient webServiceClient) {
        Map<String, City> cities = webServiceClient.fetchCities(id, null, null, null).getCities();
        return cities.get(id);
    }

    @Override
    protected String getKey(City city) {
        return city.getId();
    }

    @Override
    protected DataStore<String, City> createDataStore() {
        return new DaoDataStore<String, City>(dbHelper.getDaoSession().getCityDao()) {
            @Override
            protected DeleteQuery<City> buildGcQuery(int numToCleanup) {
                return buildDeleteFirst(CityDao$Properties.LocalCreatedNanotime.columnName + " ASC", numToCleanup);
            }
        };
    }
}
