/*
 * Gives subclasses typed preference handles that share one in-memory map per controller. The map
 * is backed by a SharedPreferences file that holds each value as a JSON string written by Jackson.
 * Reads look in memory first, then fall back to the stored string and cache what they decode.
 * Writes, removals and clears update memory and, when storage applies, the file: committed
 * synchronously if isSyncEnabled is true, applied otherwise. Subclasses change this behaviour by
 * overriding the hook methods, and logout empties resettable stores.
 */
package com.path.base.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.events.user.UserLoggedInEvent;
import com.path.base.events.user.UserLoggedOutEvent;
import com.path.common.util.Ln;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A controller with its own small preference store. Values live in memory; with persistence on
 * they are also written to SharedPreferences named getPreferenceName() (per user when user
 * scoped), synchronously when sync is on.
 */
public abstract class BasePreferencesController {
    /**
     * One Jackson mapper is shared by all controllers; it turns values into JSON strings on write
     * and back into the requested class on read.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    protected final UserSession userSession;
    protected final EventBus eventBus;
    /**
     * Cache in front of the file; for ephemeral or non-persistent stores it holds the only copy.
     */
    private final Map<String, Object> memory = new HashMap<String, Object>();

    public BasePreferencesController(UserSession userSession, EventBus eventBus) {
        this.userSession = userSession;
        this.eventBus = eventBus;
    }

    protected String getPreferenceName() {
        return getClass().getSimpleName();
    }

    protected boolean isPersistenceEnabled() {
        return true;
    }

    protected boolean isSyncEnabled() {
        return false;
    }

    protected boolean isUserScoped() {
        return false;
    }

    /**
     * Ephemeral values live in memory only, whatever isPersistenceEnabled says.
     */
    protected boolean isEphemeral() {
        return false;
    }

    /**
     * Resettable stores are emptied when the user logs out.
     */
    protected boolean isResettable() {
        return true;
    }

    /**
     * The constructor registers nothing on the event bus, so these handlers run only if something
     * else registers the controller.
     */
    public void onEvent(UserLoggedInEvent event) {
    }

    public void onEvent(UserLoggedOutEvent event) {
        if (isResettable()) {
            clearAll();
        }
    }

    protected synchronized void clearAll() {
        memory.clear();
        if (isStored()) {
            getSharedPreferences().edit().clear().apply();
        }
    }

    /**
     * Storage applies only when persistence is on and the store is not ephemeral.
     */
    private boolean isStored() {
        return isPersistenceEnabled() && !isEphemeral();
    }

