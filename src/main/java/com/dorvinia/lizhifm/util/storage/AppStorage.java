/*
 * Opens the app's single SQLite database and builds one storage object per table, all sharing one
 * DatabaseManager and exposed as final fields. The constructor makes sure the database folder
 * exists, then opens the file with the schema version and a map of every table's schema. Only
 * after that does it create the storages, so none of them is built before the database is open.
 * Message listeners live on a static list of MessageDao, so they are shared by every AppStorage in
 * the process.
 */
package com.dorvinia.lizhifm.util.storage;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * The storages of the process over its one database, reached through AppComponents.getStorage().
 * Creating it opens (and creates or upgrades) the database.
 */
public final class AppStorage {
    /** The schema version; upgrade steps go up to 27. */
    static final int DATABASE_VERSION = 28;

    /**
     * Opened once in the constructor and passed to every storage below; never replaced.
     */
    public final DatabaseManager database;
    /**
     * Its uid is set from querySessionUid as the constructor's last step, after every storage
     * exists.
     */
    public final SessionStorage sessionStorage;
    public final RadioStorage radioStorage;
    public final UserStorage userStorage;
    public final ProgramStorage programStorage;
    public final AlbumStorage albumStorage;
    public final FavoriteStorage favoriteStorage;
    public final FeedStorage feedStorage;
    public final FriendStorage friendStorage;
    public final FriendMsgStorage friendMsgStorage;
    /**
     * Several fields are named unlike their types: messageStorage, snsStorage, userSnsStorage,
     * cursorDao, radioLabelClassStorage and labelDao. Callers reach them by these field names.
     */
    public final MessageDao messageStorage;
    public final GroupListStorage groupListStorage;
    public final GroupsStorage groupsStorage;
    public final SnsDao snsStorage;
    public final SnsRelativeStorage userSnsStorage;
    public final SnsMessageDao snsMessageDao;
    public final SpecialStorage specialStorage;
    public final PhotoUploadStorage photoUploadStorage;
    public final PhotoGroupListStorage photoGroupListStorage;
    public final UploadPictureStorage uploadPictureStorage;
    public final TrackStorage trackStorage;
    public final ContributionStorage contributionStorage;
    public final UploadStorage uploadStorage;
    public final CollectProgramDao cursorDao;
    public final MomentDao momentStorage;
    public final MomentMsgDao momentMsgDao;
    public final NotifyDao notifyDao;
    public final ProgramCommentMessageStorage programCommentMessageStorage;
    public final ProgramCommentStorage programCommentStorage;
    public final LabelClassStorage radioLabelClassStorage;
    public final RadioLabelStorage radioLabelStorage;
    public final RadioTagStorage radioTagStorage;
    public final LabelStorage labelDao;
    public final RecommendAdStorage recommendAdStorage;
    public final RecommendRadioStorage recommendRadioStorage;
    public final RecommendSnsStorage recommendSnsStorage;
    public final SimilarityRadioStorage similarityRadioStorage;
    public final MediaAdDao mediaAdDao;
    /**
     * The only storage built without the database. It is made by the field initializer, before the
     * constructor body runs.
     */
    public final LiveStorage liveStorage = new LiveStorage();
    public final RecordMaterialStorage recordMaterialStorage;
    public final PackageInstallStorage packageInstallStorage;
    public final PageStorage pageStorage;
    /**
     * Not tied to the database; it answers from a file check.
     */
    public final AppModeStorage appModeStorage;
    public final SubKeyValueDao configStorage;
    public final ScanPathDao scanPathDao;
    public final UnsendCommentDao unsendCommentDao;
    public final NearbyRadioDao nearbyRadioDao;
    public final PlatSearchStorage platSearchStorage;
    public final SocialPlatStorage socialPlatStorage;
    public final TagInfoDao tagInfoDao;
    public final TagClassTable tagClassTable;
    public final PlayRecordStorage playRecordStorage;
    /**
     * Holds the current downloads, while downloadHistoryStorage keeps every program ever
     * downloaded.
     */
    public final DownloadStorage downloadStorage;
    public final DownloadHistoryStorage downloadHistoryStorage;
    public final PlaylistDb playlistDb;

