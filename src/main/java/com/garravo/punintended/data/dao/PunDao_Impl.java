/*
 * Maps Pun objects to rows of the pun table and back, on top of the Room database passed to the
 * constructor. Writes go through two adapters built once in the constructor, one for UPDATE and
 * one for INSERT. Both bind the seven columns in the same order, and the update adapter also binds
 * id again for its WHERE clause. Single-shot reads acquire a pooled RoomSQLiteQuery and run it,
 * turn rows back into Pun objects, then close the cursor and release the query. The two paging
 * methods instead give their query to LimitOffsetDataSource instances tied to the pun table.
 */
package com.garravo.punintended.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.garravo.punintended.pun.model.Pun;

import java.util.ArrayList;
import java.util.List;

public final class PunDao_Impl implements PunDao {
  /**
   * Every statement runs on this database, and each write method opens and closes its own
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds a Pun to the eight placeholders of the UPDATE statement and is shared by updatePun and
   * updateAll.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Pun> __updateAdapterOfPun;

  /**
   * Binds a Pun to the seven placeholders of the INSERT statement and is used only by insertAll.
   */
  private final androidx.room.EntityInsertionAdapter<Pun> __insertAdapterOfPun;

  /**
   * Turns dateCreated from a LocalDate into the stored text and back, both when binding writes and
   * when reading rows; one instance serves every adapter and reader in this object.
   */
  private final shared.core.util.LocalDateConverter __converter = new shared.core.util.LocalDateConverter();

