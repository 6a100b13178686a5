package encoding;

import java.io.IOException;

/** Writes one value through a JsonEncoder: a value encoder writes a single value, an object encoder the fields of an object. */
public interface Encoder {
    void encode(Object value, JsonEncoder out) throws IOException;
}
