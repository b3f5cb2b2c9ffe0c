/*
 * Stores albums in the local "album" table and reads them back as Album model objects. There are
 * two write paths: one from a protobuf album message and one from an Album model. Each builds a
 * ContentValues row and hands it to db.replace with the id column set, and that id is the table's
 * primary key. Every read goes through fillAlbum, which maps one cursor row to an Album and looks
 * up its radio through radioStorage by the stored radio id. Saving a message that carries a radio
 * also writes that radio, and its users, through the other storages first. AlbumTable holds the
 * column names, the create statement and the upgrade step that adds shareUrl.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.d.a.d;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.info.ModelProtos.AlbumPbMessage;
import com.dorvinia.lizhifm.info.ModelProtos.PhotoPbMessage;
import com.dorvinia.lizhifm.info.ModelProtos.RadioPbMessage;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 专辑的访问
 * 
 */
public final class AlbumStorage {

    /**
     * Database handle used by every query and write in this class; it is public and is set by the
     * constructor.
     */
    public DatabaseManager db;

    public AlbumStorage(DatabaseManager db) {
        this.db = db;
    }

    /**
     * 保存专辑详情，按照数据库表字段分配的指定方式保存数据。
     * 
     * @param radioId
     * @param album
     * 
     */
	public final void saveAlbumDetail(long radioId, AlbumPbMessage album) {

        // Columns are put one by one, and any column not put here is simply absent from the row
        // handed to replace. For example, the cover columns are skipped when the message has no
        // cover.
        ContentValues values = new ContentValues();
        values.put(AlbumTable.K_ID, album.id);

        values.put(AlbumTable.K_NAME, album.getName());
        
        // 字段可能仍是字节串，解码后若为有效UTF-8则缓存为字符串
        String intro;
        // intro holds either a String or a d object. A String is used as is; otherwise the text
        // comes from e(), and it is written back into the message only when f() returns true.
        if (album.intro instanceof String) {
        	intro = (String) album.intro;
        } else {
        	d introBytes = (d) album.intro;
        	intro = introBytes.e();
        	if (introBytes.f()) {
        		album.intro = intro;
        	}
        }

        values.put(AlbumTable.K_INTREO, intro);

        String shareUrl;
        // shareUrl gets the same String-or-d handling as intro before it is stored.
        if (album.shareUrl instanceof String) {
        	shareUrl = (String) album.shareUrl;
        } else {
        	d shareUrlBytes = (d) album.shareUrl;
        	shareUrl = shareUrlBytes.e();
        	if (shareUrlBytes.f()) {
        		album.shareUrl = shareUrl;
        	}
        }
        
        values.put(AlbumTable.K_SHAREURL, shareUrl);
        
        // Cover columns are written only for the parts the message has. The stored file is
        // getBaseUrl() joined to the part's file: a base of "img/" and a file of "a.jpg" store
        // "img/a.jpg".
        if (album.hasCover()) {
            PhotoPbMessage cover = album.cover;
            if (cover.hasThumb()) {
                values.put(AlbumTable.K_COVER_T_FILE, cover.getBaseUrl() + cover.thumb.getFile());
                values.put(AlbumTable.K_COVER_T_W, cover.thumb.width);
                values.put(AlbumTable.K_COVER_T_H, cover.thumb.height);
            }
            if (cover.hasOriginal()) {
            	values.put(AlbumTable.K_COVER_O_FILE, cover.getBaseUrl() + cover.original.getFile());
            	values.put(AlbumTable.K_COVER_O_W, cover.original.width);
            	values.put(AlbumTable.K_COVER_O_H, cover.original.height);
            }
        }

        values.put(AlbumTable.K_PROGRAMS, album.programs);

        // An embedded radio takes priority over the radioId argument. The radio, and any users it
        // lists, are saved first, and the row points to radio.id. Without an embedded radio,
        // radioId is stored only when it is positive, so 0 or a negative value leaves the column
        // out.
        if (album.hasRadio()) {
        	RadioPbMessage radio = album.radio;
            AppComponents.getStorage().radioStorage.saveRadioInfo(radio);
            if (radio.getUsersCount() > 0) {
                // replaceUsers saves the whole user list inside one database transaction.
                AppComponents.getStorage().userStorage.replaceUsers(radio.users);
            }
            values.put(AlbumTable.K_RADIO_ID,radio.id);
        }else if(radioId>0){
            values.put(AlbumTable.K_RADIO_ID,radioId);
        }
        
        values.put(AlbumTable.K_ALBUM_STAMP, album.albumStamp);
        values.put(AlbumTable.K_JOCKEY, album.jockey);

        db.replace(AlbumTable.TABLE_NAME, null, values);

    }
    /**
     * 
     * 保存专辑基本信息，即专辑的模型对象的属性。
     * 
     * @param album
     * 
     */
    public final void saveAlbum(Album album) {
        // Unlike saveAlbumDetail, cover files are stored exactly as the model holds them, with no
        // base URL added. The radio itself is not saved here, only its id, and with no radio the
        // radio_id column is left out.
        ContentValues values = new ContentValues();

        values.put(AlbumTable.K_ID, album.id);
        values.put(AlbumTable.K_NAME, album.name);
        values.put(AlbumTable.K_INTREO, album.intro);
        values.put(AlbumTable.K_SHAREURL, album.shareUrl);
        if (album.cover != null) {
            if (album.cover.thumb != null) {
                values.put(AlbumTable.K_COVER_T_FILE, album.cover.thumb.file);
                values.put(AlbumTable.K_COVER_T_W, album.cover.thumb.width);
                values.put(AlbumTable.K_COVER_T_H, album.cover.thumb.height);
            }
            if (album.cover.original != null) {
                values.put(AlbumTable.K_COVER_O_FILE, album.cover.original.file);
                values.put(AlbumTable.K_COVER_O_W, album.cover.original.width);
                values.put(AlbumTable.K_COVER_O_H, album.cover.original.height);
            }
        }

        values.put(AlbumTable.K_PROGRAMS, album.programCount);

        if (album.radio != null) {
            values.put(AlbumTable.K_RADIO_ID, album.radio.id);
        }
        values.put(AlbumTable.K_ALBUM_STAMP, album.stamp);
        values.put(AlbumTable.K_JOCKEY, album.jockey);

        db.replace(AlbumTable.TABLE_NAME, null, values);

    }
    /**
     * 
     * @param aid
     *            专辑id
     * @return 未找到时返回null
     * 
     */
	public final Album getAlbum(long aid) {
        // Returns null when the query gives no cursor or no matching row. A failure while filling
        // is logged instead of thrown, and the cursor is closed in every case.
        Album album = null;
        Cursor cursor = null;
        // The id is concatenated into the where clause; since it is a long, it yields a plain
        // number such as "id = 42".
        cursor = db.query(AlbumTable.TABLE_NAME, null, AlbumTable.K_ID + " = " + aid, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    album = new Album();
                    fillAlbum(album, cursor);
                }
            }
        } catch (Exception x) {
            Logger.logException(x);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return album;
    }   
    /**
     * 
     * 从游标的当前行读取专辑的各字段
     * 
     * @param album
     * @param cursor
     * 
     */
    private static void fillAlbum(Album album,  Cursor cursor) {
        // Columns are looked up by name, so their order in the table does not matter. A Cover with
        // both parts is created on every read, even when the row's cover columns are empty, and
        // this relies on a new Cover already holding non-null thumb and original.
        album.id = cursor.getLong(cursor.getColumnIndex(AlbumTable.K_ID));
        album.name = cursor.getString(cursor.getColumnIndex(AlbumTable.K_NAME));
        album.intro = cursor.getString(cursor.getColumnIndex(AlbumTable.K_INTREO));
        album.cover = new Cover();
        album.cover.thumb.file = cursor.getString(cursor.getColumnIndex(AlbumTable.K_COVER_T_FILE));
        album.cover.thumb.width = cursor.getInt(cursor.getColumnIndex(AlbumTable.K_COVER_T_W));
        album.cover.thumb.height = cursor.getInt(cursor.getColumnIndex(AlbumTable.K_COVER_T_H));
        album.cover.original.file = cursor.getString(cursor.getColumnIndex(AlbumTable.K_COVER_O_FILE));
        album.cover.original.width = cursor.getInt(cursor.getColumnIndex(AlbumTable.K_COVER_O_W));
        album.cover.original.height = cursor.getInt(cursor.getColumnIndex(AlbumTable.K_COVER_O_H));
        album.stamp = cursor.getInt(cursor.getColumnIndex(AlbumTable.K_ALBUM_STAMP));
        album.programCount = cursor.getInt(cursor.getColumnIndex(AlbumTable.K_PROGRAMS));
        album.jockey = cursor.getLong(cursor.getColumnIndex(AlbumTable.K_JOCKEY));
        long radioId = cursor.getLong(cursor.getColumnIndex(AlbumTable.K_RADIO_ID));
        // The radio is fetched from radioStorage once per album read, which includes each row in
        // getAlbums and getAlbumsByGroup.
        album.radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
        album.shareUrl = cursor.getString(cursor.getColumnIndex(AlbumTable.K_SHAREURL));
    }
    /**
     * 
     * 定义专辑的存储，如果字段发生更改则此处需要对应更改。
     * 
     */
    public static final class AlbumTable implements TableSchema {

        /**
         * The column constants are private, so all SQL on the album table lives in the outer
         * class.
         */
        private static final String TABLE_NAME = "album";

        private static final String K_ID = "id";

        private static final String K_NAME = "name";

        /**
         * The stored column name is "intor". Changing this value would stop it matching the column
         * in databases that already exist.
         */
        private static final String K_INTREO = "intor";

        private static final String K_SHAREURL = "shareUrl";
        
        private static final String K_COVER_T_FILE = "cover_t_file";

        private static final String K_COVER_T_W = "cover_t_w";

        private static final String K_COVER_T_H = "cover_t_h";

        private static final String K_COVER_O_FILE = "cover_o_file";

        private static final String K_COVER_O_W = "cover_o_w";

        private static final String K_COVER_O_H = "cover_o_h";

        private static final String K_ALBUM_STAMP = "album_stamp";

        private static final String K_PROGRAMS = "programs";

        private static final String K_JOCKEY = "jockey";

        private static final String K_RADIO_ID = "radio_id";

        @Override
        public final String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public final String[] getCreateStatements() {
            // New databases get the shareUrl column directly from this statement, so onUpgrade
            // only needs to add it for older ones.
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + K_ID + " INTEGER PRIMARY KEY, " + K_NAME + " TEXT, " + K_INTREO + " TEXT, " + K_COVER_T_FILE
                            + " TEXT, " + K_COVER_T_W + " INT ," + K_COVER_T_H + " INT," + K_COVER_O_FILE + " TEXT ," + K_COVER_O_W + " INT ,"
                            + K_COVER_O_H + " INT , " + K_ALBUM_STAMP + " INT, " + K_JOCKEY + " INTEGER, " + K_RADIO_ID + " INT, " + K_PROGRAMS + " INT, " + K_SHAREURL + " TEXT)"
            };
        }

        @Override
        public final void onUpgrade(DatabaseManager database, int oldVer, int newVer) {
        	// Old versions 1 through 16 all fall through to one check, and shareUrl is added only
        	// when the new version is above 16. For example, 12 to 17 runs the ALTER while 12 to
        	// 16 does not. Versions 17 and up reach default and change nothing.
        	switch(oldVer){
        	case 1:
        	case 2:
        	case 3:
        	case 4:
        	case 5:
        	case 6:
        	case 7:
        	case 8:
        	case 9:
        	case 10:
        	case 11:
        	case 12:
        	case 13:
        	case 14:
        	case 15:
        	case 16:
        		if (newVer > 16) {
                    database.execSQL("ALTER TABLE album ADD COLUMN shareUrl TEXT");
                }
        	default:
        		break;
        	}
        	
        }
    }

    /** Removes an album. */
    public final void deleteAlbum(long albumId) {
        // The id is passed as a bound argument rather than concatenated into the clause.
        db.delete(AlbumTable.TABLE_NAME, AlbumTable.K_ID + " = ?", new String[] {String.valueOf(albumId)});
    }

    /**
     * The albums of a radio, in id order.
     */
    public final List<Album> getAlbums(long radioId) {
        List<Album> albums = new ArrayList<Album>();
        // Rows come back in ascending album id order, and a radio with no albums gives an empty
        // list. Unlike getAlbum, exceptions are not caught here; they propagate after the cursor
        // is closed.
        Cursor cursor = db.rawQuery("SELECT * FROM " + AlbumTable.TABLE_NAME + " WHERE " + AlbumTable.K_RADIO_ID
                + " = ? ORDER BY " + AlbumTable.K_ID, new String[] {String.valueOf(radioId)});
        try {
            while (cursor.moveToNext()) {
                Album album = new Album();
                fillAlbum(album, cursor);
                albums.add(album);
            }
        } finally {
            cursor.close();
        }
        return albums;
    }

    /**
     * 获取分组下的专辑列表
     * 
     * @param gid
     * @return
     * 
     */
    public final List<Album> getAlbumsByGroup(long gid) {
        List<Album> info = new ArrayList<Album>();
        // Joins album with group_list: an album is selected when a group_list row has group_id
        // equal to gid and list_id equal to the album id. Only album columns are selected, so
        // fillAlbum sees the same layout as a plain album query. Errors are logged, and the albums
        // read before the error are returned.
        Cursor cursor = db.rawQuery(
        		"SELECT " + AlbumTable.TABLE_NAME + ".* FROM " + AlbumTable.TABLE_NAME + ", group_list WHERE group_id = "
                + gid + " AND list_id = " + AlbumTable.K_ID, null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                	Album album = new Album();
                    fillAlbum(album, cursor);
                    info.add(album);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }
}
