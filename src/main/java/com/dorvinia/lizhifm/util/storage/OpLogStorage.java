/*
 * Keeps an append-only binary log of operation records in two files under dirPath, op.log and
 * op.tem. Construction first folds any leftover op.tem into op.log and then parses op.log into
 * logList. addOp writes each record to disk and to the matching in-memory list, picked by useTemp.
 * Each record is stored as a big-endian int type, a big-endian int byte length, then that many
 * data bytes.
 */
package com.dorvinia.lizhifm.util.storage;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class OpLogStorage {
    /**
     * When true, addOp sends records to op.tem and tempList instead of op.log and logList;
     * mergeTempIntoLog later moves only the file bytes, not the list contents.
     */
    public boolean useTemp;
    public List<OpRecord> tempList = new ArrayList();
    public String dirPath;
    public List<OpRecord> logList;

    /**
     * @param dir should be end with "/"
     */
    public OpLogStorage(String dir) {
        // dirPath must be set before loadLogList runs, because every file path is built by plain
        // concatenation with it.
        this.dirPath = dir;
        this.logList = loadLogList();
    }

    /**
     * Appends the raw bytes of op.tem to the end of op.log, then removes op.tem. Both files use
     * the same record layout, so plain concatenation leaves op.log parseable. An empty op.tem is
     * deleted without copying, and tempList is left untouched.
     */
    public final void mergeTempIntoLog() {
        File tem = new File(this.dirPath + "op.tem");
        if (tem.exists()) {
            if (tem.length() != 0L) {
                try {
                    FileOutputStream fos = new FileOutputStream(this.dirPath + "op.log", true);
                    FileInputStream fis = new FileInputStream(tem);
                    byte[] datas = new byte[(int) tem.length()];
                    fis.read(datas);
                    fos.write(datas);
                    fis.close();
                    fos.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            // Runs even when the copy threw, after the error has been logged.
            tem.delete();
        }
    }

    private void appendToFile(OpRecord op, String fileName) {
        File file = new File(this.dirPath + fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opened in append mode so earlier records stay in place; a record of type 3 with 5
            // data bytes adds 4 + 4 + 5 = 13 bytes.
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(file, true));
            byte[] data = op.getData();
            dos.writeInt(op.getType());
            dos.writeInt(data.length);
            dos.write(data);
            dos.close();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The disk write happens first, and its errors are only logged, so the record still reaches
     * the in-memory list.
     */
    public final void addOp(OpRecord op) {
        if (this.useTemp) {
            appendToFile(op, "op.tem");
            this.tempList.add(op);
        } else {
            appendToFile(op, "op.log");
            this.logList.add(op);
        }
    }

    private List<OpRecord> loadLogList() {
        mergeTempIntoLog();
        List<OpRecord> list = new ArrayList();

        try {
            Logger.debug("getOPListFromFiles, file=%s%s", new Object[]{this.dirPath, "op.log"});
            File file = new File(this.dirPath + "op.log");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileInputStream fis = new FileInputStream(file);
            byte[] result = new byte[(int) file.length()];
            fis.read(result);
            fis.close();
            int i = 0;

            // Each record: int type, int length, then length bytes of data
            while (i < result.length) {
                LogEntry entry = new LogEntry();
                // A record at offset i has its type at i, its length at i+4 and its data from i+8,
                // so a 5-byte record at offset 0 puts the next one at 13. If parsing throws, the
                // error is logged and the records read so far are returned.
                int type = readInt(i, result);
                entry.type = type;
                i += 4;
                int size = readInt(i, result);
                byte[] data = new byte[size];
                i += 4;
                System.arraycopy(result, i, data, 0, size);
                i += size;
                entry.data = data;
                list.add(entry);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return list;
    }

    // Reads a big-endian int, as written by DataOutputStream.writeInt
    private static int readInt(int index, byte[] datas) {
        // Bytes 00 00 01 02 give (1 << 8) | 2 = 258.
        int a = (datas[index++] & 0xFF) << 24;
        int b = (datas[index++] & 0xFF) << 16;
        int c = (datas[index++] & 0xFF) << 8;
        int d = datas[index] & 0xFF;
        return a | b | c | d;
    }

    /**
     * The record type rebuilt from op.log; loadLogList sets its fields directly.
     */
    private static final class LogEntry implements OpRecord {
        int type;
        byte[] data;

        private LogEntry() { }

        @Override
        public final int getType() {
            return this.type;
        }

        @Override
        public final byte[] getData() {
            return this.data;
        }
    }
}
