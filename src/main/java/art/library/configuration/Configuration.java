/*
 * Holds the active language and a map from language code to message tables, which Jackson reads
 * from a root object named Configuration. Lookups go to the table for the active language or for a
 * given one, and fall back to returning the identifier itself. setLanguage accepts only codes
 * present in the map. sortMessages turns every table into key-ordered form.
 */
package art.library.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Map;

@JsonRootName("Configuration")
public class Configuration
{
    @JsonProperty("Language")
    public String language;

    @JsonProperty("Messages")
    public Map<String,ConfigurationMessages> lmessage = null;

    @JsonIgnore
    public String getMessage(String identifier)
    {
        // Any failure, whether the map is null, the language is absent or the identifier is
        // unknown, returns the identifier unchanged, so callers always get a displayable string.
        try
        {
            return lmessage.get(this.language).getMessage(identifier);
        }
        catch(Exception e)
        {
            return identifier;
        }
    }

    @JsonIgnore
    public String getMessage(String language,String identifier)
    {
        try
        {
            return lmessage.get(language).getMessage(identifier);
        }
        catch(Exception e)
        {
            return identifier;
        }
    }

    @JsonIgnore
    public void setLanguage(String language) throws Exception
    {
        // A null map or a missing language both end at the throw below, and the current language
        // is kept.
        try
        {
            ConfigurationMessages configurationMessages=lmessage.get(language);
            if(configurationMessages!=null)
            {
                this.language=language;
                return;
            }
        }
        catch(Exception e)
        {}
        throw new Exception();
    }

    @JsonIgnore
    public void sortMessages()
    {
        // Each table replaces its own map with a sorted copy.
        for(String key:lmessage.keySet())
        {
            lmessage.get(key).sort();
        }
    }
}
