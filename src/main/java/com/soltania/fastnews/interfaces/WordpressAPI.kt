/*
 * Declares the site's REST endpoints as suspend Retrofit GET calls, each path resolved relative to
 * the base URL.
 */
package com.soltania.fastnews.interfaces

import com.soltania.fastnews.model.Category
import com.soltania.fastnews.model.Page
import com.soltania.fastnews.model.Post
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The WordPress REST API. _embed adds the featured media that Post.featuredImageUrl reads.
 */
interface WordpressAPI {
    @GET("wp-json/wp/v2/posts?_embed")
    suspend fun getWpPosts(@Query("page") page: Int): List<Post>

    /**
     * page is 1-based in WordPress, and perPage sets how many posts one page holds.
     */
    @GET("wp-json/wp/v2/posts?_embed")
    suspend fun getPostsByCategory(
        @Query("categories") category: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): List<Post>

    /**
     * Only one page of at most 100 categories is requested.
     */
    @GET("wp-json/wp/v2/categories?per_page=100")
    suspend fun getCategories(): List<Category>

    /**
     * WordPress reads tags as a comma-separated id list and matches posts that have any of them.
     */
    @GET("wp-json/wp/v2/posts?_embed")
    suspend fun getRelatedPosts(@Query("tags") tags: String): List<Post>

    @GET("wp-json/wp/v2/posts/{id}?_embed")
    suspend fun getWpPostById(@Path("id") id: Int): Post

    /**
     * Pages are requested without _embed.
     */
    @GET("wp-json/wp/v2/pages/{id}")
    suspend fun getPagesById(@Path("id") id: Int): Page
}
