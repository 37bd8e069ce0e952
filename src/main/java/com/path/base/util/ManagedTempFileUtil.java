/*
 * Hands out temporary files in the app's file cache folder and tracks each one as a JSON record in
 * its own preferences store, keyed by the file name, so files can later be looked up, extended,
 * deleted and expired. Each name joins a random prefix, stored once in the preferences, with a
 * persisted id that keeps rising, which lets garbage collection tell its own files apart from
 * others. Creation, deletion, extension and collection are synchronized on the singleton.
 * Collection runs as a background job: an extensive pass on construction and a light pass on every
 * thirtieth id.
 */
package com.path.base.util;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.path.base.App;
import com.path.base.PathSharedPreferences;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.JobPriority;
import com.path.base.jobs.PathBaseJob;
import com.path.base.jobs.Params;
import com.path.common.DisableProguard;
import com.path.common.cache.CacheFolderStrategy;
import com.path.common.util.Ln;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

@Singleton
public class ManagedTempFileUtil {
    private final Context appContext;
    /**
     * Holds the counter under "autoincrement_up", the prefix under "random_prefix", the one-time
     * cleanup flag, and one JSON record per managed file keyed by its file name.
     */
    private PathSharedPreferences preferences;
    /**
     * Mirrors the persisted counter; nextId writes each new value back, so ids keep rising after a
     * restart.
     */
    private AtomicLong idCounter;
    private final JobManager jobManager;
    /**
     * Starts every managed file name and so every record key, which lets garbage collection pick
     * records out from the other keys and spot files made under a different prefix.
     */
    private String randomPrefix;

    public static ManagedTempFileUtil getInstance() {
        return App.getInstance(ManagedTempFileUtil.class);
    }

    @Inject
    public ManagedTempFileUtil(Application appContext, JobManager jobManager) {
        this.appContext = appContext;
        this.jobManager = jobManager;

        preferences = new PathSharedPreferences(this.appContext, "managed_temp_files");

        // With no stored value the counter starts at 100, so the first id handed out is 101.
        idCounter = new AtomicLong(preferences.getLong("autoincrement_up", 100));
        randomPrefix = preferences.getString("random_prefix", null);
        // The prefix is made once, "mtf_" plus five random letters, and committed so later
        // instances reuse it.
        if(randomPrefix == null){
            randomPrefix = "mtf_" + RandomStringUtils.random(5, true, false);
            preferences.edit().putString("random_prefix", randomPrefix).commit();
        }


        // Every construction queues an extensive pass, which also sweeps the other cache folders
        // for old files.
        scheduleGarbageCollectionJob(true);
    }

    public ManagedTempFile createTempFile(int timeToLiveInMillis) throws IOException {
        return createTempFile("path", timeToLiveInMillis);
    }

    /**
     * Nothing is written to disk here: only the name is reserved and the record saved, and the
     * caller writes the content. Example: prefix "mtf_AbCdE", id 101 and ext "jpg" give
     * "mtf_AbCdE_101.jpg".
     */
    synchronized public ManagedTempFile createTempFile(String ext, int timeToLiveInMillis) throws IOException {
        long id = nextId();
        File file = createCacheFile(id, ext);
        ManagedTempFile tmp = new ManagedTempFile(id, file.getName(), file.getAbsolutePath(), timeToLiveInMillis);
        // Because the record is saved at once, a later garbage pass can remove the file after it
        // expires even if the caller never deletes it.
        tmp.saveToDb(preferences);
        Ln.d("%s created cache file: %s, %s", TAG, tmp.fileName, tmp.absolutePath);

        // Ids 120, 150, 180 and so on each trigger a light pass; since ids start at 101, the first
        // one comes after twenty files.
        if(id%30 == 0){
            //schedule a gabage collection every 30 times we allocate a file
            scheduleGarbageCollection();
        }

        return tmp;
    }

    public void scheduleGarbageCollection(){
        scheduleGarbageCollectionJob(false);
    }

    /**
     * Queues a job at the cache garbage collection priority whose run calls garbageCollect. A run
     * that throws is not retried, so a failed pass waits for the next request.
     */
    public void scheduleGarbageCollectionJob(final Boolean extensive){
        Ln.d("%s gargabe colelct request came, forking a thread to garbage colelct in min priority", TAG);
        jobManager.addJob(new PathBaseJob(new Params(JobPriority.FILE_CACHE_GARBAGE_COLLECT)) {
            @Override
            public void onAdded() {

            }

            @Override
            public void onRun() {
                garbageCollect(extensive);
            }

            @Override
            protected void onCancel() {

            }

            @Override
            protected boolean shouldReRunOnThrowable(Throwable throwable) {
                return false;
            }
        });
    }

