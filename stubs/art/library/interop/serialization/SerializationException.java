// Stand-in for the maker's serialization library: the checked error of a failed server call or conversion.
package art.library.interop.serialization;

public class SerializationException extends Exception {

    public SerializationException(String message) {
        super(message);
    }
}
