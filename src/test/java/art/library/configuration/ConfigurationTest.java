/*
 * Checks that Configuration, read from JSON with Jackson, picks messages by its current language,
 * switches language only to one it holds, sorts a language's messages and falls back to the
 * identifier when a message or a language is missing.
 */
package art.library.configuration;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigurationTest {

    private Configuration configuration;

    @BeforeEach
    void read() throws Exception {
        // The "en" map holds Stop, Play and Next while "es" holds only Stop, so Play has to be
        // asked of "en" by name.
        configuration = new ObjectMapper().readValue("{\"Language\":\"en\",\"Messages\":{"
                + "\"en\":{\"Messages\":{\"Stop\":\"Halt\",\"Play\":\"Run\",\"Next\":\"Go on\"}},"
                + "\"es\":{\"Messages\":{\"Stop\":\"Parar\"}}}}", Configuration.class);
    }

    @Test
    void messagesByLanguageSwitchingAndSorting() throws Exception {
        assertEquals("Halt", configuration.getMessage("Stop"));
        // After the switch the same identifier gives the Spanish text, while the two-argument
        // lookup still reaches any language.
        configuration.setLanguage("es");
        assertEquals("Parar", configuration.getMessage("Stop"));
        assertEquals("Run", configuration.getMessage("en", "Play"));
        // Sorting is expected to reorder the keys of each map alphabetically, here Next, Play,
        // Stop, and to keep every value with its key.
        configuration.sortMessages();
        Map<String, String> messages = configuration.lmessage.get("en").messages;
        assertEquals(List.of("Next", "Play", "Stop"), List.copyOf(messages.keySet()));
        assertEquals(Map.of("Stop", "Halt", "Play", "Run", "Next", "Go on"), messages);
    }

    @Test
    void unknownIdentifierFallsBackToIdentifier() {
        // Pause is in neither map, so the identifier itself comes back.
        assertEquals("Pause", configuration.getMessage("Pause"));
    }

    @Test
    void unknownLanguageIsRefusedAndLanguageKept() {
        // French has no map, so the switch throws and the language and lookups stay as before.
        assertThrows(Exception.class, () -> configuration.setLanguage("fr"));
        assertEquals("en", configuration.language);
        assertEquals("Halt", configuration.getMessage("Stop"));
    }

    @Test
    void messageForMissingLanguageFallsBackToIdentifier() {
        // An explicit language with no map gives back the identifier rather than failing.
        assertEquals("Stop", configuration.getMessage("fr", "Stop"));
    }
}