    public ManagedTempFile getFileById(String fileId) {
        return ManagedTempFile.loadById(fileId, preferences);
    }

    /**
     * Steps run in this order: a one-time removal of legacy files, removal of files under a
     * foreign prefix, a check of each record, and, for an extensive pass only, an age-based sweep
     * of four cache folders.
     */
    synchronized final void garbageCollect(Boolean extensive){
        Ln.d("%s garbage collecting", TAG);



        // The flag limits the legacy sweep to one run per preferences store; it is set after the
        // sweep even when nothing was found.
        if(!preferences.getBoolean("one_time_cleanup", false)){
            Ln.d("%s looks like first time run, will cleanup files with previous convention", TAG);
            deleteLegacyCacheFiles();
            preferences.edit().putBoolean("one_time_cleanup", true).commit();
            Ln.d("%s completed one time cleanup", TAG);
        }
        deleteUnmanagedFiles();

        //ask files to garbage collect themselves
        Ln.d("%s asking files to garbage collect themselves", TAG);
        // Records share the store with the counter, prefix and flag keys, and only keys starting
        // with randomPrefix are records.
        for(String key : preferences.getAll().keySet()){
            if(!key.startsWith(randomPrefix)) {
                Ln.d("%s skipping %s", TAG, key);
                continue;
            }
            ManagedTempFile managedTempFile = null;
            try{
                managedTempFile = ManagedTempFile.loadById(key, preferences);
            }
            catch (Exception exception){
                Ln.e("%s error while reading managed temp file, deleting it from index", TAG);
                preferences.edit().remove(key).commit();
            }


            // Null means the key held no string, bad JSON or a record that failed validation;
            // dropping the key stops it from being retried on every pass.
            if(managedTempFile == null){
                Ln.d("%s could not read MTF, deleting from index, filename: %s", TAG, key);
                preferences.edit().remove(key).commit();
            }

            if(managedTempFile != null){
                // Each record deletes itself and its file when it has expired or when its file is
                // already gone from disk.
                boolean garbageCollected = managedTempFile.garbageCollect(preferences);
                if(!garbageCollected) Ln.d("%s file did not want to be garbage collected; name was: %s, expires: %s", TAG, managedTempFile.fileName, managedTempFile.expires);
                else Ln.d("%s file garbage collected itself, name was: %s", TAG, managedTempFile.fileName);
            }
        }

        //delete all files which are older than X
        //for some reason, we have no records of them
        if(extensive){
            Ln.d("%s extensive cleanup is requested, we'll clean all cache folders", TAG);

            Context context = App.getApp();

            //cleanup other folders
            deleteOldFilesIn(CacheFolderStrategy.getExternalFolder(context));
            deleteOldFilesIn(CacheFolderStrategy.getInternalFolder(context));
            deleteOldFilesIn(CacheFolderStrategy.getExternalCacheDir(context));
            deleteOldFilesIn(CacheFolderStrategy.getInternalCacheDir(context));

            Ln.d("%s completed cleaning potentially leaked files", TAG);

        }

        Ln.d("%s garbage collection completed", TAG);
    }

    /**
     * Deletes files in cacheDir whose names start with "mtf_" and that were last modified at least
     * ten days ago, whatever their prefix and whether or not a record exists.
     */
    private void deleteOldFilesIn(File cacheDir){
        // This is 864,000,000 ms, which still fits in an int.
        final int TEN_DAYS = 10*24*60*60*1000;
        // Null, missing or non-directory folders are skipped, so one unavailable storage location
        // does not stop the sweep.
        if(cacheDir == null || !cacheDir.isDirectory() || !cacheDir.exists()) return;
        File[] oldCacheFiles = cacheDir.listFiles((FileFilter) FileFilterUtils.and(new PrefixFileFilter("mtf_"),
                new AgeFileFilter(System.currentTimeMillis() - TEN_DAYS)));
        Ln.d("%s found %s files which are older than max created, deleting them ", TAG, oldCacheFiles.length);

        for(File file : oldCacheFiles){
            boolean deleteResult = file.delete();
            Ln.d("%s deleted file %s, real delete: %s ", TAG, file.getName(), deleteResult);
        }
    }



    private void deleteUnmanagedFiles(){
        //delete all unmanaged files
        IOFileFilter filter = FileFilterUtils.and(FileFilterUtils.notFileFilter(new PrefixFileFilter(randomPrefix)), new PrefixFileFilter("mtf_"));
        File[] oldCacheFiles = getFileCacheFolder().listFiles((FileFilter) filter);
        Ln.d("%s found %s old files, deleting them ", TAG, oldCacheFiles.length);

        for(File file : oldCacheFiles){
            boolean deleteResult = file.delete();
            Ln.d("%s deleted file %s, real delete: %s ", TAG, file.getName(), deleteResult);
        }
    }

