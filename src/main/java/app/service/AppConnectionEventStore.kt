package app.service

/** The status the service reports. */
data class AppConnectionEventStore(
    val state: String,
    val startedAt: Long,
    val message: String,
    val seq: Long,
)
