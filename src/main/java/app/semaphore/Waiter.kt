/*
 * Wraps the owner that a semaphore waiter stands for; owner may be null.
 */
package app.semaphore

class Waiter(val owner: Any?)
