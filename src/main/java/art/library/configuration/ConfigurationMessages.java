/*
 * Stores one language's identifier-to-text pairs and answers lookups, returning the identifier
 * when no text exists.
 */
package art.library.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ConfigurationMessages
{
    @JsonProperty("Messages")
    public Map<String, String> messages;

    public ConfigurationMessages()
    {
        messages=new HashMap<String,String>();
    }

    @JsonIgnore
    public String getMessage(String identifier)
    {
        String result=messages.get(identifier);
        // A key mapped to a null value also falls back to the identifier.
        if(result==null)
            return identifier;
        else
            return result;
    }

    @JsonIgnore
    public void sort()
    {
        // Copies the entries into a TreeMap, so later iteration and serialisation follow key
        // order.
        messages=new TreeMap<String,String>(messages);
    }
}
