package com.pelriren.softpos.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase.Callback
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import reflection.ReflectionHelper
import com.pelriren.softpos.SoftPosHelpers
import orion.acquila.libra.core.BiasSeed
import orion.acquila.libra.core.CardDaoImpl
import orion.acquila.libra.core.CharTable
import orion.acquila.libra.core.CipherSeed
import orion.acquila.libra.core.CodePointReader
import orion.acquila.libra.core.DualKeyDecoder
import orion.acquila.libra.core.KeyTable
import orion.acquila.libra.core.LiteralDecoder
import orion.acquila.libra.core.MaskSeed
import orion.acquila.libra.core.OffsetSeed
import orion.acquila.libra.core.PairedKeyDecoder
import orion.acquila.libra.core.PivotSeed
import orion.acquila.libra.core.RecordRepository
import orion.acquila.libra.core.SaltSeed
import orion.acquila.libra.core.ShiftSeed
import orion.acquila.libra.core.SingleKeyDecoder
import orion.acquila.libra.core.SoftPosOpenDelegate
import orion.acquila.libra.core.StringUnscrambler
import orion.acquila.libra.core.TextUnmasker
import orion.acquila.libra.core.TwistSeed

@Suppress("unchecked_cast", "DEPRECATION")
public class SoftPosDatabase_Impl : SoftPosDatabase() {
  private val _softPosDao: Lazy<RecordRepository> = lazy {
    CardDaoImpl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _delegate = SoftPosOpenDelegate(this, 17)
    // The hashes are decoded at runtime.
    val _identityHash: String = TextUnmasker.unmask("", (OffsetSeed.value() xor 0x7d81).toShort())
    val _legacyHash: String = run {
      val _key: Short = (BiasSeed.value() xor 0x2441).inv().toShort()
      val _chars = IntArray(32)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        val _number: Int = _table.toNumber(_codePoint)
        val _doubled: Int = _key.toInt() + _key.toInt()
        _chars[_index] = ReflectionHelper.combine(_doubled and _index, _doubled or _index, _number, _table)
        _index++
      }
      String(_chars, 0, _index)
    }
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, _delegate, _identityHash, _legacyHash)
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    // The table names are decoded at runtime.
    val _tableNames: Array<String> = Array(11) { "" }
    _tableNames[9] = run {
      val _offset: Short = (SaltSeed.value() xor 0x6353).toShort()
      val _shift: Short = (SaltSeed.value() xor 0x7090).toShort()
      val _chars = IntArray(16)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        val _number: Int = _table.toNumber(_codePoint)
        val _sum: Int = _offset.toInt() + _index
        _chars[_index] = ReflectionHelper.combineShifted(_sum and _number, _number or _sum, _shift, _table)
        _index++
      }
      String(_chars, 0, _index)
    }
    _tableNames[10] = run {
      val _key: Short = (BiasSeed.value() xor 0x51c0).inv().toShort()
      val _chars = IntArray(16)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        _chars[_index] = _table.toChar(_table.toNumber(_codePoint) - (_key.toInt() xor _index))
        _index++
      }
      String(_chars, 0, _index)
    }
    _tableNames[0] = StringUnscrambler.unscramble("", (TwistSeed.value() xor 0x5d4c).toShort())
    _tableNames[1] = run {
      val _key: Short = (ShiftSeed.value() xor 0x237a).inv().toShort()
      val _scale: Short = (ShiftSeed.value() xor 0x2400).inv().toShort()
      val _chars = IntArray(13)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        val _number: Int = _table.toNumber(_codePoint)
        val _keys: ShortArray = KeyTable.keys
        val _rowKey: Short = _keys[_index % _keys.size]
        val _mask: Int = _rowKey.toInt() xor (_key.toInt() + _key.toInt() + _index * _scale.toInt())
        _chars[_index] = _table.toChar(_mask + _number)
        _index++
      }
      String(_chars, 0, _index)
    }
    _tableNames[2] = run {
      val _key: Short = (ShiftSeed.value() xor 0x23ae).inv().toShort()
      val _chars = IntArray(20)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        val _number: Int = _table.toNumber(_codePoint)
        val _tripled: Int = _key.toInt() + _key.toInt() + _key.toInt()
        _chars[_index] = ReflectionHelper.combine(_tripled, _index, _number, _table)
        _index++
      }
      String(_chars, 0, _index)
    }
    _tableNames[3] = run {
      val _key: Short = (ShiftSeed.value() xor 0xffffa096.toInt()).toShort()
      val _chars = IntArray(24)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        val _number: Int = _table.toNumber(_codePoint)
        _chars[_index] = _table.toChar((_index xor _key.toInt()) + _number)
        _index++
      }
      String(_chars, 0, _index)
    }
    _tableNames[4] = run {
      val _key: Short = (OffsetSeed.value() xor 0x6281).toShort()
      val _chars = IntArray(19)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        val _number: Int = _table.toNumber(_codePoint)
        val _keys: ShortArray = KeyTable.keys
        val _rowKey: Short = _keys[_index % _keys.size]
        _chars[_index] = _table.toChar(_number - (_rowKey.toInt() xor (_key.toInt() + _index)))
        _index++
      }
      String(_chars, 0, _index)
    }
    _tableNames[5] = DualKeyDecoder.decode("", (OffsetSeed.value() xor 0x5b08).toShort(), (OffsetSeed.value() xor 0x140c).toShort())
    _tableNames[6] = SingleKeyDecoder.decode("", (BiasSeed.value() xor 0xffff9a85.toInt()).toShort())
    _tableNames[7] = run {
      val _key: Short = (ShiftSeed.value() xor 0x15c).inv().toShort()
      val _scale: Short = (ShiftSeed.value() xor 0x5195).inv().toShort()
      val _chars = IntArray(15)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        _chars[_index] = ReflectionHelper.combineScaled(_key.toInt(), _index, _table.toNumber(_codePoint), _scale, _table)
        _index++
      }
      String(_chars, 0, _index)
    }
    _tableNames[8] = run {
      val _key: Short = (OffsetSeed.value() xor 0x636f).toShort()
      val _chars = IntArray(18)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        val _number: Int = _table.toNumber(_codePoint)
        val _keys: ShortArray = KeyTable.keys
        val _rowKey: Short = _keys[_index % _keys.size]
        val _mask: Int = _rowKey.toInt() xor (_key.toInt() + _key.toInt() + _index)
        _chars[_index] = _table.toChar(_mask + _number)
        _index++
      }
      String(_chars, 0, _index)
    }
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, *_tableNames)
  }

  public override fun clearAllTables() {
    // The statements are decoded at runtime.
    val _afterCommitSql: String = run {
      val _key: Short = (MaskSeed.value() xor 0x5114).inv().toShort()
      val _chars = IntArray(6)
      val _reader = CodePointReader("")
      var _index = 0
      while (_reader.hasNext()) {
        val _codePoint: Int = _reader.nextCodePoint()
        val _table: CharTable = CharTable.forCodePoint(_codePoint)
        val _number: Int = _table.toNumber(_codePoint)
        _chars[_index] = _table.toChar((_index xor _key.toInt()) + _number)
        _index++
      }
      String(_chars, 0, _index)
    }
    val _closingQuery: String = LiteralDecoder.decode("", (SaltSeed.value() xor 0x3e0b).toShort())
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      var _sql: String = run {
        val _firstKey: Short = (CipherSeed.value() xor 0xffffc8f5.toInt()).toShort()
        val _secondKey: Short = (CipherSeed.value() xor 0xfffff6a8.toInt()).toShort()
        val _chars = IntArray(31)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          _chars[_index] = SoftPosHelpers.mixChar(_firstKey, _index, _table.toNumber(_codePoint), _secondKey, _table)
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = run {
        val _key: Short = (OffsetSeed.value() xor 0x4062).toShort()
        val _chars = IntArray(27)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          _chars[_index] = ReflectionHelper.combine(_key.toInt() and _index, _key.toInt() or _index, _table.toNumber(_codePoint), _table)
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = run {
        val _key: Short = (ShiftSeed.value() xor 0x7ab3).inv().toShort()
        val _scale: Short = (ShiftSeed.value() xor 0xffffbe49.toInt()).toShort()
        val _chars = IntArray(34)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          _chars[_index] = ReflectionHelper.combineScaled(_key.toInt() and _index, _key.toInt() or _index, _table.toNumber(_codePoint), _scale, _table)
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = run {
        val _key: Short = (ShiftSeed.value() xor 0x2b0e).inv().toShort()
        val _chars = IntArray(38)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          val _number: Int = _table.toNumber(_codePoint)
          val _keys: ShortArray = KeyTable.keys
          val _rowKey: Short = _keys[_index % _keys.size]
          val _mask: Int = _rowKey.toInt() xor (_key.toInt() + _key.toInt() + _index)
          _chars[_index] = _table.toChar(_mask + _number)
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = TextUnmasker.unmask("", (ShiftSeed.value() xor 0x706e).inv().toShort())
      _db.execSQL(_sql)
      _sql = run {
        val _key: Short = (PivotSeed.value() xor 0x7c5f).inv().toShort()
        val _chars = IntArray(36)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          _chars[_index] = SoftPosHelpers.offsetChar(_key, _key, _index, _table.toNumber(_codePoint), _table)
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = run {
        val _offset: Short = (BiasSeed.value() xor 0x292b).inv().toShort()
        val _scale: Short = (BiasSeed.value() xor 0xffffbbd8.toInt()).toShort()
        val _chars = IntArray(25)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          val _number: Int = _table.toNumber(_codePoint)
          val _keys: ShortArray = KeyTable.keys
          val _rowKey: Short = _keys[_index % _keys.size]
          val _shifted: Int = _index * _scale.toInt() + _offset.toInt()
          _chars[_index] = _table.toChar(_number - (_rowKey.toInt() xor _shifted))
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = run {
        val _offset: Short = (MaskSeed.value() xor 0x755a).inv().toShort()
        val _scale: Short = (MaskSeed.value() xor 0x19bd).inv().toShort()
        val _chars = IntArray(29)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          val _number: Int = _table.toNumber(_codePoint)
          val _scaled: Int = _index * _scale.toInt()
          _chars[_index] = _table.toChar(_number - (_scaled xor _offset.toInt()))
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = run {
        val _base: Short = (OffsetSeed.value() xor 0x5208).toShort()
        val _extra: Short = (OffsetSeed.value() xor 0x43b4).toShort()
        val _chars = IntArray(32)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          val _number: Int = _table.toNumber(_codePoint)
          _chars[_index] = _table.toChar(_base.toInt() + _index + _number + _extra.toInt())
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = run {
        val _key: Short = (ShiftSeed.value() xor 0x7dc7).inv().toShort()
        val _chars = IntArray(30)
        val _reader = CodePointReader("")
        var _index = 0
        while (_reader.hasNext()) {
          val _codePoint: Int = _reader.nextCodePoint()
          val _table: CharTable = CharTable.forCodePoint(_codePoint)
          val _number: Int = _table.toNumber(_codePoint)
          _chars[_index] = _table.toChar(_key.toInt() + _index + _number)
          _index++
        }
        String(_chars, 0, _index)
      }
      _db.execSQL(_sql)
      _sql = PairedKeyDecoder.decode("", (BiasSeed.value() xor 0x2809).inv().toShort(), (BiasSeed.value() xor 0x4612).inv().toShort())
      _db.execSQL(_sql)
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query(_closingQuery).close()
      if (!_db.inTransaction()) {
        _db.execSQL(_afterCommitSql)
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(RecordRepository::class.java, CardDaoImpl.getEntityClasses())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: Set<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  public override fun getSoftPosDao(): RecordRepository = _softPosDao.value

  // Routes by operation code as the database's own dispatcher does.
  public override fun dispatch(op: Int, vararg args: Any?): Any? = SoftPosDatabase.dispatchDatabase(op, *args)

  // The open delegate (another package) reaches the database's protected state through these.
  public companion object {
    @JvmStatic
    public fun getCallbacks(db: SoftPosDatabase_Impl): List<Callback>? = db.mCallbacks

    @JvmStatic
    public fun setDatabase(db: SoftPosDatabase_Impl, database: SupportSQLiteDatabase): SupportSQLiteDatabase {
      db.mDatabase = database
      return database
    }

    @JvmStatic
    public fun initInvalidationTracker(db: SoftPosDatabase_Impl, database: SupportSQLiteDatabase) {
      db.internalInitInvalidationTracker(database)
    }
  }
}
