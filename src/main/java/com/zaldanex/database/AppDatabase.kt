/*
 * Builds one process-wide Room database over the category, post, prompt and sync-metadata tables,
 * and exposes a DAO for each. Callers go through getDatabase, which creates the instance under a
 * lock on first use and returns the cached one after that.
 */
package com.zaldanex.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zaldanex.database.dao.CategoryDao
import com.zaldanex.database.dao.PostDao
import com.zaldanex.database.dao.PromptDao
import com.zaldanex.database.dao.SyncMetadataDao
import com.zaldanex.database.entities.CategoryEntity
import com.zaldanex.database.entities.PostEntity
import com.zaldanex.database.entities.PromptEntity
import com.zaldanex.database.entities.SyncMetadataEntity

@Database(
    entities = [
        CategoryEntity::class,
        PostEntity::class,
        PromptEntity::class,
        SyncMetadataEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    
    abstract fun categoryDao(): CategoryDao
    abstract fun postDao(): PostDao
    abstract fun promptDao(): PromptDao
    abstract fun syncMetadataDao(): SyncMetadataDao
    
    companion object {
        /**
         * Volatile, so a thread that reads outside the lock sees an instance another thread has
         * published.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "zaldanex_local_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
