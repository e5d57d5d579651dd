/*
 * Supplies the DELETE statement used by OdysseyDao_Impl.delete and binds only the entity's id, so
 * rows are matched by id alone.
 */
package com.tellevo.file.room.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.odyssey.Odyssey

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class OdysseyDeleteAdapter : EntityDeleteOrUpdateAdapter<Odyssey>() {
  protected override fun createQuery(): String = "DELETE FROM `Odyssey` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: Odyssey) {
    statement.bindLong(1, entity.id)
  }
}
