package app.news.ui

/**
 * Marks the screen that handles clicks from the main feed (ItemClickHandler mode 1).
 */
interface MainItemClickListener
