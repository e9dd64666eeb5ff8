package app.news.ui

/**
 * Marks the screen that handles clicks from the main feed's more button (PostClickListener 4).
 */
interface ButtonMoreClickListener
