package com.soltania.fastnews.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.soltania.fastnews.interfaces.PostDao
import com.soltania.fastnews.model.Converters
import com.soltania.fastnews.model.Post

/**
 * Version 2 added the tags column; PostTagsMigration upgrades a version 1 file.
 */
@Database(entities = [Post::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun postDao(): PostDao
}
