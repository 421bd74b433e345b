/*
 * Stores and reads usage records for categories and shows, plus a set of default categories, in a
 * Room SQLite database. Writes go through three insert adapters, built once in the constructor,
 * that bind entity fields to numbered placeholders; DateTime values pass through the shared
 * Converters instance as Long on the way in and back out on reads. Reads return Flows that run
 * their query again when the watched table name is reported as changed. The delete methods trim a
 * table down to its highest ids. Every write runs as a write transaction, either suspending the
 * coroutine or blocking the calling thread.
 */
package de.elletec.video.data.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class UsageDao_Impl implements UsageDao {
  // Database that every insert, delete and Flow query in this class runs against; DBUtil and
  // FlowUtil open their connections from it.
  private final RoomDatabase __db;

  // One converter instance shared by all three adapters and all three read mappers, so storing and
  // reading a DateTime always use the same conversion pair.
  private final Converters __converters = new Converters();

  // Adapters hold their SQL and the binding of fields to placeholders; the insert methods only
  // pass them a connection and the entity.
  private final EntityInsertAdapter<CategoryUsage> __insertAdapterOfCategoryUsage;

  private final EntityInsertAdapter<ShowUsage> __insertAdapterOfShowUsage;

  private final EntityInsertAdapter<DefaultCategory> __insertAdapterOfDefaultCategory;

  public UsageDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE makes an insert that breaks a uniqueness constraint a silent no-op instead of an
    // error, so the row already stored for that key is kept unchanged.
    this.__insertAdapterOfCategoryUsage = new EntityInsertAdapter<CategoryUsage>() {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `Table_Category_Usage` (`id`,`name`,`section`,`url`,`ivwTag`,`parentName`,`image`,`dateLastUsed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final CategoryUsage entity) {
        // The id goes into nullif(?, 0): an id of 0 is stored as NULL, leaving the key to the
        // database, while any other id such as 7 is stored as given.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getSection() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSection());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getUrl());
        }
        if (entity.getIvwTag() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getIvwTag());
        }
        if (entity.getParentName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getParentName());
        }
        if (entity.getImage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getImage());
        }
        // The timestamp is bound as a nullable Long, so a date that converts to null is stored as
        // SQL NULL rather than a number.
        final Long _tmp = __converters.dateToTimestamp(entity.getDateLastUsed());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
      }
    };
    // Same pattern for shows with five placeholders; index 4 is sectionId, bound as text, and 5
    // the converted last-used date.
    this.__insertAdapterOfShowUsage = new EntityInsertAdapter<ShowUsage>() {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `Table_Show_Usage` (`id`,`name`,`url`,`sectionId`,`dateLastUsed`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final ShowUsage entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUrl());
        }
        if (entity.getSectionId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSectionId());
        }
        final Long _tmp = __converters.dateToTimestamp(entity.getDateLastUsed());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
      }
    };
    // OR REPLACE differs from the usage adapters: a row that clashes on a unique key is deleted
    // and the new values written, so inserting the same defaults again overwrites them instead of
    // skipping.
    this.__insertAdapterOfDefaultCategory = new EntityInsertAdapter<DefaultCategory>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `Table_Default_Categories` (`id`,`name`,`section`,`url`,`ivwTag`,`parentName`,`image`,`dateCreated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final DefaultCategory entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getSection() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSection());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getUrl());
        }
        if (entity.getIvwTag() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getIvwTag());
        }
        if (entity.getParentName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getParentName());
        }
        if (entity.getImage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getImage());
        }
        // The eighth column for defaults is the creation date, not a last-used date.
        final Long _tmp = __converters.dateToTimestamp(entity.getDateCreated());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
      }
    };
  }

  @Override
  public Object insertCategoryUsage(final CategoryUsage categoryUsage,
      final Continuation<? super Unit> $completion) {
    // The two flags request a writable connection inside a transaction; the call suspends through
    // the continuation and completes with Unit.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCategoryUsage.insert(_connection, categoryUsage);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertShowUsage(final ShowUsage showUsage,
      final Continuation<? super Unit> $completion) {
    // Same suspending write transaction as the category insert, using the show adapter.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfShowUsage.insert(_connection, showUsage);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void insertDefaultCategories(final DefaultCategory[] defaultCategories) {
    // Blocking variant: the calling thread waits, and every element of the array is inserted
    // within the one transaction opened here.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDefaultCategory.insert(_connection, defaultCategories);
      return null;
    });
  }

  @Override
  public void cleanUpLocalUsage(final int minSavedUsage) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The interface's default body runs inside this write transaction, so any DAO calls it makes
      // on this instance share that transaction.
      UsageDao.DefaultImpls.cleanUpLocalUsage(UsageDao_Impl.this, minSavedUsage);
      return Unit.INSTANCE;
    });
  }

  @Override
  public Flow<List<CategoryUsage>> getAllCategories() {
    // Newest first; SQLite sorts NULL below every value, so rows with no dateLastUsed come last in
    // this descending order.
    final String _sql = "SELECT * FROM Table_Category_Usage ORDER BY dateLastUsed DESC";
    // The Flow runs the query once when collected and again whenever the table name listed here is
    // reported as changed, emitting a fresh list each time.
    return FlowUtil.createFlow(__db, false, new String[] {"Table_Category_Usage"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, and a missing column makes
        // the lookup throw rather than read the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "section");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfIvwTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ivwTag");
        final int _columnIndexOfParentName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfDateLastUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateLastUsed");
        final List<CategoryUsage> _result = new ArrayList<CategoryUsage>();
        while (_stmt.step()) {
          final CategoryUsage _item;
          final int _tmpId;
          // SQLite returns integers as long; the id is narrowed to the int the entity takes.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpSection;
          if (_stmt.isNull(_columnIndexOfSection)) {
            _tmpSection = null;
          } else {
            _tmpSection = _stmt.getText(_columnIndexOfSection);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpIvwTag;
          if (_stmt.isNull(_columnIndexOfIvwTag)) {
            _tmpIvwTag = null;
          } else {
            _tmpIvwTag = _stmt.getText(_columnIndexOfIvwTag);
          }
          final String _tmpParentName;
          if (_stmt.isNull(_columnIndexOfParentName)) {
            _tmpParentName = null;
          } else {
            _tmpParentName = _stmt.getText(_columnIndexOfParentName);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfDateLastUsed)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDateLastUsed);
          }
          // A NULL column reaches the converter as a null Long; what DateTime comes back is
          // decided by Converters.
          final DateTime _tmpDateLastUsed = __converters.fromTimestamp(_tmp);
          _item = new CategoryUsage(_tmpId,_tmpName,_tmpSection,_tmpUrl,_tmpIvwTag,_tmpParentName,_tmpImage,_tmpDateLastUsed);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<CategorySummaryView>> getTopCategoriesFilteredByUsage(
      final int topCategoryMinUsage, final int topCategoryLimit) {
    // With topCategoryMinUsage 3 and topCategoryLimit 5, at most five rows whose totalUsage is at
    // least 3 are returned; there is no ORDER BY, so the query does not fix which qualifying rows
    // fill the limit. SQLite treats a negative LIMIT as no limit.
    final String _sql = "SELECT * FROM CategorySummaryView WHERE totalUsage >= ? LIMIT ?";
    // Changes are watched under the view's name CategorySummaryView rather than under a table
    // name.
    return FlowUtil.createFlow(__db, false, new String[] {"CategorySummaryView"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Arguments are bound in placeholder order: first the minimum usage, then the row limit.
        _stmt.bindLong(_argIndex, topCategoryMinUsage);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, topCategoryLimit);
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "section");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfIvwTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ivwTag");
        final int _columnIndexOfParentName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentName");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfLastUsedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUsedDate");
        final int _columnIndexOfTotalUsage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalUsage");
        final List<CategorySummaryView> _result = new ArrayList<CategorySummaryView>();
        while (_stmt.step()) {
          final CategorySummaryView _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpSection;
          if (_stmt.isNull(_columnIndexOfSection)) {
            _tmpSection = null;
          } else {
            _tmpSection = _stmt.getText(_columnIndexOfSection);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpIvwTag;
          if (_stmt.isNull(_columnIndexOfIvwTag)) {
            _tmpIvwTag = null;
          } else {
            _tmpIvwTag = _stmt.getText(_columnIndexOfIvwTag);
          }
          final String _tmpParentName;
          if (_stmt.isNull(_columnIndexOfParentName)) {
            _tmpParentName = null;
          } else {
            _tmpParentName = _stmt.getText(_columnIndexOfParentName);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfLastUsedDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfLastUsedDate);
          }
          final DateTime _tmpLastUsedDate = __converters.fromTimestamp(_tmp);
          final Integer _tmpTotalUsage;
          if (_stmt.isNull(_columnIndexOfTotalUsage)) {
            _tmpTotalUsage = null;
          } else {
            // Unlike the entity ids, totalUsage is kept nullable, so a NULL count becomes a null
            // Integer instead of 0.
            _tmpTotalUsage = (int) (_stmt.getLong(_columnIndexOfTotalUsage));
          }
          // The view row has no id column; the summary is built only from name, section, url, tag,
          // parent, image, date and count.
          _item = new CategorySummaryView(_tmpName,_tmpSection,_tmpUrl,_tmpIvwTag,_tmpParentName,_tmpImage,_tmpLastUsedDate,_tmpTotalUsage);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<ShowUsage>> getAllShows() {
    // Oldest first, the reverse of the category list, so rows with a NULL date come first here.
    final String _sql = "SELECT * FROM Table_Show_Usage ORDER BY dateLastUsed ASC";
    return FlowUtil.createFlow(__db, false, new String[] {"Table_Show_Usage"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfSectionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sectionId");
        final int _columnIndexOfDateLastUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dateLastUsed");
        final List<ShowUsage> _result = new ArrayList<ShowUsage>();
        while (_stmt.step()) {
          final ShowUsage _item;
          final int _tmpId;
          // Same narrowing of the stored long id to int as for categories.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpSectionId;
          if (_stmt.isNull(_columnIndexOfSectionId)) {
            _tmpSectionId = null;
          } else {
            _tmpSectionId = _stmt.getText(_columnIndexOfSectionId);
          }
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfDateLastUsed)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDateLastUsed);
          }
          final DateTime _tmpDateLastUsed = __converters.fromTimestamp(_tmp);
          _item = new ShowUsage(_tmpId,_tmpName,_tmpUrl,_tmpSectionId,_tmpDateLastUsed);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteCategoryUsage(final int minSavedUsage) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Keeps only the rows with the minSavedUsage highest ids, not the most recently used dates.
      // Ids 1 to 10 with minSavedUsage 3 keep 8, 9 and 10 and delete 1 to 7; 0 empties the table,
      // and a negative value keeps every row.
      final String _sql = "DELETE FROM Table_Category_Usage WHERE id NOT IN (SELECT id from Table_Category_Usage ORDER BY id DESC LIMIT ?)";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, minSavedUsage);
        // A DELETE yields no rows, so one step runs it to completion.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteShowUsage(final int minSavedUsage) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Same trimming rule as for categories, applied to the show table by id.
      final String _sql = "DELETE FROM Table_Show_Usage WHERE id NOT IN (SELECT id from Table_Show_Usage ORDER BY id DESC LIMIT ?)";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, minSavedUsage);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // The converter is created directly as a field here, so nothing has to be supplied from outside
  // and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
