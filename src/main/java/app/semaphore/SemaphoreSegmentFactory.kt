package app.semaphore

// Creates the segment with the given id that follows prev.
internal object SemaphoreSegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    /**
     * The third constructor argument is always 0 for segments made here.
     */
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)
}