    public AppStorage(Context context) {
        // The databases folder may not exist on a first run, so mkdirs comes before open.
        File file = context.getDatabasePath("lizhifm.db");
        file.getParentFile().mkdirs();
        // Created first because every storage constructor below takes it.
        database = new DatabaseManager();
        // Every table's schema goes along with the version. The storages are built only after this
        // call returns.
        database.open(file.getPath(), DATABASE_VERSION, schemas());
        sessionStorage = new SessionStorage(database);
        radioStorage = new RadioStorage(database);
        userStorage = new UserStorage(database);
        programStorage = new ProgramStorage(database);
        albumStorage = new AlbumStorage(database);
        favoriteStorage = new FavoriteStorage(database);
        feedStorage = new FeedStorage(database);
        friendStorage = new FriendStorage(database);
        friendMsgStorage = new FriendMsgStorage(database);
        messageStorage = new MessageDao(database);
        groupListStorage = new GroupListStorage(database);
        groupsStorage = new GroupsStorage(database);
        snsStorage = new SnsDao(database);
        userSnsStorage = new SnsRelativeStorage(database);
        snsMessageDao = new SnsMessageDao(database);
        specialStorage = new SpecialStorage(database);
        photoUploadStorage = new PhotoUploadStorage(database);
        photoGroupListStorage = new PhotoGroupListStorage(database);
        uploadPictureStorage = new UploadPictureStorage(database);
        trackStorage = new TrackStorage(database);
        contributionStorage = new ContributionStorage(database);
        uploadStorage = new UploadStorage(database);
        cursorDao = new CollectProgramDao(database);
        momentStorage = new MomentDao(database);
        momentMsgDao = new MomentMsgDao(database);
        notifyDao = new NotifyDao(database);
        programCommentMessageStorage = new ProgramCommentMessageStorage(database);
        programCommentStorage = new ProgramCommentStorage(database);
        radioLabelClassStorage = new LabelClassStorage(database);
        radioLabelStorage = new RadioLabelStorage(database);
        radioTagStorage = new RadioTagStorage(database);
        labelDao = new LabelStorage(database);
        recommendAdStorage = new RecommendAdStorage(database);
        recommendRadioStorage = new RecommendRadioStorage(database);
        recommendSnsStorage = new RecommendSnsStorage(database);
        similarityRadioStorage = new SimilarityRadioStorage(database);
        mediaAdDao = new MediaAdDao(database);
        recordMaterialStorage = new RecordMaterialStorage(database);
        packageInstallStorage = new PackageInstallStorage(database);
        pageStorage = new PageStorage(database);
        // Takes no manager, unlike its neighbours.
        appModeStorage = new AppModeStorage();
        configStorage = new SubKeyValueDao(database);
        scanPathDao = new ScanPathDao(database);
        unsendCommentDao = new UnsendCommentDao(database);
        nearbyRadioDao = new NearbyRadioDao(database);
        platSearchStorage = new PlatSearchStorage(database);
        socialPlatStorage = new SocialPlatStorage(database);
        tagInfoDao = new TagInfoDao(database);
        tagClassTable = new TagClassTable(database);
        playRecordStorage = new PlayRecordStorage(database);
        downloadStorage = new DownloadStorage(database);
        downloadHistoryStorage = new DownloadHistoryStorage(database);
        playlistDb = new PlaylistDb(database);
        // The login of the last run (the session row with entry 16 = 1) is taken up again.
        sessionStorage.setUid(sessionStorage.querySessionUid());
    }

    public final void addMessageListener(MessageDao.MessageListener listener) {
        // The list is static on MessageDao, so a listener added here is seen through every
        // MessageDao. It stays referenced until removeMessageListener is called.
        MessageDao.listeners.add(listener);
    }

    public final void removeMessageListener(MessageDao.MessageListener listener) {
        MessageDao.listeners.remove(listener);
    }

    /**
     * Collects one schema per table, keyed by getTableName(). put replaces, so two schemas with
     * the same name would leave only the later one.
     */
    private static HashMap<String, TableSchema> schemas() {
        // Only liveStorage and appModeStorage have no schema here. A new table-backed storage
        // needs its schema added to this array, or its table is missing from the map passed to
        // open.
        TableSchema[] all = {
                new SessionStorage.SessionTable(), new RadioStorage.RadioTable(), new UserStorage.UserTable(),
                new ProgramStorage.ProgramTable(), new AlbumStorage.AlbumTable(), new FavoriteStorage.FavoriteTable(),
                new FeedStorage.FeedTable(), new FriendStorage.FriendTable(), new FriendMsgStorage.FriendMsgTable(),
                new MessageDao.MessageTable(), new GroupListStorage.GroupListTable(), new GroupsStorage.GroupsTable(),
                new SnsDao.SnsTable(), new SnsRelativeStorage.SnsRelativeTable(), new SnsMessageDao.SnsMessageTable(),
                new SpecialStorage.SpecialTable(), new PhotoUploadStorage.PhotoUploadsTable(),
                new PhotoGroupListStorage.PhotoGroupListTable(), new UploadPictureStorage.UploadPictureTable(),
                new TrackStorage.TrackTable(), new ContributionStorage.ContributionTable(), new UploadStorage.UploadTable(),
                new CollectProgramDao.CollectProgramTable(), new MomentDao.MomentTable(), new MomentMsgDao.MomentMsgTable(),
                new NotifyDao.NotifyTable(), new ProgramCommentMessageStorage.ProgramCommentMessageTable(),
                new ProgramCommentStorage.ProgramCommentTable(), new LabelClassStorage.LabelClassTable(),
                new RadioLabelStorage.RadioLabelTable(), new RadioTagStorage.RadioTagTable(), new LabelStorage.LabelTable(),
                new RecommendAdStorage.RecommendAdTable(), new RecommendRadioStorage.RecommendRadioTable(),
                new RecommendSnsStorage.RecommendSnsTable(), new SimilarityRadioStorage.SimilarityRadioTable(),
                new MediaAdDao.MediaAdTable(), new RecordMaterialStorage.RecordMaterialTable(),
                new PackageInstallStorage.PackageInstallTable(), new PageStorage.PageTable(),
                new ScanPathDao.ScanPathTable(),
                new UnsendCommentDao.UnsendCommentSchema(), new NearbyRadioDao.NearbyRadioTable(),
                new PlatSearchStorage.PlatSearchTable(), new SocialPlatStorage.SocialPlatTable(),
                new TagInfoDao.TagInfoSchema(), new TagClassTable.TagClassSchema(), new PlayRecordStorage.PlayRecordTable(),
                new DownloadStorage.DownloadTable(), new DownloadHistoryStorage.DownloadHistoryTable(),
                new PlaylistDb.PlaylistTable(), new SubKeyValueDao.SubKeyValueSchema()};
        // The map keeps no order, so the order of the array above is not carried into open.
        HashMap<String, TableSchema> schemas = new HashMap<String, TableSchema>();
        for (TableSchema schema : all) {
            schemas.put(schema.getTableName(), schema);
        }
        return schemas;
    }
}
