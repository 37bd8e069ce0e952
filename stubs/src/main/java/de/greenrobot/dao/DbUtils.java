// Stand-in for the older greenDAO's de.greenrobot.dao.DbUtils, which can't be had here. It takes
// the place of greenDAO 1.3.7's DbUtils (the code calls none of that class's members) and holds
// what the entities and DAOs use: serialized BLOB fields, string-list columns and lazy lists.
package de.greenrobot.dao;

import android.database.Cursor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.dao.query.LazyListBridge;
import de.greenrobot.dao.query.Query;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class DbUtils {
    public interface LazyListProvider {
        <E> LazyList<E> createLazyList(AbstractDao<E, ?> dao, Cursor cursor, boolean sorted);
    }

    public interface PerfListener {
        void onStartDeserialization(Class clz);

        void onFinishDeserialization();

        void onStartSerialization();

        void onFinishSerialization();
    }

    public interface ExceptionListener {
        void onSerializationError(IOException e);

        void onDeserializationError(ClassNotFoundException e);

        void onDeserializationError(IOException e);

        void onDeserializationError(Exception e);
    }

    private static final ObjectMapper stringListMapper = new ObjectMapper();
    private static volatile LazyListProvider lazyListProvider;
    private static volatile PerfListener perfListener;
    private static volatile ExceptionListener exceptionListener;

    public static void setLazyListProvider(LazyListProvider provider) {
        lazyListProvider = provider;
    }

    public static void setPerfListener(PerfListener listener) {
        perfListener = listener;
    }

    public static void setExceptionListener(ExceptionListener listener) {
        exceptionListener = listener;
    }

    public static <E> LazyList<E> createLazyList(AbstractDao<E, ?> dao, Cursor cursor, boolean sorted) {
        LazyListProvider provider = lazyListProvider;
        return provider != null ? provider.createLazyList(dao, cursor, sorted) : new LazyList<E>(dao, cursor, sorted);
    }

    /** The rows of a built query as a lazy list that keeps loaded entities. */
    public static <E> LazyList<E> listLazy(Query<E> query) {
        return LazyListBridge.listLazy(query, true);
    }

    /** The rows of a built query as a lazy list that loads each entity again on every access. */
    public static <E> LazyList<E> listLazyUncached(Query<E> query) {
        return LazyListBridge.listLazy(query, false);
    }

    /**
     * A null object gives null with no listener calls; a write failure, such as a field that is
     * not Serializable (NotSerializableException is an IOException), goes to onSerializationError
     * and also gives null.
     */
    public static byte[] serializeObject(Object object) {
        if (object == null) {
            return null;
        }
        PerfListener perf = perfListener;
        if (perf != null) {
            perf.onStartSerialization();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            ExceptionListener listener = exceptionListener;
            if (listener != null) {
                listener.onSerializationError(e);
            }
            return null;
        } finally {
            if (perf != null) {
                perf.onFinishSerialization();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserializeObject(byte[] data, Class<T> type) {
        if (data == null) {
            return null;
        }
        PerfListener perf = perfListener;
        if (perf != null) {
            perf.onStartDeserialization(type);
        }
        ExceptionListener listener = exceptionListener;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // A stored object of another class makes cast throw ClassCastException, which the
                // RuntimeException branch hands to the listener's Exception overload before null
                // is returned.
                return type.cast(in.readObject());
            } finally {
                in.close();
            }
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onDeserializationError(e);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onDeserializationError(e);
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onDeserializationError(e);
            }
        } finally {
            if (perf != null) {
                perf.onFinishDeserialization();
            }
        }
        return null;
    }

    /** The TEXT form of a string-list column (a JSON array). */
    public static String serializeStringList(List<String> list) {
        try {
            return stringListMapper.writeValueAsString(list);
        } catch (IOException e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * Jackson failures, including malformed JSON, come out as DaoException rather than
     * IOException.
     */
    public static List<String> deserializeStringList(String text) {
        try {
            return stringListMapper.readValue(text, new TypeReference<List<String>>() { });
        } catch (IOException e) {
            throw new DaoException(e.getMessage(), e);
        }
    }
}
