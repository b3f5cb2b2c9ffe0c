/*
 * Keeps page layout JSON as text files in a "pages" folder under the app's private files
 * directory, and reads bundled default pages from assets. Both loaders read text through
 * readStream and parse it, returning null rather than throwing on any failure. saveJson writes a
 * file only after its text parses as a JSON object or array.
 */
package com.dorvinia.lizhifm.page.json.view;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

public final class PageFileCache {
    public static File getPageFile(long pageId) {
        // For pageId 42 the file is pages/page_42_json.txt.
        String fileName = "page_" + pageId + "_json.txt";
        return getFile(fileName);
    }

    public static File getFile(String fileName) {
        // The folder is created lazily on the first lookup, one level below the files directory.
        File root = new File(AppContextHolder.getAppContext().getFilesDir(), "pages");
        if (!root.exists()) {
            root.mkdir();
        }
        return new File(root, fileName);
    }

    public static String readStream(InputStream ins) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(ins, "utf-8"));
            String line = null;
            // readLine drops line breaks, so the lines are joined without them; the JSON still
            // parses because breaks between tokens are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.exception(e);
            // On a read error the caller gets null, which its own parse then rejects inside its
            // try block.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.exception(e);
                }
            }
        }
    }

    /**
     * pageId 3 reads the asset default_json_page_3.txt; a missing asset throws from open and
     * yields null.
     */
    public static JSONObject loadDefaultPage(int pageId) {
        JSONObject defaultPage = null;
        try {
            defaultPage = NBSJSONObjectInstrumentation
                    .init(readStream(AppContextHolder.getAppContext().getAssets()
                            .open("default_json_page_" + pageId + ".txt")));
        } catch (Exception e) {
            Logger.exception(e);
        }
        return defaultPage;
    }

    public static JSONObject loadCachedPage(int pageId) {
        JSONObject json = null;
        try {
            // The int pageId widens to the long overload; a missing file throws
            // FileNotFoundException, which is logged only at debug level, and the result is null.
            java.io.File jsonFile = PageFileCache.getPageFile(pageId);
            FileInputStream stream = new FileInputStream(jsonFile);
            json = NBSJSONObjectInstrumentation.init(readStream(stream));
        } catch (Exception e) {
            Logger.debug(e, "pageId = %s", pageId);
        }
        return json;
    }

    /**
     * Invalid text returns false before the file is opened, so an earlier cached copy stays
     * intact. Otherwise FileOutputStream truncates the file and the whole text is written as
     * UTF-8.
     */
    public static boolean saveJson(File file, String json, boolean isArray) {
        Logger.debug("saveJSONString json=%s", json);

        try {
            if (isArray) {
                NBSJSONArrayInstrumentation.init(json);
            } else {
                NBSJSONObjectInstrumentation.init(json);
            }
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        }
        BufferedWriter writer = null;
        try {
            FileOutputStream out = new FileOutputStream(file);
            OutputStreamWriter ow = new OutputStreamWriter(out, "utf-8");
            writer = new BufferedWriter(ow);
            writer.write(json);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            // Closing the writer is what flushes the buffered text into the file.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger.exception(e);
                }
            }
        }
        return false;
    }
}
