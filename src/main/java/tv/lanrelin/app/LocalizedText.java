package tv.lanrelin.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * <p>This class is used to localise the string passed to it through a
 * translation .xml file. The default is English unless otherwise by the user.
 * .xml files correspond to language codes eg 'fr' for France and 'de' for
 * Germany. If the string is not translatable then the string is returned.</p>
 */

public class LocalizedText {

    /**
     * This method deals with taking the string that was passed to it and finds
     * a translation in the .xml files.
     *
     * @param stringKey - String to be translated
     * @return String in the correct language, if untranslatable will return
     * string
     */
    public static String translate(String stringKey) {

        // This line strips out any spaces. This will allow strings
        // like "VO 2 Max." to be translated.
        
        String sanitisedKey = stringKey.replaceAll("\\s+", "");

        // Find the translation by looking for the assigned translation
        // in the .xml file (loaded based on mobile phone settings).
        
        int id = LanreLin.getContext().getResources()
                .getIdentifier(sanitisedKey, "string",
                        LanreLin.getContext().getPackageName());

        // If the string can be translated.

        if (id != 0) {
            // getIdentifier gives 0 when no string resource has this name, so only a real id gets
            // here. getString can still throw NotFoundException. Both failure paths return the
            // unsanitised key, so "VO 2 Max." comes back with its spaces rather than as "VO2Max.".
            try {

                // Return the translated string.
                
                // Must be surrounded by try because of error thrown.

                return LanreLin.getContext().getResources().getString(id);

            } catch (Resources.NotFoundException e) {

                // Return the untranslated version of the string
                // and report error.
                
                System.err.println("Localisation: Failed to retrieve string"
                        + " for id '" + id + "' of key '" + stringKey + "'");
            }
        } else {

            // If string can't be translated return original string.

            System.err.println("ID for key '" + stringKey + "' is 0.");
        }

        // Return the untranslated version of the string.

        return stringKey;
    }

    /**
     * This method returns the language code of the device.
     *
     * @return language code en/fr/es/de/etc
     */
    public static String getLanguageCode() {

        // Fetch the android context.

        Context c = MyApplication.getAppContext();

        // Fetch the phone settings.

        Configuration conf = c.getResources().getConfiguration();

        // This reads the configuration from MyApplication's context, while translate reads
        // resources through LanreLin's context. The result is the bare lowercase language part of
        // the first locale, such as "fr", with no country suffix.
        return conf.locale.getLanguage();
    }
}
