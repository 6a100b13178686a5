/*
 * Overrides BinaryCodec's encode, decode and decodeEnvelope so messages travel as JSON text
 * instead of tagged bytes. MethodChannelMessenger calls the same three methods with either codec.
 */
package codec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Messages as UTF-8 JSON text, with BinaryCodec's envelopes as JSON arrays. Decoded objects and
 * arrays stay JSONObject and JSONArray (call arguments too); JSON null decodes as null.
 */
public final class JsonCodec extends BinaryCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    @Override
    public ByteBuffer encode(Object value) {
        if (value == null) {
            return null;
        }
        Object json = JSONObject.wrap(value);
        // JSONObject.wrap turns maps and collections into JSONObject and JSONArray but leaves a
        // String as it is, so a String is quoted here to be valid JSON. For example, hi becomes
        // "hi".
        String text = json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Reading the remaining bytes moves the buffer's position to its limit.
        byte[] data = new byte[message.remaining()];
        message.get(data);
        try {
            Object value = new JSONTokener(new String(data, StandardCharsets.UTF_8)).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public List<Object> decodeEnvelope(ByteBuffer message) {
        JSONArray array = (JSONArray) decode(message);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // isNull is also true for JSONObject.NULL, so an item such as a null error detail
            // comes back as null. A message that is not a JSON array fails at the cast, and a null
            // message fails at array.length().
            items.add(array.isNull(i) ? null : array.opt(i));
        }
        return items;
    }
}
