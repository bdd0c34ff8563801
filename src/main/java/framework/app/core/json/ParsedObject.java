package framework.app.core.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

/**
 * JSON 对象(关卡文件)，用 libGDX 的 JsonReader 解析；数字也可以写成字符串("100")。
 */
public class ParsedObject {

    final JsonValue json;

    public ParsedObject() {
        json = new JsonValue(JsonValue.ValueType.object);
    }

    public ParsedObject(String text) throws ParseException {
        try {
            json = new JsonReader().parse(text);
        } catch (RuntimeException e) {
            throw new ParseException(e);
        }
        if (json == null || !json.isObject()) {
            throw new ParseException("not a JSON object");
        }
    }

    ParsedObject(JsonValue json) {
        this.json = json;
    }

    private JsonValue get(String key) throws ParseException {
        JsonValue value = json.get(key);
        if (value == null) {
            throw new ParseException("no value for \"" + key + "\"");
        }
        return value;
    }

    public Object getValue(String key) throws ParseException {
        return toObject(get(key));
    }

    public int getInt(String key) throws ParseException {
        return toInt(get(key));
    }

    public ParsedObject getObject(String key) throws ParseException {
        JsonValue value = get(key);
        if (!value.isObject()) {
            throw new ParseException("\"" + key + "\" is not an object");
        }
        return new ParsedObject(value);
    }

    public ParsedArray getArray(String key) throws ParseException {
        JsonValue value = get(key);
        if (!value.isArray()) {
            throw new ParseException("\"" + key + "\" is not an array");
        }
        return new ParsedArray(value);
    }

    public ParsedObject put(String key, Object value) throws ParseException {
        json.remove(key);
        json.addChild(key, toJson(value));
        return this;
    }

    @Override
    public String toString() {
        return json.toJson(JsonWriter.OutputType.json);
    }

    static Object toObject(JsonValue value) {
        if (value.isObject()) {
            return new ParsedObject(value);
        } else if (value.isArray()) {
            return new ParsedArray(value);
        } else if (value.isDouble()) {
            return value.asDouble();
        } else if (value.isLong()) {
            return value.asLong();
        } else if (value.isBoolean()) {
            return value.asBoolean();
        }
        return value.asString();
    }

    static int toInt(JsonValue value) throws ParseException {
        if (value.isNumber()) {
            return value.asInt();
        }
        try {
            return (int) Double.parseDouble(value.asString());
        } catch (RuntimeException e) {
            throw new ParseException(e);
        }
    }

    static JsonValue toJson(Object value) throws ParseException {
        if (value instanceof ParsedObject) {
            return ((ParsedObject) value).json;
        } else if (value instanceof ParsedArray) {
            return ((ParsedArray) value).json;
        } else if (value instanceof String) {
            return new JsonValue((String) value);
        } else if (value instanceof Float || value instanceof Double) {
            return new JsonValue(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            return new JsonValue(((Number) value).longValue());
        } else if (value instanceof Boolean) {
            return new JsonValue((Boolean) value);
        }
        throw new ParseException("can not write " + value);
    }
}
