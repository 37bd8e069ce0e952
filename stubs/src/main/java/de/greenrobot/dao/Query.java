// Stand-in for the older greenDAO's de.greenrobot.dao.Query timing hooks, which can't be had
// here. greenDAO 1.3.7 (query.Query) times no query, so a listener set here is kept but not called.
package de.greenrobot.dao;

public abstract class Query<T> {
    public interface QueryListener {
        void onList(Query query, long listQueryNS, long totalObjectNS);

        void onListLazy(Query query, long listQueryNS);

        void onUnique(Query query, long singleQueryNS, long totalNS);
    }

    private static volatile QueryListener queryListener;

    public static void setQueryListener(QueryListener listener) {
        queryListener = listener;
    }

    public abstract String getSql();
}
