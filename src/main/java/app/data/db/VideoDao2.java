/*
 * Maps JalriliaVideo rows to and from objects through Room. Each read acquires a pooled
 * RoomSQLiteQuery, runs it with DBUtil.query and copies each column into a new JalriliaVideo. It
 * then closes the cursor and releases the query in finally. Each write goes through the delete
 * adapter or the shared delete-all statement inside a begin, mark-success, end transaction, so a
 * throw before the mark rolls the change back. Every public method first asserts it is not inside
 * a suspending transaction.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * Reads and writes the JalriliaVideo table. Every adapter and statement is built on the same
 * database object passed in here.
 */
public final class VideoDao2 implements VideoDao {
    /**
     * Every query, statement and transaction in this class runs on this database.
     */
    public final RoomDatabase __db;
    /**
     * Binds a video's id into a DELETE by id; saveVideo hands it each video through handle.
     */
    public final VideoDao2DeleteAdapter __deleteAdapterOfJalriliaVideo;
    /**
     * One reused statement; clearAll acquires it on each call and must release it even when the
     * delete throws.
     */
    public final VideoDao2DeleteAllStatement __preparedStmtOfDeleteAll;

    public VideoDao2(RoomDatabase database) {
        this.__db = database;
        new VideoDao2InsertAdapter(database);
        __deleteAdapterOfJalriliaVideo = new VideoDao2DeleteAdapter(database);
        new VideoDao2UpdateAdapter(database);
        __preparedStmtOfDeleteAll = new VideoDao2DeleteAllStatement(database);
    }

    @Override
    public final void saveVideo(JalriliaVideo video) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // throws when it is.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deleteAdapterOfJalriliaVideo.handle(video);
            // Reached only when handle returns; if handle throws, the transaction ends without
            // this mark and its change is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final void clearAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction begins, so the outer finally releases it whatever
        // happens inside.
        SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // The transaction wraps this single delete, so it commits only when the delete
                // returns normally.
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(statement);
        }
    }

    @Override
    public final ArrayList getAllVideos() {
        // Rows whose filePath is NULL are left out, so a video stored without a file path never
        // appears in this list.
        final String _sql = "SELECT * FROM JalriliaVideo WHERE filePath IS NOT NULL";
        // The 0 says the query has no arguments to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is looked up once, before the loop; a missing column throws
            // IllegalArgumentException here instead of a wrong column being read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfPositiveSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "positiveSlope");
            final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
            final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
            final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
            // Sized by the row count up front; with no rows the method returns this empty list,
            // never null.
            final ArrayList<JalriliaVideo> _result = new ArrayList<JalriliaVideo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final JalriliaVideo _item;
                _item = new JalriliaVideo();
                // isNull is checked first so a NULL id stays null instead of being read as a
                // number; the other numeric columns have no such check.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _item.videoId = _cursor.getString(_cursorIndexOfVideoId);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.length = _cursor.getLong(_cursorIndexOfLength);
                _item.duration = _cursor.getLong(_cursorIndexOfDuration);
                _item.positiveSlope = _cursor.getFloat(_cursorIndexOfPositiveSlope);
                _item.ratio = _cursor.getFloat(_cursorIndexOfRatio);
                _item.requestId = _cursor.getInt(_cursorIndexOfRequestId);
                _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
                _item.downloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                _item.downloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
                _item.downloadQuality = _cursor.getInt(_cursorIndexOfDownloadQuality);
                // Booleans are stored as integers: 1 reads as true, 0 as false, and any other
                // nonzero value also as true.
                final int _tmp = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
                _item.isOnExternalStorage = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on return and on throw, so the cursor is closed and the query goes back to
            // Room's pool either way.
            _cursor.close();
            _statement.release();
        }
    }

    /** The first row whose videoId is this content's id; null when the content has none. */
    @Override
    public final JalriliaVideo findById(int videoId) {
        // LIMIT 1 with no ORDER BY: if several rows share this videoId, which one comes back is
        // not defined.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaVideo WHERE videoId = ? LIMIT 1", 1);
        // The int is bound as its decimal text, so 42 is sent as "42".
        _statement.bindString(1, String.valueOf(videoId));
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An empty cursor means no matching row, so null is returned; the finally block still
            // closes the cursor and releases the query.
            if (!_cursor.moveToFirst()) return null;
            final JalriliaVideo _item = new JalriliaVideo();
            final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            _item.id = _cursor.isNull(_id) ? null : _cursor.getLong(_id);
            _item.videoId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "videoId"));
            _item.title = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title"));
            _item.length = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "length"));
            _item.duration = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "duration"));
            _item.positiveSlope = _cursor.getFloat(CursorUtil.getColumnIndexOrThrow(_cursor, "positiveSlope"));
            _item.ratio = _cursor.getFloat(CursorUtil.getColumnIndexOrThrow(_cursor, "ratio"));
            _item.requestId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "requestId"));
            _item.downloadUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl"));
            _item.downloadProgress = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress"));
            _item.downloadStatus = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus"));
            _item.filePath = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "filePath"));
            _item.fileSize = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize"));
            _item.downloadQuality = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality"));
            // Nonzero reads as true, as in getAllVideos.
            _item.isOnExternalStorage = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage")) != 0;
            return _item;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** saveVideo runs the delete adapter: the row with the video's id goes. */
    @Override
    public final void delete(JalriliaVideo video) {
        saveVideo(video);
    }
}
