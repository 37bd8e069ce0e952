/*
 * Resolves a media Uri to a local File and reads one content provider row into string metadata,
 * with typed getters that fall back to defaults.
 */
package com.path.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediaUtils {
    /**
     * A scheme containing "file" is read straight from the Uri path, and any other scheme is
     * queried for the MediaStore DATA column. Either way, a missing row, a null column or a file
     * that does not exist ends in FileNotFoundException.
     */
    public static File getFileFromUri(ContentResolver cr, Uri uri) throws FileNotFoundException  {
        File file = null;
        if (!uri.getScheme().toLowerCase(Locale.getDefault()).contains("file")) {
            Cursor mediaCursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (mediaCursor != null) {
                try {
                    if (mediaCursor.moveToFirst() && !mediaCursor.isNull(0)) {
                        //use _DATA
                        file = new File(mediaCursor.getString(0));
                        if(file.exists()) return file;
                    }
                } finally {
                    mediaCursor.close();
                }
            }
        } else {
            file = new File(uri.getPath());
            if(file.exists()) return file;
        }

        throw new FileNotFoundException("File does not seem to exist: " + uri);
    }

    /**
     * Reads the first row of a query for all columns. Any throwable, a null cursor included, gives
     * null, and a returned cursor is closed in every case.
     */
    public static FileMetadata getMetadata(Context context, Uri uri){
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToNext();
            return new FileMetadata(cursor);
        }
        catch (Throwable t){
            return null;
        }
        finally {
            if(cursor != null) try{ cursor.close(); } catch (Throwable ignored){}
        }
    }

    /**
     * Stores each column of the cursor's current row as a string keyed by column name; a column
     * that cannot be read as a string is left out.
     */
    public static class FileMetadata {
        Map<String, String> columns;
        public FileMetadata(Cursor cursor){
            int columnCount = cursor.getColumnCount();
            columns = new HashMap<String, String>(columnCount);
            for(int i=0; i<columnCount; i++){
                try{
                    columns.put(cursor.getColumnName(i), cursor.getString(i));
                }
                catch (Throwable ignored){}
            }
        }

        public long getSize(){
            return getLong("_size", -1);
        }

        public int getDuration(){
            return getInt(MediaStore.Video.VideoColumns.DURATION, -1);
        }

        public long getDurationMs(){
            return getLong(MediaStore.Audio.AudioColumns.DURATION, -1);
        }

        /**
         * A missing key or a value that fails to parse, null included, gives the default, so -1
         * means unknown for the size and duration getters.
         */
        private long getLong(String column, long defaultValue){
            long value = defaultValue;
            if(columns.containsKey(column)){
                try{ value = Long.parseLong(columns.get(column)); }
                catch (Throwable ignored){}
            }

            return value;
        }

        public int getInt(String column, int defaultValue){
            int value = defaultValue;
            if(columns.containsKey(column)){
                try{ value = Integer.parseInt(columns.get(column)); }
                catch (Throwable ignored){}
            }

            return value;
        }


    }
}
