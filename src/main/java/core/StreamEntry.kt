package core

/** A camera stream and the stream use case it is set up for. */
class StreamEntry(val useCase: UseCase) {
    /** A stream use case id, as listed in CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES. */
    class UseCase(private val id: Long) {
        fun value(): Long = id
    }
}
