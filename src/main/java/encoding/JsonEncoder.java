package encoding;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values as JSON. null, booleans, numbers, strings, collections and maps are written as
 * they are; other values go to the encoder registered for their class (value encoders first, then
 * object encoders, whose fields are wrapped in an object), else to the fallback encoder.
 */
public final class JsonEncoder {
    public final JsonWriter writer;
    private final Map<Class<?>, Encoder> objectEncoders;
    private final Map<Class<?>, Encoder> valueEncoders;
    private final Encoder fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonEncoder(Writer writer, Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders, Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public void encode(Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof CharSequence) {
            writer.value(value.toString());
        } else if (value instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection<?>) value) {
                encode(item);
            }
            writer.endArray();
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            writer.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            valueEncoders.get(value.getClass()).encode(value, this);
        } else if (objectEncoders.containsKey(value.getClass())) {
            writer.beginObject();
            objectEncoders.get(value.getClass()).encode(value, this);
            writer.endObject();
        } else {
            fallbackEncoder.encode(value, this);
        }
    }

    /** Writes one field of the current object; a null value is left out when null values are ignored. */
    public void add(String name, Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return;
        }
        writer.name(name);
        encode(value);
    }

    /** Ends the document; fails when it is incomplete. */
    public void finish() throws IOException {
        writer.close();
    }
}
