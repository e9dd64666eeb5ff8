package app.news.ui

/**
 * Marks the screen that handles clicks from a category's post list's more button (PostClickListener 3).
 */
interface BtnMoreClickListener
