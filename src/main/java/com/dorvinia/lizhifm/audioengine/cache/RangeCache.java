/*
 * Keeps partially downloaded audio in a temp directory, naming each entry by the file name Android
 * guesses from its URL. Each name has a ".cached" data file, a ".tmp" file and a ".prop" file that
 * maps start offsets to byte ranges. getCachePath first records the URL with the current time in
 * the shared "temp_files_mgr.prop" index through processTempFiles. saveInitialRange and findRange
 * then write and query the range map through saveProperties and loadProperties. pruneOldEntries
 * works on that index's properties and removes the earliest-timed entry and any entry whose time
 * cannot be parsed, together with their files.
 */
package com.dorvinia.lizhifm.audioengine.cache;

import android.webkit.URLUtil;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.AppPaths;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.StorageUtil;
import com.dorvinia.lizhifm.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeMap;

public final class RangeCache {

    /**
     * Uses the app cache directory unless external storage is available, in which case it uses
     * AppPaths.externalRootPath. The "onlineTmp/" subdirectory is created on every call, so
     * callers can write into the returned path straight away.
     */
    public static String getTempDir() {
        String tempDir = AppContextHolder.getAppContext().getCacheDir().getAbsolutePath() + "/";

        if (StorageUtil.isExternalStorageAvailable()) {
            tempDir = AppPaths.externalRootPath;
        }
        FileUtil.makeDirs(tempDir + "onlineTmp/");
        tempDir = tempDir + "onlineTmp/";
        return tempDir;
    }

    /**
     * Has a side effect: each call stamps the URL with the current time in the temp-file index
     * before returning "<tempDir><guessed name>.cached".
     */
    public static String getCachePath(final String urlPath) {
        recordTempFile(urlPath, System.currentTimeMillis(), false);
        return getTempDir() + URLUtil.guessFileName(urlPath, null, null) + ".cached";
    }

    /**
     * Replaces the whole range map with one entry at key "0" covering the full length with an
     * inclusive end; for example, length 1000 stores "[Range: 0 - 999]".
     */
    public static void saveInitialRange(final String cacheName, final long length) {
        Properties properties = new Properties();
        properties.put("0", new Range(0, length - 1).toString());
        saveProperties(cacheName, properties);
    }

    /**
     * Returns the remaining part of the range that covers offset, otherwise the first range
     * starting at or after offset, or null when there is none.
     */
    public static Range findRange(final String filename, final long offset) {
        final Properties properties = loadProperties(filename);
        TreeMap<Long, Range> rangeTreeMap = parseRanges(properties);
        final Long nextKey = rangeTreeMap.ceilingKey(offset);
        // The floor lookup uses offset - 1, clamped to 0, so it finds a range that starts before
        // offset. With {0: 0-99} and offset 50, floor(49) is 0 and end 99 > 50, so the result is
        // Range(50, 99).
        final Long prevKey = rangeTreeMap.floorKey(offset - 1 > 0 ? offset - 1 : 0);
        if (prevKey != null) {
            Range range = rangeTreeMap.get(prevKey);
            if (range.end > offset) {
                return new Range(offset, range.end);
            }
        }
        return nextKey == null ? null : rangeTreeMap.get(nextKey);
    }

    /**
     * Each property key is parsed as the Long map key and each value through Range.parse, so one
     * malformed entry throws NumberFormatException or StringIndexOutOfBoundsException out of this
     * method.
     */
    public static TreeMap<Long, Range> parseRanges(Properties properties) {
        TreeMap<Long, Range> map = new TreeMap<Long, Range>();
        for (Object key : properties.keySet()) {
            map.put(Long.parseLong(key.toString()), Range.parse(properties.get(key).toString()));
        }
        return map;
    }

