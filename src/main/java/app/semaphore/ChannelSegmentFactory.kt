package app.semaphore

// Creates the segment with the given id that follows prev.
internal object ChannelSegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    /**
     * Builds the same SemaphoreSegment as SemaphoreSegmentFactory, with third argument 0.
     */
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)
}