    //delete tmp_image files of the previous naming convention from the cache folders
    private void deleteLegacyCacheFiles(){
        // Each folder is tried on its own and any throwable is ignored, so a failure on external
        // storage still lets the internal cache be cleaned.
        try{
            deleteLegacyFilesIn(App.getApp().getExternalCacheDir());
        }
        catch (Throwable ignored){}


        try{
            deleteLegacyFilesIn(App.getApp().getCacheDir());
        }
        catch (Throwable ignored){}
    }
    private void deleteLegacyFilesIn(File dir){
        if(dir == null || !dir.exists()) return;

        // Only names starting with "tmp_image" match; this runs just once, under the
        // one_time_cleanup flag.
        File[] oldCacheFiles = dir.listFiles((FileFilter) new PrefixFileFilter("tmp_image"));
        Ln.d("%s found %s files with old convention, deleting them ", TAG, oldCacheFiles.length);

        for(File file : oldCacheFiles){
            boolean deleteResult = file.delete();
            Ln.d("%s deleted file %s, real delete: %s ", TAG, file.getName(), deleteResult);
        }
    }

    private static File getFileCacheFolder(){
        return CacheFolderStrategy.getFileCacheDir(App.getApp());
    }

    /**
     * Looks the record up by the last path segment only, since records are keyed by file name; any
     * error or a blank name gives null.
     */
    public ManagedTempFile getFileByPath(String filePath) {
        try{
            File file = new File(filePath);
            if(StringUtils.isNotBlank(file.getName())) return ManagedTempFile.loadById(file.getName(), preferences);
        }
        catch (Exception ignored){}

        return null;
    }

    synchronized public void deleteFile(ManagedTempFile mtf){
       mtf.delete(preferences);
    }

    synchronized public void deleteFileByUri(Uri uri){
        // Nothing happens unless a file exists at the Uri's encoded path, and errors are logged,
        // not thrown.
        try{
            File file = new File(uri.getEncodedPath());
            if(file.exists()) deleteFileByPath(file.getAbsolutePath());
        }
        catch (Throwable t){
            Ln.e(t);
        }
    }

    synchronized public void deleteFileByPath(String filePath){
        ManagedTempFile mtf = getFileByPath(filePath);
        // Falls back to the whole string as the key, for callers that pass a record id rather than
        // a path.
        if(mtf == null) mtf = ManagedTempFile.loadById(filePath, preferences);
        if(mtf == null) Ln.e("got a delete request but could not find file record");
        else mtf.delete(preferences);
    }



    /**
     * Only builds the name and File without creating the file; it fails just when a file of that
     * name already exists and cannot be written.
     */
    private File createCacheFile(long id, String ext) throws IOException{
        String name = randomPrefix + "_" + id + "." + ext;
        File folder = getFileCacheFolder();
        CacheFolderStrategy.createNoMediaFile(folder);

        File cacheFile = new File(folder, name);

        if(cacheFile.exists() && !cacheFile.canWrite()){
            throw new IOException("cannot create file to write");
        }


        return cacheFile;
    }

    //extends the expiration date of this file by X milliseconds
    synchronized public void extendFile(ManagedTempFile managedTempFile, int millisecondsToAdd) {
        managedTempFile.extend(preferences, millisecondsToAdd);
    }


    final static String TAG = "ManagedTempFileUtil";
    /**
     * Synchronized and committed on each call, so two threads never get the same id and a restart
     * resumes above the last id handed out.
     */
    synchronized private long nextId(){
        long next = idCounter.incrementAndGet();
        preferences.edit().putLong("autoincrement_up", next).commit();
        return next;
    }

    /**
     * Holds one managed file's record: its name, which is also its preferences key, its path, its
     * numeric id, and its creation and expiry times in milliseconds. It is stored as JSON and
     * sorted by expiry.
     */
    public static class ManagedTempFile implements DisableProguard, Serializable, Comparable<ManagedTempFile> {
        String absolutePath;
        String fileName;
        /**
         * Absolute time in epoch milliseconds; garbage collection removes any record whose expiry
         * is before now.
         */
        long expires;
        private long id;
        private long created;



        public ManagedTempFile(long id, String fileName, String absolutePath, int timeToLiveInMillis){
            this.id = id;
            this.absolutePath = absolutePath;
            this.fileName = fileName;


            this.created = System.currentTimeMillis();
            // Example: created at 1,000,000 with a time to live of 60,000 gives expires 1,060,000.
            this.expires = created + timeToLiveInMillis;
        }

