/*
 * Implements the Meditation data-access calls on top of a single Room database, storing each
 * `Meditation` as one row of the `Meditation` table. The constructor builds the insert and delete
 * statements once, and the methods below reuse them. Inserts go through a suspending call that
 * runs in a transaction. Deletes are blocking. Reads come back as LiveData that re-runs its query
 * whenever the table changes. Values are bound by position on write but read back by column name,
 * so the insert column list and the bind indices must stay in step, while the read side only needs
 * the column names to exist.
 */
package com.torlano.fizzup.model.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torlano.fizzup.model.core.meditation.Meditation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MeditationDao_Impl implements MeditationDao {
  /**
   * Shared by all three operations: transactions, statement compilation and the invalidation
   * tracker that drives the LiveData all go through this database.
   */
  private final RoomDatabase db;

  /**
   * Compiled from `createQuery` and reused for every insert, so the SQL and the `bind` body below
   * form one contract.
   */
  private final EntityInsertionAdapter<Meditation> insertionAdapterOfMeditation;

  /**
   * Pooled statement: each `acquire` must be matched by a `release`, which `removeAllItems` does
   * in its `finally` block.
   */
  private final SharedSQLiteStatement preparedStmtOfRemoveAllItems;

  public MeditationDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfMeditation = new EntityInsertionAdapter<Meditation>(db) {
      @Override
      public String createQuery() {
        // `INSERT OR REPLACE` makes SQLite delete a row that clashes on a key or unique constraint
        // and then insert the new one, instead of failing. Each of the 26 `?` placeholders is
        // filled by position, so slot 1 is `_id` and slot 26 is `last_session_date`. Adding a
        // column needs a new name here and a matching bind index.
        return "INSERT OR REPLACE INTO `Meditation` (`_id`,`meditation_id`,`session_no`,`title`,`duration`,`audio_file_size`,`audio_file_name`,`free`,`image_tablet_landscape`,`image_tablet_portrait`,`image_mobile`,`description`,`status`,`has_access`,`new`,`PostSessionTitle`,`PostSessionContent`,`PostSessionContentExtra`,`PostSessionTrigger`,`PostSessionType`,`PostSessionButton`,`PostSessionCoverPortrait`,`PostSessionCoverTabPortrait`,`PostSessionCoverTabLand`,`block_id`,`last_session_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Meditation value) {
        // Identifier, meditation id, the three flags and block id are primitives, so they are
        // bound without null checks. Every nullable field is checked first and written as SQL
        // NULL.
        stmt.bindLong(1, value.getIdentifier());
        stmt.bindLong(2, value.getMeditationId());
        // A null `Integer` cannot be passed to `bindLong`, because unboxing it would throw. Null
        // therefore goes through `bindNull`, and a session number of 3 is stored as the integer 3.
        if (value.getSessionNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSessionNo());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDuration());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFileSize());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileName());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 or 0. The read side turns any
        // nonzero value back into true.
        _tmp = value.isFree() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getImageTabletLandscape() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageTabletLandscape());
        }
        if (value.getImageTabletPortrait() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageTabletPortrait());
        }
        if (value.getImageMobile() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageMobile());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStatus());
        }
        final int _tmp_1;
        _tmp_1 = value.getHasAccess() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getIsNew() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (value.getPostSessionTitle() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPostSessionTitle());
        }
        if (value.getPostSessionContent() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPostSessionContent());
        }
        if (value.getPostSessionContentExtra() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPostSessionContentExtra());
        }
        if (value.getPostSessionTrigger() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPostSessionTrigger());
        }
        if (value.getPostSessionType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPostSessionType());
        }
        if (value.getPostSessionButton() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPostSessionButton());
        }
        // The getter names differ from the column names: the mobile cover goes into
        // `PostSessionCoverPortrait` and the tab cover into `PostSessionCoverTabPortrait`. The
        // reader mirrors this mapping, so both sides must change together.
        if (value.getPostSessionCoverMobile() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPostSessionCoverMobile());
        }
        if (value.getPostSessionCoverTab() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPostSessionCoverTab());
        }
        if (value.getPostSessionCoverTabLand() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPostSessionCoverTabLand());
        }
        // Block id is bound unconditionally as a long, so a row always has a number in `block_id`.
        stmt.bindLong(25, value.getBlockId());
        if (value.getLastSessionDate() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLastSessionDate());
        }
      }
    };
    this.preparedStmtOfRemoveAllItems = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this statement removes every row in the table.
        final String _query = "DELETE FROM Meditation";
        return _query;
      }
    };
  }

  @Override
  public Object insertMeditation(final Meditation meditation,
      Continuation<? super Unit> continuation) {
    // This is the suspending entry point. The callable runs through Room's coroutine support with
    // the transaction flag set to true, and the continuation is resumed with `Unit` once the
    // insert commits.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction is marked successful only after the insert returns. If the insert
        // throws, `endTransaction` in `finally` rolls it back and the exception reaches the
        // caller.
        db.beginTransaction();
        try {
          insertionAdapterOfMeditation.insert(meditation);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void removeAllItems() {
    // This blocking method rejects calls made from inside a transaction opened by a suspending
    // function, because it cannot take part in that transaction.
    db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins. The `finally` block releases it even
    // when the delete throws, so the shared slot is never left held.
    final SupportSQLiteStatement _stmt = preparedStmtOfRemoveAllItems.acquire();
    db.beginTransaction();
    try {
      // The returned count of deleted rows is discarded. Committing the change lets the
      // invalidation tracker refresh any observed list.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfRemoveAllItems.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Meditation>> getMeditationListLiveData() {
    final String _sql = "select * from Meditation";
    // The query has zero bind arguments. It is acquired once and reused every time the LiveData
    // re-runs its callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only the `Meditation` table, and `false` means the query is not wrapped
    // in a transaction. While the LiveData is observed, every committed insert or delete on that
    // table causes the callable to run again and post a fresh list.
    return db.getInvalidationTracker().createLiveData(new String[]{"Meditation"}, false, new Callable<List<Meditation>>() {
      @Override
      public List<Meditation> call() throws Exception {
        // `false` returns the raw cursor without copying it into memory, and `null` means no
        // cancellation signal is used.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Each column index is resolved by name once per query, and the lookup throws if the
          // column is missing. This is why the column order of `select *` does not matter.
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfMeditationId = CursorUtil.getColumnIndexOrThrow(_cursor, "meditation_id");
          final int _cursorIndexOfSessionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "session_no");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_size");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_name");
          final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
          final int _cursorIndexOfImageTabletLandscape = CursorUtil.getColumnIndexOrThrow(_cursor, "image_tablet_landscape");
          final int _cursorIndexOfImageTabletPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "image_tablet_portrait");
          final int _cursorIndexOfImageMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "image_mobile");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfHasAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "has_access");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "new");
          final int _cursorIndexOfPostSessionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionTitle");
          final int _cursorIndexOfPostSessionContent = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionContent");
          final int _cursorIndexOfPostSessionContentExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionContentExtra");
          final int _cursorIndexOfPostSessionTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionTrigger");
          final int _cursorIndexOfPostSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionType");
          final int _cursorIndexOfPostSessionButton = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionButton");
          final int _cursorIndexOfPostSessionCoverMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionCoverPortrait");
          final int _cursorIndexOfPostSessionCoverTab = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionCoverTabPortrait");
          final int _cursorIndexOfPostSessionCoverTabLand = CursorUtil.getColumnIndexOrThrow(_cursor, "PostSessionCoverTabLand");
          final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "block_id");
          final int _cursorIndexOfLastSessionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_session_date");
          // The list is sized from the row count up front, so an empty table yields an empty list
          // rather than null.
          final List<Meditation> _result = new ArrayList<Meditation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Meditation _item;
            _item = new Meditation();
            final int _tmpIdentifier;
            _tmpIdentifier = _cursor.getInt(_cursorIndexOfIdentifier);
            _item.setIdentifier(_tmpIdentifier);
            final int _tmpMeditationId;
            _tmpMeditationId = _cursor.getInt(_cursorIndexOfMeditationId);
            _item.setMeditationId(_tmpMeditationId);
            final Integer _tmpSessionNo;
            // Nullable integer columns are tested with `isNull` first, so SQL NULL becomes a null
            // `Integer` instead of a number.
            if (_cursor.isNull(_cursorIndexOfSessionNo)) {
              _tmpSessionNo = null;
            } else {
              _tmpSessionNo = _cursor.getInt(_cursorIndexOfSessionNo);
            }
            _item.setSessionNo(_tmpSessionNo);
            final String _tmpTitle;
            // String columns need no null test, because `getString` returns null for an SQL NULL
            // value.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final Integer _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            _item.setDuration(_tmpDuration);
            final Integer _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
            }
            _item.setFileSize(_tmpFileSize);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmpFileName);
            final boolean _tmpFree;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFree);
            // Any nonzero stored value reads back as true, which matches the 1 and 0 written by
            // `bind`.
            _tmpFree = _tmp != 0;
            _item.setFree(_tmpFree);
            final String _tmpImageTabletLandscape;
            _tmpImageTabletLandscape = _cursor.getString(_cursorIndexOfImageTabletLandscape);
            _item.setImageTabletLandscape(_tmpImageTabletLandscape);
            final String _tmpImageTabletPortrait;
            _tmpImageTabletPortrait = _cursor.getString(_cursorIndexOfImageTabletPortrait);
            _item.setImageTabletPortrait(_tmpImageTabletPortrait);
            final String _tmpImageMobile;
            _tmpImageMobile = _cursor.getString(_cursorIndexOfImageMobile);
            _item.setImageMobile(_tmpImageMobile);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final boolean _tmpHasAccess;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAccess);
            _tmpHasAccess = _tmp_1 != 0;
            _item.setHasAccess(_tmpHasAccess);
            final boolean _tmpIsNew;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_2 != 0;
            _item.setIsNew(_tmpIsNew);
            final String _tmpPostSessionTitle;
            _tmpPostSessionTitle = _cursor.getString(_cursorIndexOfPostSessionTitle);
            _item.setPostSessionTitle(_tmpPostSessionTitle);
            final String _tmpPostSessionContent;
            _tmpPostSessionContent = _cursor.getString(_cursorIndexOfPostSessionContent);
            _item.setPostSessionContent(_tmpPostSessionContent);
            final String _tmpPostSessionContentExtra;
            _tmpPostSessionContentExtra = _cursor.getString(_cursorIndexOfPostSessionContentExtra);
            _item.setPostSessionContentExtra(_tmpPostSessionContentExtra);
            final String _tmpPostSessionTrigger;
            _tmpPostSessionTrigger = _cursor.getString(_cursorIndexOfPostSessionTrigger);
            _item.setPostSessionTrigger(_tmpPostSessionTrigger);
            final String _tmpPostSessionType;
            _tmpPostSessionType = _cursor.getString(_cursorIndexOfPostSessionType);
            _item.setPostSessionType(_tmpPostSessionType);
            final String _tmpPostSessionButton;
            _tmpPostSessionButton = _cursor.getString(_cursorIndexOfPostSessionButton);
            _item.setPostSessionButton(_tmpPostSessionButton);
            final String _tmpPostSessionCoverMobile;
            _tmpPostSessionCoverMobile = _cursor.getString(_cursorIndexOfPostSessionCoverMobile);
            _item.setPostSessionCoverMobile(_tmpPostSessionCoverMobile);
            final String _tmpPostSessionCoverTab;
            _tmpPostSessionCoverTab = _cursor.getString(_cursorIndexOfPostSessionCoverTab);
            _item.setPostSessionCoverTab(_tmpPostSessionCoverTab);
            final String _tmpPostSessionCoverTabLand;
            _tmpPostSessionCoverTabLand = _cursor.getString(_cursorIndexOfPostSessionCoverTabLand);
            _item.setPostSessionCoverTabLand(_tmpPostSessionCoverTabLand);
            final int _tmpBlockId;
            // Block id is read without a null test, mirroring the unconditional write in `bind`.
            _tmpBlockId = _cursor.getInt(_cursorIndexOfBlockId);
            _item.setBlockId(_tmpBlockId);
            final String _tmpLastSessionDate;
            _tmpLastSessionDate = _cursor.getString(_cursorIndexOfLastSessionDate);
            _item.setLastSessionDate(_tmpLastSessionDate);
            // Each row becomes a new `Meditation` object, so the posted list never shares
            // instances with an earlier emission.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in `finally` frees it even if a column lookup throws partway
          // through the mapping.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is finalized. It therefore stays
        // held for every re-run for as long as the LiveData is reachable.
        _statement.release();
      }
    });
  }
}
