// Stand-in for the older greenDAO's de.greenrobot.dao.QueryBuilder, which can't be had here: its
// static switches (LOG_SQL, LOG_VALUES) are those of greenDAO 1.3.7's query.QueryBuilder.
package de.greenrobot.dao;

public class QueryBuilder<T> extends de.greenrobot.dao.query.QueryBuilder<T> {
    protected QueryBuilder(AbstractDao<T, ?> dao) {
        super(dao);
    }
}