  public PunDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfPun = new androidx.room.EntityDeletionOrUpdateAdapter<Pun>(__db) {
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Pun value) {
        // Positions 1 to 7 follow the column order of the SET list in createQuery, so changing one
        // side alone shifts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPunNumber());
        // A missing line is bound as SQL NULL, not as a string; the table declares line1 NOT NULL,
        // so SQLite rejects a row whose line1 is null.
        if (value.getLine1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLine1());
        }
        if (value.getLine2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLine2());
        }
        final int _tmp;
        // Flags are stored as integers, true as 1 and false as 0, which matches the != 0 test used
        // when reading and the IS 1 filter for favorites.
        _tmp = value.isSafeForWork() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final String _tmp_1;
        _tmp_1 = __converter.fromLocalDate(value.getDateCreated());
        // If the converter yields null, the column gets SQL NULL; dateCreated is declared NOT
        // NULL, so such a write is rejected.
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        // The id is bound a second time as the WHERE key, so the row is matched by the Pun's own
        // id; SET writes that same id back, so the key never changes through this statement.
        stmt.bindLong(8, value.getId());
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop the statement with an error instead of
        // skipping or replacing the row.
        return "UPDATE OR ABORT `pun` SET `id` = ?,`punNumber` = ?,`line1` = ?,`line2` = ?,`isSafeForWork` = ?,`dateCreated` = ?,`isFavorite` = ? WHERE `id` = ?";
      }
    };
    this.__insertAdapterOfPun = new androidx.room.EntityInsertionAdapter<Pun>(__db) {
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Pun value) {
        // Same binding order as the update adapter, without the trailing WHERE id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPunNumber());
        if (value.getLine1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLine1());
        }
        if (value.getLine2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLine2());
        }
        final int _tmp;
        _tmp = value.isSafeForWork() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final String _tmp_1;
        _tmp_1 = __converter.fromLocalDate(value.getDateCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key;
        // any other id is inserted as given. For example, a Pun with id 0 gets a fresh key, while
        // one with id 5 aborts if row 5 already exists.
        return "INSERT OR ABORT INTO `pun` (`id`,`punNumber`,`line1`,`line2`,`isSafeForWork`,`dateCreated`,`isFavorite`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
    // The range delete statement is built but never kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pun WHERE punNumber BETWEEN ? AND ?";
        return _query;
      }
    };
  }

  @Override
  public void updatePun(final Pun pun) {
    // Throws if called from inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if handle returns normally; otherwise
      // endTransaction in the finally block rolls the update back. A Pun whose id matches no row
      // changes nothing and raises no error.
      __updateAdapterOfPun.handle(pun);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<Pun> puns) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction: if any row fails, the exception skips
      // setTransactionSuccessful and endTransaction rolls back every update in the list.
      __updateAdapterOfPun.handleMultiple(puns);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(final List<Pun> puns) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ids in list order: the new key for a Pun with id 0, the given id
      // otherwise. One failing row rolls back the whole batch, as in updateAll.
      final long[] _result = __insertAdapterOfPun.insertAndReturnIdsArray(puns);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM pun";
    // The query comes from a shared pool, so every read method releases it in finally after
    // closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even on an empty table, so the 0 fallback applies only if the
      // cursor has no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Pun getLastPun() {
    // The row with the highest punNumber is returned.
    final String _sql = "SELECT * FROM pun ORDER BY punNumber DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    Pun _result = null;
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before reading, so the column order of SELECT * does
      // not matter; a missing column throws.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPunNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "punNumber");
      final int _cursorIndexOfLine1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "line1");
      final int _cursorIndexOfLine2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "line2");
      final int _cursorIndexOfIsSafeForWork = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSafeForWork");
      final int _cursorIndexOfDateCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPunNumber;
        _tmpPunNumber = _cursor.getLong(_cursorIndexOfPunNumber);
        final String _tmpLine1;
        // getString returns null for a NULL column, so line2 can come back null.
        _tmpLine1 = _cursor.getString(_cursorIndexOfLine1);
        final String _tmpLine2;
        _tmpLine2 = _cursor.getString(_cursorIndexOfLine2);
        final boolean _tmpIsSafeForWork;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSafeForWork);
        _tmpIsSafeForWork = _tmp != 0;
        final org.threeten.bp.LocalDate _tmpDateCreated;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDateCreated);
        // The same converter that wrote the date parses the stored text back into a LocalDate.
        _tmpDateCreated = __converter.toLocalDate(_tmp_1);
        final boolean _tmpIsFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_2 != 0;
        _result = new Pun(_tmpId,_tmpPunNumber,_tmpLine1,_tmpLine2,_tmpIsSafeForWork,_tmpDateCreated,_tmpIsFavorite);
      }
      // _result is still null when the table is empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public androidx.paging.DataSource.Factory<Integer, Pun> getAllPunsFactory() {
    final String _sql = "SELECT * FROM pun";
    // The statement is acquired once per factory call and shared by every data source this factory
    // creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return (new androidx.paging.DataSource.Factory<Integer, Pun>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<Pun> create() {
        // "pun" names the table whose changes invalidate the data source; false means the query is
        // not run inside a transaction.
        return new androidx.room.paging.LimitOffsetDataSource<Pun>(__db, _statement, false, "pun") {
          @Override
          protected List<Pun> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPunNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "punNumber");
            final int _cursorIndexOfLine1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "line1");
            final int _cursorIndexOfLine2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "line2");
            final int _cursorIndexOfIsSafeForWork = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSafeForWork");
            final int _cursorIndexOfDateCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
            // The list is sized to the page's row count; the cursor starts before the first row,
            // so moveToNext visits each row exactly once.
            final List<Pun> _result = new ArrayList<Pun>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Pun _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final long _tmpPunNumber;
              _tmpPunNumber = cursor.getLong(_cursorIndexOfPunNumber);
              final String _tmpLine1;
              _tmpLine1 = cursor.getString(_cursorIndexOfLine1);
              final String _tmpLine2;
              _tmpLine2 = cursor.getString(_cursorIndexOfLine2);
              final boolean _tmpIsSafeForWork;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfIsSafeForWork);
              _tmpIsSafeForWork = _tmp != 0;
              final org.threeten.bp.LocalDate _tmpDateCreated;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfDateCreated);
              _tmpDateCreated = __converter.toLocalDate(_tmp_1);
              final boolean _tmpIsFavorite;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_2 != 0;
              _item = new Pun(_tmpId,_tmpPunNumber,_tmpLine1,_tmpLine2,_tmpIsSafeForWork,_tmpDateCreated,_tmpIsFavorite);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    });
  }

  @Override
  public androidx.paging.DataSource.Factory<Integer, Pun> getFavoritePunsFactory() {
    // IS 1 keeps only rows whose flag was stored as 1, which is how both adapters write true.
    final String _sql = "SELECT * FROM pun WHERE isFavorite IS 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return (new androidx.paging.DataSource.Factory<Integer, Pun>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<Pun> create() {
        return new androidx.room.paging.LimitOffsetDataSource<Pun>(__db, _statement, false, "pun") {
          @Override
          protected List<Pun> convertRows(Cursor cursor) {
            // Same column-to-field mapping as getAllPunsFactory, applied only to the favorite rows
            // of each page.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPunNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "punNumber");
            final int _cursorIndexOfLine1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "line1");
            final int _cursorIndexOfLine2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "line2");
            final int _cursorIndexOfIsSafeForWork = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSafeForWork");
            final int _cursorIndexOfDateCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated");
            final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
            final List<Pun> _result = new ArrayList<Pun>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Pun _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final long _tmpPunNumber;
              _tmpPunNumber = cursor.getLong(_cursorIndexOfPunNumber);
              final String _tmpLine1;
              _tmpLine1 = cursor.getString(_cursorIndexOfLine1);
              final String _tmpLine2;
              _tmpLine2 = cursor.getString(_cursorIndexOfLine2);
              final boolean _tmpIsSafeForWork;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfIsSafeForWork);
              _tmpIsSafeForWork = _tmp != 0;
              final org.threeten.bp.LocalDate _tmpDateCreated;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfDateCreated);
              _tmpDateCreated = __converter.toLocalDate(_tmp_1);
              final boolean _tmpIsFavorite;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_2 != 0;
              _item = new Pun(_tmpId,_tmpPunNumber,_tmpLine1,_tmpLine2,_tmpIsSafeForWork,_tmpDateCreated,_tmpIsFavorite);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    });
  }

  /**
   * The given values are matched against punNumber, not against id.
   */
  @Override
  public List<Pun> getPunsByIds(List<Long> ids) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM pun WHERE punNumber IN (");
    final int _inputSize = ids.size();
    // Writes one ? per element, separated by commas, so three values give "punNumber IN (?,?,?)".
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per list element, bound from index 1 in list order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds NULL, which never equals any punNumber under IN, so it matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPunNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "punNumber");
      final int _cursorIndexOfLine1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "line1");
      final int _cursorIndexOfLine2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "line2");
      final int _cursorIndexOfIsSafeForWork = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSafeForWork");
      final int _cursorIndexOfDateCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      // Rows come back in SQLite's order, not the order of the input list, and a value listed
      // twice still yields its row once.
      final List<Pun> _result = new ArrayList<Pun>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Pun _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPunNumber;
        _tmpPunNumber = _cursor.getLong(_cursorIndexOfPunNumber);
        final String _tmpLine1;
        _tmpLine1 = _cursor.getString(_cursorIndexOfLine1);
        final String _tmpLine2;
        _tmpLine2 = _cursor.getString(_cursorIndexOfLine2);
        final boolean _tmpIsSafeForWork;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSafeForWork);
        _tmpIsSafeForWork = _tmp != 0;
        final org.threeten.bp.LocalDate _tmpDateCreated;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDateCreated);
        _tmpDateCreated = __converter.toLocalDate(_tmp_1);
        final boolean _tmpIsFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_2 != 0;
        _item_1 = new Pun(_tmpId,_tmpPunNumber,_tmpLine1,_tmpLine2,_tmpIsSafeForWork,_tmpDateCreated,_tmpIsFavorite);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Pun getPun(int offset) {
    // Rows are ordered by punNumber ascending and OFFSET skips that many, so offset 0 gives the
    // lowest punNumber and offset count() - 1 the highest.
    final String _sql = "SELECT * FROM pun ORDER BY punNumber ASC LIMIT 1 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    Pun _result = null;
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPunNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "punNumber");
      final int _cursorIndexOfLine1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "line1");
      final int _cursorIndexOfLine2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "line2");
      final int _cursorIndexOfIsSafeForWork = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSafeForWork");
      final int _cursorIndexOfDateCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPunNumber;
        _tmpPunNumber = _cursor.getLong(_cursorIndexOfPunNumber);
        final String _tmpLine1;
        _tmpLine1 = _cursor.getString(_cursorIndexOfLine1);
        final String _tmpLine2;
        _tmpLine2 = _cursor.getString(_cursorIndexOfLine2);
        final boolean _tmpIsSafeForWork;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSafeForWork);
        _tmpIsSafeForWork = _tmp != 0;
        final org.threeten.bp.LocalDate _tmpDateCreated;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDateCreated);
        _tmpDateCreated = __converter.toLocalDate(_tmp_1);
        final boolean _tmpIsFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_2 != 0;
        _result = new Pun(_tmpId,_tmpPunNumber,_tmpLine1,_tmpLine2,_tmpIsSafeForWork,_tmpDateCreated,_tmpIsFavorite);
      }
      // An offset at or past the row count leaves the cursor empty, so null is returned.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
