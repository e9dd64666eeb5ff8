package app.news.ui

/**
 * Marks the screen that handles clicks from a category's post list (ItemClickHandler mode 0).
 */
interface ItemClickListener