    protected SharedPreferences getSharedPreferences() {
        String name = getPreferenceName();
        // With name "Foo" and user id "42" the file is "Foo_42". With no user id, a user-scoped
        // store uses the unscoped file.
        if (isUserScoped() && userSession.getUserId() != null) {
            name = name + "_" + userSession.getUserId();
        }
        return App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A key present in memory wins, even when its value is null. Otherwise the stored JSON is
     * decoded into type. If decoding fails, the default is used and cached like a decoded value,
     * so the string is not parsed again. A key missing from the file returns the default without
     * caching it.
     */
    synchronized Object read(String key, Object defaultValue, Class<?> type) {
        if (memory.containsKey(key)) {
            return memory.get(key);
        }
        Object value = defaultValue;
        if (isStored()) {
            String stored = getSharedPreferences().getString(key, null);
            if (stored != null) {
                try {
                    value = mapper.readValue(stored, type);
                } catch (Exception e) {
                    Ln.w(e, "cannot read preference %s", key);
                }
                memory.put(key, value);
            }
        }
        return value;
    }

    synchronized void write(String key, Object value) {
        memory.put(key, value);
        if (isStored()) {
            try {
                // Every value is stored as a JSON string whatever its type, which is why read can
                // always use getString.
                SharedPreferences.Editor editor = getSharedPreferences().edit().putString(key, mapper.writeValueAsString(value));
                // commit blocks until the file is written; apply returns at once and writes in the
                // background.
                if (isSyncEnabled()) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            } catch (Exception e) {
                Ln.w(e, "cannot write preference %s", key);
            }
        }
    }

    synchronized boolean exists(String key) {
        // A key held in memory as null counts as present only if the file also has it.
        return memory.get(key) != null || (isStored() && getSharedPreferences().contains(key));
    }

    synchronized void remove(String key) {
        memory.remove(key);
        if (isStored()) {
            SharedPreferences.Editor editor = getSharedPreferences().edit().remove(key);
            if (isSyncEnabled()) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    /**
     * One stored value under a key, with the value it reads as while unset.
     */
    public static class Pref<T> {
        final BasePreferencesController controller;
        final String key;
        final T defaultValue;
        final Class<?> type;

        Pref(BasePreferencesController controller, Class<?> type, String key, T defaultValue) {
            this.controller = controller;
            this.type = type;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * The unchecked cast relies on the stored JSON decoding to the class given as type.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            return (T) controller.read(key, defaultValue, type);
        }

        public void set(T value) {
            controller.write(key, value);
        }

        public boolean exists() {
            return controller.exists(key);
        }

        public void clear() {
            controller.remove(key);
        }
    }

    public static class PrefBoolean extends Pref<Boolean> {
        public PrefBoolean(BasePreferencesController controller, String key) {
            this(controller, key, false);
        }

        public PrefBoolean(BasePreferencesController controller, String key, boolean defaultValue) {
            super(controller, Boolean.class, key, defaultValue);
        }
    }

    public static class PrefLong extends Pref<Long> {
        public PrefLong(BasePreferencesController controller, String key, long defaultValue) {
            super(controller, Long.class, key, defaultValue);
        }
    }

    public static class PrefEnum<E extends Enum<E>> extends Pref<E> {
        public PrefEnum(BasePreferencesController controller, Class<E> enumClass, String key, E defaultValue) {
            super(controller, enumClass, key, defaultValue);
        }
    }

    /**
     * A list edited in place through get(); set stores it.
     */
    public static class PrefList<T> extends Pref<List<T>> {
        private final Class<? extends List> listClass;

        public PrefList(BasePreferencesController controller, Class<? extends List> listClass, String key) {
            super(controller, listClass, key, null);
            this.listClass = listClass;
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<T> get() {
            // When nothing is stored, a new empty list is created and written, so the instance
            // returned is the one held in memory. Edits to it reach the file only when set is
            // called.
            List<T> list = super.get();
            if (list == null) {
                list = newInstance(listClass);
                controller.write(key, list);
            }
            return list;
        }
    }

    /**
     * A map edited in place through get(); the edits are stored on the next pass of the main loop.
     * reset starts it empty.
     */
    public static class PrefMap<K, V> extends Pref<Map<K, V>> {
        private final Class<? extends Map> mapClass;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public PrefMap(BasePreferencesController controller, Class<? extends Map> mapClass, String key) {
            super(controller, mapClass, key, null);
            this.mapClass = mapClass;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Map<K, V> get() {
            Map<K, V> map = super.get();
            if (map == null) {
                map = newInstance(mapClass);
                controller.write(key, map);
            }
            final Map<K, V> edited = map;
            // Each get schedules a write of the same map on the main looper, so edits made right
            // after get in the same pass are saved; a get that only reads also causes a write.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.write(key, edited);
                }
            });
            return map;
        }

        /**
         * Stores a new empty map of mapClass; maps returned earlier by get are no longer the
         * stored instance.
         */
        @SuppressWarnings("unchecked")
        public void reset() {
            set(newInstance(mapClass));
        }
    }

    /**
     * Uses the class's no-argument constructor; a class without one, such as an interface, raises
     * IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    static <C> C newInstance(Class<?> cls) {
        try {
            return (C) cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }
}
