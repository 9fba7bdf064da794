package app.facade;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps an index into the sorted keys to the string form of that key's value.
 */
public final class SignatureParamMapper extends Lambda implements Function1 {
    /**
     * The map and keys are held as passed in; changes to either after construction show in later
     * calls.
     */
    public final Map<String, Object> map;
    public final List<String> keys;

    public SignatureParamMapper(Map<String, ? extends Object> map, List<String> keys) {
        super(1);
        this.map = (Map<String, Object>) map;
        this.keys = keys;
    }

    @Override
    public Object invoke(Object position) {
        // The index must be within the keys list; a missing value renders as "null".
        int index = ((Number) position).intValue();
        return String.valueOf((Object) this.map.get(this.keys.get(index)));
    }
}
