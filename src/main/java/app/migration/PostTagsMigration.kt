/*
 * A Room migration whose effect depends on variant: 0 leaves the schema alone, and any other value
 * adds a non-null tags column to Post, with a default that fills the existing rows.
 */
package app.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class PostTagsMigration(startVersion: Int, endVersion: Int, val variant: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        when (variant) {
            // variant 0 needs no schema change
            0 -> {}
            else -> database.execSQL("ALTER TABLE Post ADD COLUMN tags TEXT DEFAULT '' NOT NULL")
        }
    }
}
