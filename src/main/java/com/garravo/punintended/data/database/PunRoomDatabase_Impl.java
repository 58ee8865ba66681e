/*
 * Creates and opens the SQLite database behind PunRoomDatabase and hands out its single PunDao.
 * createOpenHelper builds a RoomOpenHelper delegate that creates the pun table and Room's master
 * table, drops pun for destructive migration, checks the live schema against an expected column
 * map, and passes lifecycle events to any registered callbacks. The version given to the delegate
 * and the identity hash stored in room_master_table are what RoomOpenHelper compares with an
 * existing file when it opens it.
 */
package com.garravo.punintended.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garravo.punintended.data.dao.PunDao;
import com.garravo.punintended.data.dao.PunDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PunRoomDatabase_Impl extends PunRoomDatabase {
  /**
   * Volatile, so the first read outside the lock sees a fully built DAO published by another
   * thread.
   */
  private volatile PunDao _punDao;

  @Override
  public PunDao getPunDao() {
    // Once the DAO is set, this check skips the lock; the second check inside the lock stops two
    // threads from each building a PunDao_Impl.
    if (_punDao != null) {
      return _punDao;
    } else {
      synchronized(this) {
        if(_punDao == null) {
          _punDao = new PunDao_Impl(this);
        }
        return _punDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete below runs as blocking I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Only the pun table is emptied; room_master_table keeps its row.
      _db.execSQL("DELETE FROM `pun`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // pun is the only table observed, with no shadow tables or views, hence the two empty maps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pun");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version given to RoomOpenHelper.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The nullability here must match the column map built in onValidateSchema(): line2 is the only nullable
        // column. Any drift makes the schema check fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pun` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `punNumber` INTEGER NOT NULL, `line1` TEXT NOT NULL, `line2` TEXT, `isSafeForWork` INTEGER NOT NULL, `dateCreated` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written into row 42 must be the same string passed as the first hash
        // to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b109d4ac050b2322659fddee7ac0e6e4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table is dropped before any mCallbacks entries run, so they see the database without it.
        _db.execSQL("DROP TABLE IF EXISTS `pun`");
        // mCallbacks may be null when no callbacks were registered, so each loop checks before
        // iterating.
        if (PunRoomDatabase_Impl.this.mCallbacks != null) {
          final int _size = PunRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PunRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (PunRoomDatabase_Impl.this.mCallbacks != null) {
          final int _size = PunRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PunRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before internalInitInvalidationTracker and the mCallbacks loop, so both run with mDatabase already pointing at the opened
        // database.
        PunRoomDatabase_Impl.this.mDatabase = _db;
        PunRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PunRoomDatabase_Impl.this.mCallbacks != null) {
          final int _size = PunRoomDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PunRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrating, even though this schema declares no FTS
        // tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each entry gives the column type, whether it is NOT NULL, and its primary-key position:
        // 1 for id, 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsPun = new HashMap<String, TableInfo.Column>(7);
        _columnsPun.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPun.put("punNumber", new TableInfo.Column("punNumber", "INTEGER", true, 0, null, 1));
        _columnsPun.put("line1", new TableInfo.Column("line1", "TEXT", true, 0, null, 1));
        _columnsPun.put("line2", new TableInfo.Column("line2", "TEXT", false, 0, null, 1));
        _columnsPun.put("isSafeForWork", new TableInfo.Column("isSafeForWork", "INTEGER", true, 0, null, 1));
        _columnsPun.put("dateCreated", new TableInfo.Column("dateCreated", "TEXT", true, 0, null, 1));
        _columnsPun.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPun = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPun = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPun = new TableInfo("pun", _columnsPun, _foreignKeysPun, _indicesPun);
        // Reads the live table's structure; any difference in columns, foreign keys or indices
        // gives a failed result that prints both descriptions.
        final TableInfo _existingPun = TableInfo.read(_db, "pun");
        if (! _infoPun.equals(_existingPun)) {
          return new RoomOpenHelper.ValidationResult(false, "pun(com.garravo.punintended.pun.model.Pun).\n"
                  + " Expected:\n" + _infoPun + "\n"
                  + " Found:\n" + _existingPun);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b109d4ac050b2322659fddee7ac0e6e4", "00f66a484854b631114777a6bde96922");
    // The file name comes from the configuration, and that configuration's factory picks the
    // concrete open helper.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
