package com.garravo.punintended.data.database;

import androidx.room.g_2;
import androidx.room.l;
import androidx.room.t.f_2;

import com.garravo.punintended.data.dao.PunDao;
import com.garravo.punintended.data.dao.PunDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PunRoomDatabase_Impl extends PunRoomDatabase {
  /**
   * Volatile so the double-checked lazy init below hands other threads a fully built DAO.
   */
  private volatile PunDao _punDao;

  @Override
  public PunDao getPunDao() {
    // Lock-free fast path. Once set, the field is never replaced, so a non-null read can be
    // returned as is.
    if (_punDao != null) {
      return _punDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first check build only one
        // DAO.
        if(_punDao == null) {
          _punDao = new PunDao_Impl(this);
        }
        return _punDao;
      }
    }
  }

  @Override
  protected g_2 f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "pun");
  }

  @Override
  protected e.r.a.c g(androidx.room.a configuration) {
    final l _openCallback = new l(configuration, new l.a(3) {
      @Override
      public void a(e.r.a.b _db) {
        // The nullability here must match the column map built in g(): line2 is the only nullable
        // column. Any drift makes the schema check fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pun` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `punNumber` INTEGER NOT NULL, `line1` TEXT NOT NULL, `line2` TEXT, `isSafeForWork` INTEGER NOT NULL, `dateCreated` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written into row 42 must be the same string passed as the first hash
        // to l below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b109d4ac050b2322659fddee7ac0e6e4')");
      }

      @Override
      public void b(e.r.a.b _db) {
        // The table is dropped before any g_4 entries run, so they see the database without it.
        _db.execSQL("DROP TABLE IF EXISTS `pun`");
        if (PunRoomDatabase_Impl.this.g_4 != null) {
          final int _size = PunRoomDatabase_Impl.this.g_4.size();
          for (int _i = 0; _i < _size; _i++) {
            PunRoomDatabase_Impl.this.g_4.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(e.r.a.b _db) {
        if (PunRoomDatabase_Impl.this.g_4 != null) {
          final int _size = PunRoomDatabase_Impl.this.g_4.size();
          for (int _i = 0; _i < _size; _i++) {
            PunRoomDatabase_Impl.this.g_4.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(e.r.a.b _db) {
        // Assigned before o and the g_4 loop, so both run with a_4 already pointing at the opened
        // database.
        PunRoomDatabase_Impl.this.a_4 = _db;
        PunRoomDatabase_Impl.this.o(_db);
        if (PunRoomDatabase_Impl.this.g_4 != null) {
          final int _size = PunRoomDatabase_Impl.this.g_4.size();
          for (int _i = 0; _i < _size; _i++) {
            PunRoomDatabase_Impl.this.g_4.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(e.r.a.b _db) {
      }

      @Override
      public void f(e.r.a.b _db) {
        androidx.room.t.c.a(_db);
      }

      @Override
      protected l.b g(e.r.a.b _db) {
        final HashMap<String, f_2.a> _columnsPun = new HashMap<String, f_2.a>(7);
        // id is the only column with 1 as its fourth argument, matching its PRIMARY KEY in the
        // CREATE TABLE. The rest use 0.
        _columnsPun.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsPun.put("punNumber", new f_2.a("punNumber", "INTEGER", true, 0, null, 1));
        _columnsPun.put("line1", new f_2.a("line1", "TEXT", true, 0, null, 1));
        // The false flag matches line2 being the only column without NOT NULL in the schema.
        _columnsPun.put("line2", new f_2.a("line2", "TEXT", false, 0, null, 1));
        _columnsPun.put("isSafeForWork", new f_2.a("isSafeForWork", "INTEGER", true, 0, null, 1));
        _columnsPun.put("dateCreated", new f_2.a("dateCreated", "TEXT", true, 0, null, 1));
        _columnsPun.put("isFavorite", new f_2.a("isFavorite", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b> _foreignKeysPun = new HashSet<f_2.b>(0);
        final HashSet<f_2.d_2> _indicesPun = new HashSet<f_2.d_2>(0);
        final f_2 _infoPun = new f_2("pun", _columnsPun, _foreignKeysPun, _indicesPun);
        final f_2 _existingPun = f_2.a(_db, "pun");
        // On mismatch the message shows both the expected and the found table descriptions, so
        // drift can be read off directly.
        if (! _infoPun.equals(_existingPun)) {
          return new l.b(false, "pun(com.garravo.punintended.data.entity.Pun).\n"
                  + " Expected:\n" + _infoPun + "\n"
                  + " Found:\n" + _existingPun);
        }
        return new l.b(true, null);
      }
    }, "b109d4ac050b2322659fddee7ac0e6e4", "00f66a484854b631114777a6bde96922");
    final e.r.a.c.b.a _sqliteConfigBuilder = e.r.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final e.r.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final e.r.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }
}
