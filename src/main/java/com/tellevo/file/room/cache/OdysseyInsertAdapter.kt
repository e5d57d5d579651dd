/*
 * Supplies the INSERT OR REPLACE statement used by OdysseyDao_Impl's insert and insertAll, and
 * binds an Odyssey's 21 fields to its placeholders in column order. Nullable fields are bound as
 * SQL NULL when null, and Int fields are widened to Long, so the DAO's reads, with their isNull
 * checks and toInt, recover the values written.
 */
package com.tellevo.file.room.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.odyssey.Odyssey

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class OdysseyInsertAdapter : EntityInsertAdapter<Odyssey>() {
  /**
   * Placeholder n fills the nth column listed, so the bind calls below must keep that order.
   * nullif(?, 0) turns an id of 0 into NULL, which makes SQLite assign a fresh id when id is the
   * table's integer primary key; any other id is inserted as given. OR REPLACE means a row that
   * conflicts on a unique constraint, such as one with the same id, is deleted and replaced
   * instead of raising an error.
   */
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Odyssey` (`id`,`p`,`na`,`s`,`bs`,`bn`,`u`,`g`,`t`,`mo`,`n`,`a`,`m`,`c`,`l`,`d`,`rd`,`i`,`ba`,`f`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: Odyssey) {
    // id is non-nullable and always bound; 0 is the value that nullif treats as no id.
    statement.bindLong(1, entity.id)
    val _tmpPayload: ByteArray? = entity.p
    // Binding NULL rather than 0 is what lets the readers' isNull checks return null for this
    // field.
    if (_tmpPayload == null) {
      statement.bindNull(2)
    } else {
      statement.bindBlob(2, _tmpPayload)
    }
    val _tmpNameBlob: ByteArray? = entity.na
    if (_tmpNameBlob == null) {
      statement.bindNull(3)
    } else {
      statement.bindBlob(3, _tmpNameBlob)
    }
    val _tmpStartTime: Long? = entity.s
    if (_tmpStartTime == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpStartTime)
    }
    val _tmpBestScore: Long? = entity.bs
    if (_tmpBestScore == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpBestScore)
    }
    val _tmpBonus: Long? = entity.bn
    if (_tmpBonus == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpBonus)
    }
    val _tmpUpdatedAt: Long? = entity.u
    if (_tmpUpdatedAt == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpUpdatedAt)
    }
    val _tmpGoal: Long? = entity.g
    if (_tmpGoal == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpGoal)
    }
    val _tmpType: Int? = entity.t
    if (_tmpType == null) {
      statement.bindNull(9)
    } else {
      // toLong widens the Int without changing its value; the readers narrow it back with toInt.
      statement.bindLong(9, _tmpType.toLong())
    }
    val _tmpMode: Int? = entity.mo
    if (_tmpMode == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpMode.toLong())
    }
    val _tmpCount: Long? = entity.n
    if (_tmpCount == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, _tmpCount)
    }
    val _tmpAmount: Long? = entity.a
    if (_tmpAmount == null) {
      statement.bindNull(12)
    } else {
      statement.bindLong(12, _tmpAmount)
    }
    val _tmpOrder: Long? = entity.m
    if (_tmpOrder == null) {
      statement.bindNull(13)
    } else {
      statement.bindLong(13, _tmpOrder)
    }
    val _tmpCost: Long? = entity.c
    if (_tmpCost == null) {
      statement.bindNull(14)
    } else {
      statement.bindLong(14, _tmpCost)
    }
    val _tmpLevel: Int? = entity.l
    if (_tmpLevel == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, _tmpLevel.toLong())
    }
    val _tmpDuration: Long? = entity.d
    if (_tmpDuration == null) {
      statement.bindNull(16)
    } else {
      statement.bindLong(16, _tmpDuration)
    }
    val _tmpRouteDistance: Long? = entity.rd
    if (_tmpRouteDistance == null) {
      statement.bindNull(17)
    } else {
      statement.bindLong(17, _tmpRouteDistance)
    }
    val _tmpIndex: Long? = entity.i
    if (_tmpIndex == null) {
      statement.bindNull(18)
    } else {
      statement.bindLong(18, _tmpIndex)
    }
    val _tmpBaseline: Int? = entity.ba
    if (_tmpBaseline == null) {
      statement.bindNull(19)
    } else {
      statement.bindLong(19, _tmpBaseline.toLong())
    }
    val _tmpFactor: Long? = entity.f
    if (_tmpFactor == null) {
      statement.bindNull(20)
    } else {
      statement.bindLong(20, _tmpFactor)
    }
    val _tmpColor: Long? = entity.color
    if (_tmpColor == null) {
      statement.bindNull(21)
    } else {
      statement.bindLong(21, _tmpColor)
    }
  }
}
