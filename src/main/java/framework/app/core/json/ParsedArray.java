package framework.app.core.json;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

/**
 * JSON 数组，与 ParsedObject 一起使用。
 */
public class ParsedArray {

    final JsonValue json;

    public ParsedArray() {
        json = new JsonValue(JsonValue.ValueType.array);
    }

    ParsedArray(JsonValue json) {
        this.json = json;
    }

    public int length() {
        return json.size;
    }

    private JsonValue get(int index) throws ParseException {
        JsonValue value = json.get(index);
        if (value == null) {
            throw new ParseException("no value at " + index);
        }
        return value;
    }

    public String getString(int index) throws ParseException {
        JsonValue value = get(index);
        if (!value.isValue()) {
            throw new ParseException("no text at " + index);
        }
        return value.asString();
    }

    public int getInt(int index) throws ParseException {
        return ParsedObject.toInt(get(index));
    }

    public ParsedArray add(Object value) throws ParseException {
        json.addChild(ParsedObject.toJson(value));
        return this;
    }

    @Override
    public String toString() {
        return json.toJson(JsonWriter.OutputType.json);
    }
}
