package app.news.ui

/**
 * Marks the screen that handles clicks from the related posts of the detail screen (ItemClickHandler mode 2).
 */
interface DetailItemClickListener
