package codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns values into binary channel messages and back, in a small tagged format: one tag byte per
 * value (null, true, false, Integer, Long, other Number as Double, String, byte[], List, Map),
 * then its data; lengths and counts are 4-byte ints. A null value is a null message.
 *
 * Method channels wrap calls and replies in an envelope list: a call is [method, arguments], a
 * success reply [result], an error reply [code, message, details]; notImplemented replies with a
 * null message. Lists decode as ArrayList and maps as HashMap.
 */
public class BinaryCodec {
    public static final BinaryCodec INSTANCE = new BinaryCodec();

    public ByteBuffer encode(Object value) {
        if (value == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes), value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    public Object decode(ByteBuffer message) {
        return message == null ? null : read(message);
    }

    /** The items of a call or reply envelope. */
    public List<Object> decodeEnvelope(ByteBuffer message) {
        return (List<Object>) decode(message);
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.writeByte(3);
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte(4);
            out.writeLong((Long) value);
        } else if (value instanceof Number) {
            out.writeByte(5);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String || value instanceof byte[]) {
            byte[] data = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            out.writeByte(value instanceof String ? 6 : 7);
            out.writeInt(data.length);
            out.write(data);
        } else if (value instanceof List) {
            out.writeByte(8);
            out.writeInt(((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(9);
            out.writeInt(((Map) value).size());
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static Object read(ByteBuffer in) {
        byte tag = in.get();
        switch (tag) {
            case 0:
                return null;
            case 1:
                return Boolean.TRUE;
            case 2:
                return Boolean.FALSE;
            case 3:
                return in.getInt();
            case 4:
                return in.getLong();
            case 5:
                return in.getDouble();
            case 6:
            case 7: {
                byte[] data = new byte[in.getInt()];
                in.get(data);
                return tag == 6 ? new String(data, StandardCharsets.UTF_8) : data;
            }
            case 8: {
                int size = in.getInt();
                ArrayList<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case 9: {
                int size = in.getInt();
                HashMap<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted: unknown tag " + tag);
        }
    }
}
