package app.news.ui

/**
 * Marks the screen that handles clicks from the bookmarks' delete button (PostClickListener 5).
 */
interface DeletedListener
