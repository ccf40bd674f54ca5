/*
 * Keeps a file-list catalog in EQFilelistProvider and acts on its entries. Parsed entries are
 * inserted as rows with state "1", and "add" or "modify" entries are handed to DownloadManager.
 * When a download completes and its row is found, the row's state becomes "0"; if its type is exe,
 * the file is also copied to the external "10jqka" folder and its version is checked. initDefaults
 * must run first, because it sets the context and the directory paths that every other method
 * uses, and it reconciles the stored list version with the configured one. MediaInfo fields are
 * reused as catalog columns, so onEntriesReady and readCachedList share one mapping.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.evtanix.plat.android.database.EQFilelistProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class DownloadFileManager extends XmlFileListManager {

    /**
     * Paths of the app's internal files and cache directories, set in initDefaults; cacheDirPath
     * is stored as the path column of every inserted row.
     */
    private String filesDirPath;
    private String cacheDirPath;
    private Context context;
    
    private void openFile(File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = getMimeType(f);
        intent.setDataAndType(Uri.fromFile(f), type);
        context.startActivity(intent);
    }
    
    /**
     * Parses appNewVer as an int and compares it with the resource store's version; a non-numeric
     * value returns without dispatching anything. When the new version is higher, an Envelope
     * carrying appName is dispatched with code 65008 only when fileName is "upgrade_f" and
     * logVersion is false, and with 65009 otherwise. Example: store version 3, appNewVer "5",
     * fileName "upgrade_f", logVersion false gives 65008; the same with logVersion true gives
     * 65009.
     */
    private void checkVersionAndNotify(String fileName, String appName, String appNewVer, boolean logVersion) {
        int verCurrent = 0;
        int verNew = 0;

        try {
            verNew = Integer.parseInt(appNewVer);
        } catch (NumberFormatException e) {
            return;
        }
        verCurrent = ServiceLocator.getResourceStore().getVersion();

        if (verCurrent < verNew) {
            if ("upgrade_f".equals(fileName) && !logVersion) {
                Envelope e = new Envelope(65008, 15, appName);
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(e);
            }else {
                Envelope e = new Envelope(65009, 15, appName);
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(e);
            }
        }
    }

    private String getMimeType(File f) {
        String type = "";
        String file_url = f.getName();
        String end = file_url.substring(file_url.lastIndexOf(".") + 1, file_url.length()).toLowerCase();
        
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
                end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        
        // the apk type is already complete, all others get a wildcard subtype
        if (end.equals("apk")) {
            
        } else {
            type += "/*";
        }
        
        return type;
    }
    
    /**
     * Returns the File for fileName inside the external "10jqka" folder, or null when the storage
     * state is MEDIA_REMOVED. The returned file may not exist.
     */
    private File getSdcardFile(String fileName){
        File file = null;
        
        File rootFile = android.os.Environment.getExternalStorageDirectory();
        String state = android.os.Environment.getExternalStorageState();
        
        if(!state.equals(android.os.Environment.MEDIA_REMOVED)) {   
            String path = rootFile.getPath() + File.separator +"10jqka"+ File.separator +fileName;
            file = new File(path);
        }
        
        return file;
    }
    
    /**
     * Close errors are swallowed so that the cleanup in copyFile's finally block cannot throw.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * Copies path/fileName into the external "10jqka" folder and creates the folder if it is
     * absent. Only MEDIA_REMOVED skips the copy; other states, such as read-only, still attempt
     * it.
     */
    private void copyToSdcard(String path , String fileName) {
        File srcFile = new File(path + File.separator+fileName);
        File rootFile = android.os.Environment.getExternalStorageDirectory();
        String state = android.os.Environment.getExternalStorageState();
        
        if(!state.equals(android.os.Environment.MEDIA_REMOVED)) {
            File pathFile = new File(rootFile.getPath() + File.separator + "10jqka");
            if(!pathFile.exists()){
                pathFile.mkdirs();
            }
            
            File destFile = new File(rootFile.getPath() + File.separator + "10jqka" + File.separator+srcFile.getName());
            copyFile(srcFile, destFile);
        }
    }

    /**
     * Copies srcFile to destFile. On an error a partly written destFile is deleted; both streams
     * are closed either way.
     */
    private void copyFile(File srcFile, File destFile) {
        InputStream srcStream = null;
        OutputStream destStream = null;
        try {
            srcStream = new FileInputStream(srcFile);
            destStream = new FileOutputStream(destFile);

            int read = 0;
            byte[] bytes = new byte[1024];
            while((read = srcStream.read(bytes)) > 0) {
                destStream.write(bytes, 0, read);
            }
            destStream.flush();
        }
        catch (Exception e) {
            // destStream is non-null only once the destination has been opened, so a failure
            // opening the source leaves any existing destFile in place.
            if (destStream != null) {
                closeQuietly(destStream);
                destFile.delete();
            }
        }
        finally {
            // On the error path destStream is closed a second time here; a second close of a file
            // stream has no further effect.
            closeQuietly(destStream);
            closeQuietly(srcStream);
        }
    }
    
    /**
     * Reads the version column of the first row under the update URI and returns null when there
     * is no cursor or no row. The cursor is closed in both cases.
     */
    private String queryVersion() {
        String ret = null;        
        Cursor cursor = context.getContentResolver().query(
                EQFilelistProvider.CONTENT_URI_UPDATE,
                new String[] { "version", "protocol"},
                "",
                null, null);

        if (cursor != null && cursor.moveToFirst()) {
            ret = cursor.getString(0);
            cursor.getString(1);
        }

        if (cursor != null) {
            cursor.close();
        }        
        return ret;
    }

    /**
     * Inserts one catalog row per entry, each with state "1" and the cache directory as its path;
     * a null vector is ignored. Rows are inserted one at a time, so a failure partway through
     * leaves the earlier rows stored.
     */
    @Override
    protected void onEntriesReady(Vector entries) {
        if (entries == null) {
            return;
        }
        
        for (int i = 0, len = entries.size(); i < len; i++) {
            ContentValues values = new ContentValues();
            MediaInfo info = (MediaInfo) entries.get(i);

            // The mapping is genre to filename, id to type, name to option, imageUrl to purpose,
            // description to url, rating to tip and author to appversion. readCachedList reverses
            // it and puts path into year and state into summary.
            values.put("filename", info.getGenre());
            values.put("path", cacheDirPath);
            values.put("type", info.getId());
            values.put("option", info.getName());
            values.put("purpose", info.getImageUrl());
            values.put("url", info.getDescription());
            values.put("tip", info.getRating());
            values.put("state", "1");
            values.put("appversion", info.getAuthor());
            
            context.getContentResolver().insert(
                    EQFilelistProvider.CONTENT_URI, values);
        }
    }
    
    /**
     * Starts a download only for entries whose name, which is the option column, equals "add" or
     * "modify" ignoring case. The file goes into the entry's year directory, from its description
     * URL, under its genre name; "del" and any other value are skipped.
     */
    @Override
    public void loadEntries(Vector entries, DownloadCallback callback) {
        for (int i = 0; i < entries.size(); i++) {
            MediaInfo entry = (MediaInfo) entries.elementAt(i);
            DownloadRequest request = new DownloadRequest();
            request.setDirectory(entry.getYear());
            request.setUrl(entry.getDescription());
            request.setFileName(entry.getGenre());

            if ("add".equalsIgnoreCase(entry.getName()) || "modify".equalsIgnoreCase(entry.getName())) {
                DownloadManager.getInstance().startDownload(request, callback);
            }else if("del".equalsIgnoreCase(entry.getName())) {
                // deleted entries need no download
            }
        }
    }
    
    /**
     * Copies the file at year/genre into the app's files directory under the same bare name. A
     * null entry or a null genre does nothing.
     */
    @Override
    protected void onEntryAdd(MediaInfo entry) {
        if (entry == null || entry.getGenre() == null) {
            return;
        }
        File srcFile = new File(entry.getYear() + File.separator +entry.getGenre());
        File destFile = new File(filesDirPath + File.separator +srcFile.getName());
        copyFile(srcFile, destFile);
    }

    @Override
    protected void removeFile(String fileName) {
        Vector v = parseXml(ServiceLocator.getNetworkService().getNavigator().openStream(fileName));
    }

    /**
     * Returns at once if either value is null. Otherwise it sets version to destFile on the rows
     * matched by a where clause built from both values. The values are concatenated without
     * quotes, so each must already be a valid SQL literal, such as a plain number.
     */
    @Override
    protected void replaceFile(String srcFile, String destFile) {
        if(destFile == null  || srcFile == null) {
            return;
        }
        
        queryVersion();
        
        ContentValues values = new ContentValues();
        values.put("version", destFile);
        context.getContentResolver().update(EQFilelistProvider.CONTENT_URI_UPDATE, 
                values, "version = "+srcFile + " or version != "+destFile, null);
    }

    /**
     * Deletes the entry's file through the navigator. When the name has a separator,
     * substring(index) keeps the separator, so "dir/a.txt" is passed as "/a.txt"; a bare name is
     * passed unchanged.
     */
    @Override
    protected void onEntryDelete(MediaInfo entry) {
        if (entry == null) {
            return;
        }
        
        String fileName = entry.getGenre();
        if(fileName != null) {
            if(fileName.contains(File.separator)){
                int index = fileName.lastIndexOf(File.separator);
                fileName = fileName.substring(index);
                ServiceLocator.getNetworkService().getNavigator().deleteFile(fileName);
            }else{ //only the file name
                ServiceLocator.getNetworkService().getNavigator().deleteFile(fileName);
            }
        }
    }
    
    /**
     * Rebuilds the shared fileEntries vector from the rows whose state equals fileState, which is
     * wrapped in double quotes in the selection. Because the vector is cleared first, any vector
     * this method returned earlier is emptied as well. The result is empty when there is no cursor
     * or no row.
     */
    @Override
    protected Vector readCachedList(String fileState) {
        fileEntries.removeAllElements();
        MediaInfo fileInfo = null;
        
        final String[] columns = { "filename", 
                "path",
                "type", 
                "option",
                "purpose",
                "url",
                "tip",
                "state",
                "appversion"};
        String selection = " state = \""
                + fileState + "\"";
        
        Cursor cursor = context.getContentResolver().query(
                EQFilelistProvider.CONTENT_URI, columns,
                selection, null, null);
        
        if (cursor != null && cursor.moveToFirst()) {
            // Reads exactly getCount rows from the first row onward, advancing the cursor after
            // each one.
            for (int i = 0, len = cursor.getCount(); i < len; i++) {
                fileInfo = new MediaInfo();
                fileInfo.setGenre(cursor.getString(0));
                fileInfo.setYear(cursor.getString(1));
                fileInfo.setId(cursor.getString(2));
                fileInfo.setName(cursor.getString(3));
                fileInfo.setImageUrl(cursor.getString(4));
                fileInfo.setDescription(cursor.getString(5));
                fileInfo.setRating(cursor.getString(6));
                fileInfo.setSummary(cursor.getString(7));
                fileInfo.setAuthor(cursor.getString(8));
                fileEntries.add(fileInfo);
                cursor.moveToNext();
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        
        return fileEntries;
    }
    
    /**
     * Looks up the row for the downloaded file by its bare name; if the row is found, its state is
     * set to "0" and its type and appversion are kept. Only type "exe", ignoring case, is copied
     * to external storage and version-checked. That check passes logVersion as true, so the 65008
     * branch is never taken from here.
     */
    @Override
    public void onDownloadComplete(String path, String fileName) {
        String fileType = null;
        String minVer = null;
        
        File file = new File(path +File.separator+fileName);

        if (file != null) {
            Cursor cursor = context.getContentResolver().query(
                    EQFilelistProvider.CONTENT_URI, 
                    new String[] { 
                        "filename", "type",
                        "option", "purpose", "appversion" }, 
                    "filename = ?",
                    new String[] { file.getName() }, null);

            if (cursor != null && cursor.moveToFirst()) {
                fileType = cursor.getString(1);
                minVer = cursor.getString(4);
                
                updateFileState(file.getName(), "0");
            }

            if (cursor != null) {
                cursor.close();
            }
            
            if("exe".equalsIgnoreCase(fileType)){ // copy the exe file to sdcard
                copyToSdcard(path, fileName);
                MediaInfo entry = findEntryByName(file.getName());
                checkVersionAndNotify(entry.getImageUrl(), entry.getRating(), minVer, true);
            }
        }
    }
    
    /**
     * Version check for an executed entry with logVersion false, so an entry whose imageUrl is
     * "upgrade_f" and has a newer version dispatches 65008.
     */
    @Override
    protected void onEntryExec(MediaInfo entry) {
        checkVersionAndNotify(entry.getImageUrl(), entry.getRating(), entry.getAuthor(), false);
    }

    /**
     * Sets the state column on rows whose filename equals fileName. The name is passed as a bound
     * argument, so it needs no quoting.
     */
    protected void updateFileState(String fileName, String state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        context.getContentResolver().update(
                EQFilelistProvider.CONTENT_URI, values, 
                "filename = ?", new String[] { fileName });
    }

    /**
     * Must run before the other methods: it takes the context from the event bus's activity and
     * fixes both directory paths. When a stored version exists and isNewerVersion(fileVersion,
     * defaultVersion) is true, the rows are rewritten to the configured "resource_version", which
     * then becomes fileListVersion; otherwise the stored version is kept. With no stored version,
     * fileListVersion is left unchanged.
     */
    @Override
    protected void initDefaults() {
        this.context = ((AndroidUiManager)ServiceLocator.getNetworkService().getEventBus()).getActivity();
        filesDirPath = context.getFilesDir().getPath();
        cacheDirPath = context.getCacheDir().getPath();
        
        String ret = queryVersion();
        String fileVersion = "";
        String defaultVersion = ServiceLocator.getNetworkService().getNavigator().getConfig("resource_version");

        if( ret !=  null) {
            fileVersion = ret;
            if(isNewerVersion(fileVersion, defaultVersion)){
                this.replaceFile(fileVersion, defaultVersion);
                this.fileListVersion = defaultVersion;
            }else{
                this.fileListVersion = fileVersion;
            }
        }
    }

    /**
     * Returns true when the query gives no cursor or no row has state 1, and false when at least
     * one such row exists. Before initDefaults has set the context, it returns false.
     */
    @Override
    public boolean hasCachedList() {
        boolean ret = false;

        if (context != null) {
            Cursor cursor = context.getContentResolver().query(
                    EQFilelistProvider.CONTENT_URI, new String[] { "filename", "state"}, "state = 1", null, null);
            
            ret = (cursor == null || !cursor.moveToFirst()) ? true : false;

            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * The where clause "1" is always true in SQL, which is what makes the delete cover every row.
     */
    @Override
    protected void onLoaded() {
        // clear all cached entries
        context.getContentResolver().delete(
                EQFilelistProvider.CONTENT_URI, "1", null);
    }

    /**
     * Opens the first row of type exe from its copy in the external "10jqka" folder. Nothing
     * happens when there is no such row, when storage is removed, or when the copy is missing.
     */
    @Override
    public void onUpdateFinished() {
        Cursor cursor = context.getContentResolver().query(
                EQFilelistProvider.CONTENT_URI, new String[] { "filename", "type", "option", "purpose", "appversion"}, "type = 'exe'", null, null);
        String fileName = null;
        if (cursor != null && cursor.moveToFirst()) {
            fileName = cursor.getString(0);
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        if(fileName!= null) {
            File sdcardFileName = getSdcardFile(fileName);
            if(sdcardFileName != null && sdcardFileName.exists()) {
                openFile(sdcardFileName);
            }
        }
    }
}