    /**
     * Reads "<guessed name>.prop" from the temp directory, creating an empty file first so that a
     * missing map loads as empty. Any failure is only logged, so the caller gets whatever was
     * loaded, possibly nothing.
     */
    public static Properties loadProperties(final String urlPath) {
        FileInputStream fis = null;
        final String filename = URLUtil.guessFileName(urlPath, null, null);

        // URLUtil.guessFileName falls back to "downloadfile.bin" when the URL yields no name, so a
        // fresh Exception is logged to capture the caller's stack. The file is still used under
        // that name.
        if (filename.equals("downloadfile.bin")) {
            Logger.logThrowable(new Exception());
        }

        final File propertiesFile = new File(getTempDir() + filename + ".prop");
        final Properties properties = new Properties();
        try {
            if (!propertiesFile.exists()) {
                propertiesFile.createNewFile();
            }
            fis = new FileInputStream(propertiesFile);
            properties.load(fis);
        } catch (final Exception e) {
            Logger.logThrowable(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (final IOException ex) {
            }
        }
        return properties;
    }

    /**
     * Overwrites the ".prop" file with exactly the given properties, using the guessed name as the
     * store comment; write errors are only logged.
     */
    public static void saveProperties(final String urlPath, final Properties properties) {
        FileOutputStream fos = null;
        final String fileName = URLUtil.guessFileName(urlPath, null, null);
        if (fileName.equals("downloadfile.bin")) {
            Logger.logThrowable(new Exception());
        }
        final File propertiesFile = new File(getTempDir() + fileName + ".prop");
        try {
            fos = new FileOutputStream(propertiesFile);
            properties.store(fos, fileName);
        } catch (final Exception e) {
            Logger.logThrowable(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (final IOException ex) {
            }
        }
    }

    /**
     * Linear search using equals; null slots are skipped, and the method returns -1 when nothing
     * matches.
     */
    public static int indexOfElement(final Object[] array, final Object element) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] != null && array[i].equals(element)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only acts when more than one entry exists and never touches urlPath's own entry. For
     * example, {a:100, b:200, cur:50, c:"x"} with urlPath "cur" deletes a (the earliest parsable
     * time) and c (unparsable), leaving b and cur. The return value tells the caller whether the
     * properties must be written back.
     */
    static boolean pruneOldEntries(final String urlPath, final Properties properties) {
        boolean isChanged = false;
        if (properties.size() > 1) {
            String earliestKey = null;
            final ArrayList<Object> unparsableKeys = new ArrayList<Object>();
            long earliestTime = Long.MAX_VALUE;
            for (final Object key : properties.keySet()) {
                if (!key.equals(urlPath)) {
                    long time;
                    try {
                        time = Long.parseLong(String.valueOf(properties.get(key)));
                    } catch (Exception ex) {
                        // An unparsable value counts as Long.MAX_VALUE, so it never wins the
                        // earliest comparison; it is removed separately below.
                        time = Long.MAX_VALUE;
                        unparsableKeys.add(key);
                    }
                    if (earliestTime > time) {
                        earliestKey = String.valueOf(key);
                        earliestTime = time;
                    }
                }
            }
            if (earliestKey != null) {
                deleteCacheFiles(earliestKey);
                properties.remove(earliestKey);
                isChanged = true;
            }
            for (final Object key : unparsableKeys) {
                deleteCacheFiles(String.valueOf(key));
                properties.remove(key);
                isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * Removes all three companion files for the guessed name; File.delete just returns false for
     * any that do not exist.
     */
    public static void deleteCacheFiles(final String urlPath) {
        new File(getTempDir() + URLUtil.guessFileName(urlPath, null, null) + ".prop").delete();
        new File(getTempDir() + URLUtil.guessFileName(urlPath, null, null) + ".cached").delete();
        new File(getTempDir() + URLUtil.guessFileName(urlPath, null, null) + ".tmp").delete();
    }

    /**
     * A TempRecord is handed to processTempFiles as its PropertiesFilter, which decides whether
     * the index gets written back.
     */
    public static void recordTempFile(final String urlPath, final long time, final boolean isSub) {
        final TempRecord tr = new TempRecord(isSub, urlPath, time);
        processTempFiles(tr);
    }

    /**
     * Loads the shared index, creating it when absent, lets the filter edit it in place, and
     * rewrites the file only when accept returns true. A null filter makes this a pure read, and
     * the loaded properties are returned in every case.
     */
    public static Properties processTempFiles(final PropertiesFilter propertiesFilter) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File temp_files = new File(getTempDir() + "temp_files_mgr.prop");
        Properties properties = new Properties();
        try {
            if (!temp_files.exists()) {
                temp_files.createNewFile();
            }
            fis = new FileInputStream(temp_files);
            properties.load(fis);

            if (propertiesFilter != null && propertiesFilter.accept(properties)) {
                fos = new FileOutputStream(temp_files);
                properties.store(fos, "");
            }

        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (final IOException ex) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (final IOException ex) {
            }
        }
        return properties;
    }

    /**
     * accept may change the properties in place and returns true to have them stored back to disk.
     */
    public interface PropertiesFilter {
        boolean accept(Properties properties);
    }

    /**
     * Byte range with an inclusive end, serialized by toString and read back by parse; instances
     * compare by start only.
     */
    public static final class Range implements Comparable {
        public long start;

        public long end;

        public Range(final long start, final long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public final int compareTo(final Object o) {
            final Range r = (Range) o;
            return (int) (this.start - r.start);
        }

        public static Range parse(String rangeStr) {
            final Range r = new Range(0, 0);
            final int minusPos = rangeStr.indexOf('-');
            // The skip of 8 drops "[Range: " and minusPos - 1 drops the space before the dash. For
            // "[Range: 0 - 99]" the dash is at index 10, so start is substring(8, 9) = "0" and end
            // is substring(12, 14) = "99".
            r.start = Long.parseLong(rangeStr.substring(8, minusPos - 1));
            r.end = Long.parseLong(rangeStr.substring(minusPos + 2, rangeStr.length() - 1));
            return r;
        }

        @Override
        public final String toString() {
            return String.format("[Range: %s - %s]", this.start, this.end);
        }
    }
}
