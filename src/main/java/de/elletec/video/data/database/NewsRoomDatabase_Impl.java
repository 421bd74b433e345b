/*
 * Implements the Room database behind the usage DAO, with three tables (category usage events,
 * show usage events, default categories) and two views that rank them. The open delegate creates,
 * drops and validates this schema when a connection opens. The invalidation tracker maps each view
 * to the tables it reads, so observers of a view are told when one of those tables changes. The
 * single DAO instance is created lazily and shared by all callers.
 */
package de.elletec.video.data.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsRoomDatabase_Impl extends NewsRoomDatabase {
  // Written once under the lock in localUsageDao and read without it; volatile makes a fully built
  // instance visible to threads taking the unlocked fast path.
  private volatile UsageDao _usageDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1 and identity hashes; the first hash is the same string written into
    // room_master_table below, and Room compares the stored value on later opens to detect a
    // schema that no longer matches.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "b8a83e80414e9910805c21d49b40392f", "6ea411039cb89d78ed85ea1042fa1613") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Each row records one use, so the view counts rows per url; dateLastUsed is NOT NULL and
        // must always be set on insert.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Table_Category_Usage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `section` TEXT, `url` TEXT, `ivwTag` TEXT, `parentName` TEXT, `image` TEXT, `dateLastUsed` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Table_Show_Usage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `url` TEXT, `sectionId` TEXT, `dateLastUsed` INTEGER NOT NULL)");
        // Unlike the usage tables, dateCreated is nullable, so a default category can enter the
        // view with a NULL usage date.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Table_Default_Categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `section` TEXT, `url` TEXT, `ivwTag` TEXT, `parentName` TEXT, `image` TEXT, `dateCreated` INTEGER)");
        // Worked example: a url with 3 usage rows (latest 500) that is also a default created at
        // 100 yields inner rows (500, 3) and (100, 2), so totalUsage is 5 and lastUsedDate is 500.
        // A default alone starts at 2. UNION drops identical inner rows, and the views have no IF
        // NOT EXISTS, so this runs only on a database without them.
        SQLite.execSQL(connection, "CREATE VIEW `CategorySummaryView` AS SELECT name, section, url, ivwTag, parentName, image, MAX(usageDate) AS lastUsedDate, SUM(usageCount) AS totalUsage FROM (SELECT name, section, url, ivwTag, parentName, image, max(dateLastUsed) AS usageDate, count(url) AS usageCount FROM Table_Category_Usage GROUP BY url UNION SELECT name, section, url, ivwTag, parentName, image, dateCreated AS usageDate, 2 AS usageCount FROM Table_Default_Categories) GROUP BY url ORDER BY TotalUsage DESC, lastUsedDate DESC, name ASC");
        // One row per sectionId; name and url come from one row of that group, while usageCount is
        // the number of usage rows in it.
        SQLite.execSQL(connection, "CREATE VIEW `ShowSummaryView` AS SELECT name, url, sectionId, max(dateLastUsed) AS lastUsedDate, count(id) AS usageCount FROM Table_Show_Usage GROUP BY sectionId ORDER BY usageCount DESC, lastUsedDate DESC");
        // Room's bookkeeping table; the fixed row id 42 holds the identity hash checked on each
        // open.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8a83e80414e9910805c21d49b40392f')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the three entity tables and two views are dropped; room_master_table stays and is
        // rewritten by createAllTables.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Table_Category_Usage`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Table_Show_Usage`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Table_Default_Categories`");
        SQLite.execSQL(connection, "DROP VIEW IF EXISTS `CategorySummaryView`");
        SQLite.execSQL(connection, "DROP VIEW IF EXISTS `ShowSummaryView`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Must run on open so table changes reach the invalidation tracker and observers of the
        // tables and views are notified.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration; this schema declares no FTS tables, so the call has nothing
        // of its own to remove.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected columns: name, type affinity, not-null flag, primary key position (1 for id, 0
        // for all others) and no default value; any difference from the real table fails
        // validation.
        final Map<String, TableInfo.Column> _columnsTableCategoryUsage = new HashMap<String, TableInfo.Column>(8);
        _columnsTableCategoryUsage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCategoryUsage.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCategoryUsage.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCategoryUsage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCategoryUsage.put("ivwTag", new TableInfo.Column("ivwTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCategoryUsage.put("parentName", new TableInfo.Column("parentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCategoryUsage.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCategoryUsage.put("dateLastUsed", new TableInfo.Column("dateLastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTableCategoryUsage = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTableCategoryUsage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableCategoryUsage = new TableInfo("Table_Category_Usage", _columnsTableCategoryUsage, _foreignKeysTableCategoryUsage, _indicesTableCategoryUsage);
        // Reads the live table definition from the connection so it can be compared with the
        // expected one.
        final TableInfo _existingTableCategoryUsage = TableInfo.read(connection, "Table_Category_Usage");
        // Validation stops at the first mismatch and returns false with both definitions, so later
        // tables and views are not checked.
        if (!_infoTableCategoryUsage.equals(_existingTableCategoryUsage)) {
          return new RoomOpenDelegate.ValidationResult(false, "Table_Category_Usage(de.elletec.video.data.database.CategoryUsage).\n"
                  + " Expected:\n" + _infoTableCategoryUsage + "\n"
                  + " Found:\n" + _existingTableCategoryUsage);
        }
        final Map<String, TableInfo.Column> _columnsTableShowUsage = new HashMap<String, TableInfo.Column>(5);
        _columnsTableShowUsage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableShowUsage.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableShowUsage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableShowUsage.put("sectionId", new TableInfo.Column("sectionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableShowUsage.put("dateLastUsed", new TableInfo.Column("dateLastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTableShowUsage = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTableShowUsage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableShowUsage = new TableInfo("Table_Show_Usage", _columnsTableShowUsage, _foreignKeysTableShowUsage, _indicesTableShowUsage);
        final TableInfo _existingTableShowUsage = TableInfo.read(connection, "Table_Show_Usage");
        if (!_infoTableShowUsage.equals(_existingTableShowUsage)) {
          return new RoomOpenDelegate.ValidationResult(false, "Table_Show_Usage(de.elletec.video.data.database.ShowUsage).\n"
                  + " Expected:\n" + _infoTableShowUsage + "\n"
                  + " Found:\n" + _existingTableShowUsage);
        }
        // Same shape as the category usage table except the last column is dateCreated, which is
        // nullable (false).
        final Map<String, TableInfo.Column> _columnsTableDefaultCategories = new HashMap<String, TableInfo.Column>(8);
        _columnsTableDefaultCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDefaultCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDefaultCategories.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDefaultCategories.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDefaultCategories.put("ivwTag", new TableInfo.Column("ivwTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDefaultCategories.put("parentName", new TableInfo.Column("parentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDefaultCategories.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDefaultCategories.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTableDefaultCategories = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTableDefaultCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableDefaultCategories = new TableInfo("Table_Default_Categories", _columnsTableDefaultCategories, _foreignKeysTableDefaultCategories, _indicesTableDefaultCategories);
        final TableInfo _existingTableDefaultCategories = TableInfo.read(connection, "Table_Default_Categories");
        if (!_infoTableDefaultCategories.equals(_existingTableDefaultCategories)) {
          return new RoomOpenDelegate.ValidationResult(false, "Table_Default_Categories(de.elletec.video.data.database.DefaultCategory).\n"
                  + " Expected:\n" + _infoTableDefaultCategories + "\n"
                  + " Found:\n" + _existingTableDefaultCategories);
        }
        // Views are compared by their SQL text, so this string must stay identical to the CREATE
        // VIEW statement in createAllTables or every open fails validation.
        final ViewInfo _infoCategorySummaryView = new ViewInfo("CategorySummaryView", "CREATE VIEW `CategorySummaryView` AS SELECT name, section, url, ivwTag, parentName, image, MAX(usageDate) AS lastUsedDate, SUM(usageCount) AS totalUsage FROM (SELECT name, section, url, ivwTag, parentName, image, max(dateLastUsed) AS usageDate, count(url) AS usageCount FROM Table_Category_Usage GROUP BY url UNION SELECT name, section, url, ivwTag, parentName, image, dateCreated AS usageDate, 2 AS usageCount FROM Table_Default_Categories) GROUP BY url ORDER BY TotalUsage DESC, lastUsedDate DESC, name ASC");
        final ViewInfo _existingCategorySummaryView = ViewInfo.read(connection, "CategorySummaryView");
        if (!_infoCategorySummaryView.equals(_existingCategorySummaryView)) {
          return new RoomOpenDelegate.ValidationResult(false, "CategorySummaryView(de.elletec.video.data.database.CategorySummaryView).\n"
                  + " Expected:\n" + _infoCategorySummaryView + "\n"
                  + " Found:\n" + _existingCategorySummaryView);
        }
        // Must likewise match the ShowSummaryView statement in createAllTables character for
        // character.
        final ViewInfo _infoShowSummaryView = new ViewInfo("ShowSummaryView", "CREATE VIEW `ShowSummaryView` AS SELECT name, url, sectionId, max(dateLastUsed) AS lastUsedDate, count(id) AS usageCount FROM Table_Show_Usage GROUP BY sectionId ORDER BY usageCount DESC, lastUsedDate DESC");
        final ViewInfo _existingShowSummaryView = ViewInfo.read(connection, "ShowSummaryView");
        if (!_infoShowSummaryView.equals(_existingShowSummaryView)) {
          return new RoomOpenDelegate.ValidationResult(false, "ShowSummaryView(de.elletec.video.data.database.ShowSummaryView).\n"
                  + " Expected:\n" + _infoShowSummaryView + "\n"
                  + " Found:\n" + _existingShowSummaryView);
        }
        // Reached only when all three tables and both views match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables exist, so this map stays empty.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    // View names are keys in lower case; each set lists the base tables whose changes invalidate
    // that view.
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(2);
    _viewTables.put("categorysummaryview", new HashSet<String>(2));
    // CategorySummaryView reads both the usage table and the defaults table, so a write to either
    // must refresh it.
    _viewTables.get("categorysummaryview").add("Table_Category_Usage");
    _viewTables.get("categorysummaryview").add("Table_Default_Categories");
    _viewTables.put("showsummaryview", new HashSet<String>(1));
    _viewTables.get("showsummaryview").add("Table_Show_Usage");
    // Only these three names are tracked as tables; the views are covered through the map above.
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "Table_Category_Usage","Table_Show_Usage","Table_Default_Categories");
  }

  @Override
  public void clearAllTables() {
    // Deletes rows from the three tables; the views hold no rows of their own and show empty
    // results afterwards.
    super.performClear(false, "Table_Category_Usage", "Table_Show_Usage", "Table_Default_Categories");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter list is registered under its class so Room can supply converters when
    // the DAO is built.
    _typeConvertersMap.put(UsageDao.class, UsageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so an empty set is returned.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations exist for this schema, so the list is always empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public UsageDao localUsageDao() {
    // Fast path: once the DAO exists, callers return it without taking the lock.
    if (_usageDao != null) {
      return _usageDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock so two threads that both saw null do not create two DAO
        // instances.
        if(_usageDao == null) {
          _usageDao = new UsageDao_Impl(this);
        }
        return _usageDao;
      }
    }
  }
}
