package app.runtime;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import gl.l_2;

import java.io.IOException;

import zk.j_2;

/**
 * Reads a JSON number as Long or Double depending on its text. For example 42 becomes Long 42 and
 * 4.2 becomes Double 4.2. Writing is left to the delegate.
 */
public final class NumberAdapter extends JsonAdapter<Object> {
    private final JsonAdapter<Object> delegate;

    public NumberAdapter(JsonAdapter<Object> jsonAdapter) {
        this.delegate = jsonAdapter;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        Object obj;
        j_2.e(reader, "reader");
        if (reader.peek() != JsonReader.Token.NUMBER) {
            return this.delegate.fromJson(reader);
        }
        String next = reader.nextString();
        j_2.d(next, "next");
        // Numbers with a decimal point become Double, all others Long
        if (l_2.G(next, ".", false, 2, null)) {
            obj = Double.valueOf(Double.parseDouble(next));
        } else {
            // Integers outside the long range, or written with an exponent but no point such as
            // 1e5, make parseLong throw NumberFormatException.
            obj = Long.valueOf(Long.parseLong(next));
        }
        return obj;
    }

    @Override
    public void toJson(JsonWriter writer, Object obj) throws IOException {
        j_2.e(writer, "writer");
        this.delegate.toJson(writer, obj);
    }
}
