package util;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

/** Parses JSON payload text into a JSON element. */
public final class PayloadParser {
    public static final PayloadParser INSTANCE = new PayloadParser();

    public JsonElement parse(String payload) {
        return Json.Default.parseToJsonElement(payload);
    }
}
