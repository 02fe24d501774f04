/*
 * Checks the language choice from end to end. Picking a row in the language list stores its code
 * under selected_language in the MyAppPrefs preferences, finishes MainActivity and starts
 * SplashActivity. The intent that the splash screen starts next brings back a MainActivity in the
 * new language. A second path writes the preference before start, then checks that the home screen
 * and the control screen's status text both come up in that language.
 */
package com.cytevik.hydrostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.activities.SplashActivity;
import com.cytevik.hydrostation.fragments.LinguaFragment;
import com.cytevik.hydrostation.start.Launcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The language is chosen from the menu, saved, and the app restarts in it. */
public class LanguageTest extends AppTestBase {

    /**
     * Reads the device button's label, which is the text of its first child view; the tests use
     * this label as the sign of the current language.
     */
    private static String homeButton(MainActivity main) {
        return ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.btn_device)).getChildAt(0)).getText().toString();
    }

    @Test
    public void choosingALanguageSavesItAndRestartsInIt() {
        MainActivity main = startApp();
        assertEquals("I miei dispositivi", homeButton(main));
        shadowOf(main).clickMenuItem(R.id.pagina_lingua);
        idle();
        assertTrue(shown(main) instanceof LinguaFragment);
        ListView list = main.findViewById(R.id.listViewLang);
        // Six languages are offered, and the row at position 1 is the one that is saved as "en".
        assertEquals(6, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals("en", main.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
                .getString("selected_language", null));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // The splash screen's next started intent is read only after Launcher.idle(2), and that
        // intent then builds the restarted MainActivity.
        Launcher.idle(2);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("My devices", homeButton(restarted));
    }

    @Test
    public void startAppliesTheSavedLanguage() {
        Launcher.phoneWithPump();
        // commit() writes synchronously, so the saved language is in place before startApp creates
        // the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
                .edit().putString("selected_language", "de").commit();
        MainActivity main = startApp();
        assertEquals("Meine Geräte", homeButton(main));
        Launcher.openControlScreen(main);
        Launcher.idle(1);
        assertEquals("Verbindungsstatus: Verbunden",
                ((TextView) main.findViewById(R.id.tvStatusDevice)).getText().toString());
    }
}
