// Stand-in for kotlinx.serialization's JsonException: a serialization error with a message.
package G5

import kotlinx.serialization.SerializationException

class d(message: String) : SerializationException(message)
