/*
 * Room access to saved posts: insert, delete, and flows that emit again whenever the Post table
 * changes.
 */
package com.soltania.fastnews.interfaces

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.soltania.fastnews.model.Post
import kotlinx.coroutines.flow.Flow

@Dao
interface PostDao {
    // Saving a post again replaces the stored copy.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPost(post: Post)

    @Delete
    suspend fun deletePost(post: Post)

    /**
     * Emits the full list again after each change to the table.
     */
    @Query("SELECT * FROM Post")
    fun getAllPosts(): Flow<List<Post>>

    /**
     * Emits null while no saved post has that id.
     */
    @Query("SELECT * FROM Post WHERE id = :id")
    fun getPostById(id: Int): Flow<Post?>
}