        public ManagedTempFile(JSONObject jsonObject) throws IOException{
            this.fileName = JsonUtil.get(jsonObject, "fileName", null);
            this.absolutePath = JsonUtil.get(jsonObject, "absolutePath", null);
            this.id = JsonUtil.get(jsonObject, "id", 0L);
            this.created = JsonUtil.get(jsonObject, "created", 0L);
            // A stored record with no expiry gets one two days after its creation time.
            this.expires = JsonUtil.get(jsonObject, "expires", created + (2*24*60*60*1000));
            // Blank names, a non-positive id or a non-positive creation time make the record
            // invalid, and loadById turns the exception into null.
            if(!validate()) throw new IOException("is not valid temp file");
        }

        private boolean validate(){
            return
                    StringUtils.isNotBlank(fileName) &&
                    StringUtils.isNotBlank(absolutePath) &&
                    id > 0 &&
                    created > 0;
        }

        public JSONObject toJSONObject(){
            JSONObject jsonObject = new JSONObject();

            JsonUtil.put(jsonObject, "fileName", fileName);
            JsonUtil.put(jsonObject, "absolutePath", absolutePath);
            JsonUtil.put(jsonObject, "id", id);
            JsonUtil.put(jsonObject, "created", created);
            JsonUtil.put(jsonObject, "expires", expires);

            return jsonObject;
        }

        public String getFileName(){
            return this.fileName;
        }

        public File getFile(){
            return new File(absolutePath);
        }

        public String getAbsolutePath(){
            return this.absolutePath;
        }

        public Uri getUri(){
            return Uri.fromFile(getFile());
        }

        final void saveToDb(PathSharedPreferences prefs){
            // The key is the file name, so saving again overwrites the same record.
            prefs.edit().putString(getDbId(), toJSONObject().toString()).commit();
        }



        public boolean isInExternalDisk(Context context){
            File externalFilesDir = context.getExternalFilesDir(null);
            getAbsolutePath();
            // True only when the path starts with the app's external files directory; false when
            // that directory is unavailable.
            return StringUtils.isNotBlank(absolutePath) && externalFilesDir != null && absolutePath.startsWith(externalFilesDir.getAbsolutePath());
        }

        /**
         * The record is removed even when the disk delete fails or the file is already gone; the
         * return value reports only the disk delete.
         */
        public boolean delete(PathSharedPreferences prefs){
            boolean deleteResult = deleteFromDisk();
            prefs.edit().remove(getDbId()).commit();

            return deleteResult;
        }
        private boolean deleteFromDisk(){
            try{
                return new File(absolutePath).delete();
            }
            catch (Exception exception){
                //delete is hard
                return false;
            }
        }

        private String getDbId(){
            return fileName;
        }

        private String getDbIndex(){
            return "" + id;
        }

        public String getId(){
            return getDbId();
        }

        /**
         * Returns null for a blank id, a missing key, or a value that does not parse or validate;
         * parse errors are logged, not thrown.
         */
        static ManagedTempFile loadById(String id, PathSharedPreferences prefs ){
            if(StringUtils.isBlank(id))  return null;
            String string = prefs.getString(id, null);

            ManagedTempFile managedTempFile = null;

            if(string != null){
                try{
                    JSONObject jsonObject = new JSONObject(string);
                    if(jsonObject != null) managedTempFile = new ManagedTempFile(jsonObject);
                }
                catch (Exception e){
                    Ln.e(e, "error while reading managed temp file");
                }
            }

            return managedTempFile;
        }

        /**
         * Returns true when the record was removed, either because it expired or because its file
         * no longer exists.
         */
        final boolean garbageCollect(PathSharedPreferences prefs){
            if(this.expires < System.currentTimeMillis()){
                delete(prefs);
                return true;
            }

            //or how come, the GC thread deleted this file, but we did not delete it from prefs?
            if(!getFile().exists()){
                delete(prefs);
                return true;
            }

            //no need to
            return false;
        }

        /**
         * Resets the expiry to now plus ttl, unlike extend, which adds to the current expiry.
         */
        protected void setExpires(PathSharedPreferences prefs, int ttl){
            this.expires = System.currentTimeMillis() + ttl;
            saveToDb(prefs);
        }


        /**
         * Example: expires 5,000 with duration 1,000 becomes 6,000; if now is already 10,000 the
         * file stays expired.
         */
        protected void extend(PathSharedPreferences prefs, int duration){
            expires = expires + duration;
            Ln.d("%s extending %s", TAG, getDbId());
            saveToDb(prefs);
        }


        @Override
        public int compareTo(ManagedTempFile another) {
            // Sorts in ascending order of expiry, so the file that expires soonest comes first;
            // equal expiries compare as 0.
            return (this.expires < another.expires) ? -1 : ((this.expires > another.expires) ? 1 : 0 );
        }

        @Override
        public String toString() {
            return fileName + "(" + expires + ")";
        }


        final static String TAG = "ManagedTempFileUtil";
    }
}
