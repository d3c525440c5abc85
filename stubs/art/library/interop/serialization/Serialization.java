// Stand-in for the maker's serialization library: deep copies and comparisons through Jackson, fields only.
package art.library.interop.serialization;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class Serialization {

    // Fields of any visibility, no getters or setters; transient fields are skipped.
    private static final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .setVisibility(PropertyAccessor.GETTER, Visibility.NONE)
            .setVisibility(PropertyAccessor.IS_GETTER, Visibility.NONE)
            .setVisibility(PropertyAccessor.SETTER, Visibility.NONE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public static Object clone(Object o) {
        if (o == null) {
            return null;
        }
        try {
            return mapper.readValue(mapper.writeValueAsBytes(o), o.getClass());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot clone " + o.getClass().getName() + ": " + e.getMessage(), e);
        }
    }

    public static boolean equals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return mapper.valueToTree(a).equals(mapper.valueToTree(b));
    }
}
