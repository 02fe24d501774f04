/*
 * Drives the control screen against a pump object that answers the app's GATT commands. Before
 * each test the phone gets one bonded pump, the shadow of every MediaPlayer created is collected,
 * and the control screen is opened. Tests advance simulated time so the app's polling can read
 * values. They then check displayed texts, icon tints, the pump's fields after button presses, the
 * last command string written to the GATT, and the screen after a lost link or Back.
 */
package com.cytevik.hydrostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevik.hydrostation.activities.MainActivity;
import com.cytevik.hydrostation.fragments.MyDeviceFragment;
import com.cytevik.hydrostation.start.Launcher;
import com.cytevik.hydrostation.stubs.PumpControllerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The control screen against the pump controller's stand-in. */
public class ControlTest extends AppTestBase {
    private PumpControllerStandIn pump;
    private MainActivity main;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void openControlScreen() {
        pump = Launcher.phoneWithPump();
        // Collects the shadows of every MediaPlayer created from now on, so a test can see whether
        // a button sound started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        main = startApp();
        Launcher.openControlScreen(main);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /**
     * Counts a view as tinted only when its filter equals a SRC_ATOP filter of the resolved color;
     * another mode, another color or no filter gives false.
     */
    private boolean tinted(int id, int color) {
        return new PorterDuffColorFilter(main.getColor(color), PorterDuff.Mode.SRC_ATOP)
                .equals(((ImageView) main.findViewById(id)).getColorFilter());
    }

    private String lastCommand() {
        // Bytes last written through the first GATT the device opened, decoded as UTF-8, such as
        // gm-0005.
        byte[] written = shadowOf(shadowOf(pump.getDevice()).getBluetoothGatts().get(0)).getLatestWrittenBytes();
        return new String(written, StandardCharsets.UTF_8);
    }

    @Test
    public void choosingTheDeviceConnects() {
        // Right after the device is chosen, before time moves, the status shows the waiting text;
        // one simulated second later it reads Connesso.
        assertEquals(main.getString(R.string.attesa_connessione), text(R.id.tvStatusDevice));
        Launcher.idle(1);
        assertEquals("Stato connessione: Connesso", text(R.id.tvStatusDevice));
        assertEquals("HYD-01", text(R.id.tvDeviceConnect));
    }

    @Test
    public void pollingShowsTheDeviceValues() {
        // Eight simulated seconds let polling read every value: pressure 32 shows as 3.2 bar,
        // current 18 as 1.8 A, and frequency 200 as 40 %.
        Launcher.idle(8);
        assertEquals("3.2 bar", text(R.id.tV_Pressione));
        assertEquals("3.5 bar", text(R.id.tV_PressioneLav));
        assertEquals("1.5bar", text(R.id.tV_dealtaStart));
        assertEquals("40 %", text(R.id.tV_Frequenza));
        assertEquals("1.8 A", text(R.id.tV_Corrente));

        // A changed pressure appears six seconds later, so polling keeps rereading it after the
        // connection is made.
        pump.pressure = 41;
        Launcher.idle(6);
        assertEquals("4.1 bar", text(R.id.tV_Pressione));
    }

    @Test
    public void targetAndDeltaButtonsReachTheDevice() {
        Launcher.idle(8);
        click(R.id.btnIncPressTarget);
        // The press starts a button sound at once, before any time passes.
        assertTrue(players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED));
        Launcher.idle(8);
        // One press moves the target from 35 to 36, shown as 3.6 bar; one delta decrease moves it
        // from 15 to 14, shown as 1.4bar.
        assertEquals(36, pump.target);
        assertEquals("3.6 bar", text(R.id.tV_PressioneLav));

        click(R.id.btnDecDeltaPress);
        Launcher.idle(8);
        assertEquals(14, pump.delta);
        assertEquals("1.4bar", text(R.id.tV_dealtaStart));
    }

    @Test
    public void targetAndDeltaStayInTheirRanges() {
        // At 55 the target does not go higher and at 5 the delta does not go lower; at 20 both
        // stop in the other direction.
        pump.target = 55;
        pump.delta = 5;
        Launcher.idle(8);
        click(R.id.btnIncPressTarget);
        click(R.id.btnDecDeltaPress);
        Launcher.idle(8);
        assertEquals(55, pump.target);
        assertEquals(5, pump.delta);

        pump.target = 20;
        pump.delta = 20;
        Launcher.idle(8);
        click(R.id.btnDecPressTarget);
        click(R.id.btnIncDeltaPress);
        Launcher.idle(8);
        assertEquals(20, pump.target);
        assertEquals(20, pump.delta);
    }

    @Test
    public void powerTurnsTheMotorOffAndOn() {
        Launcher.idle(8);
        assertTrue(tinted(R.id.ibBtnPower, R.color.powerON));
        assertTrue(tinted(R.id.iV_statusDeviceCol, R.color.powerON));

        click(R.id.ibBtnPower);
        Launcher.idle(10);
        assertFalse(pump.motorEnabled);
        assertTrue(tinted(R.id.ibBtnPower, R.color.powerOff));
        assertTrue(tinted(R.id.iV_statusDeviceCol, R.color.orange));

        click(R.id.ibBtnPower);
        Launcher.idle(10);
        assertTrue(pump.motorEnabled);
        assertTrue(tinted(R.id.ibBtnPower, R.color.powerON));
    }

    @Test
    public void powerSendsNothingWhileTheErrorBitIsSet() {
        // With bit 0x0001 set in the error word, Power writes no command starting with sm-0005 and
        // the motor stays on.
        pump.errorWord = 0x0001;
        Launcher.idle(8);
        click(R.id.ibBtnPower);
        Launcher.idle(1);
        assertTrue(pump.motorEnabled);
        assertFalse(lastCommand().startsWith("sm-0005"));
    }

    @Test
    public void motorErrorShowsItsTextAndWarningIcon() {
        pump.errorWord = 0x0001;
        Launcher.idle(8);
        assertEquals("E01 -" + main.getString(R.string.errString_E01), text(R.id.tV_Error));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iV_Error).getVisibility());
        assertTrue(tinted(R.id.iV_Error, R.color.AllarmON));

        // Clearing the error word empties the text and hides the icon again after the next polls.
        pump.errorWord = 0;
        Launcher.idle(8);
        assertEquals("", text(R.id.tV_Error));
        assertEquals(View.GONE, main.findViewById(R.id.iV_Error).getVisibility());
    }

    @Test
    public void errorBitsDecodeToTheirCodes() {
        // Bits 0x0002, 0x0400 and 0x2000 decode to E02, H01 and C01, joined in ascending bit
        // order.
        pump.errorWord = 0x0002 | 0x0400 | 0x2000;
        Launcher.idle(8);
        assertEquals("E02 - " + main.getString(R.string.errString_E02)
                + "H01 - " + main.getString(R.string.errString_H01)
                + "C01 - " + main.getString(R.string.errString_C01), text(R.id.tV_Error));
        // l'ultimo bit acceso decide il colore dell'icona
        assertTrue(tinted(R.id.iV_Error, R.color.warningActivated));
    }

    /**
     * Samples the last written command at three ticks of two seconds each; as a set, it ignores
     * order and repeats.
     */
    private Set<String> threeTicks() {
        Set<String> commands = new HashSet<>();
        for (int tick = 0; tick < 3; tick++) {
            Launcher.idle(2);
            commands.add(lastCommand());
        }
        return commands;
    }

    @Test
    public void pollingCycleSkipsReadingsWhileInError() {
        Launcher.idle(2);
        // Without an error the cycle writes gm-0005, gm-0063 and gm-0061; once bit 0x0001 is set,
        // gm-0011 takes the place of gm-0061.
        assertEquals(Set.of("gm-0005", "gm-0063", "gm-0061"), threeTicks());

        pump.errorWord = 0x0001;
        Launcher.idle(8);
        assertEquals(Set.of("gm-0005", "gm-0063", "gm-0011"), threeTicks());
    }

    @Test
    public void lostLinkShowsDisconnessoAndStopsPolling() {
        Launcher.idle(8);
        // After the link drops the status reads Disconnesso, and a new pressure of 50 is never
        // shown: the screen keeps 3.2 bar.
        pump.dropLink();
        Launcher.idle(1);
        assertEquals("Stato connessione: Disconnesso", text(R.id.tvStatusDevice));
        pump.pressure = 50;
        Launcher.idle(8);
        assertEquals("3.2 bar", text(R.id.tV_Pressione));
    }

    @Test
    public void backDisconnectsAndReturnsToMyDevices() {
        Launcher.idle(3);
        click(R.id.btn_back);
        idle();
        assertTrue(shown(main) instanceof MyDeviceFragment);
        // Back must also close the GATT the device opened.
        assertTrue(shadowOf(shadowOf(pump.getDevice()).getBluetoothGatts().get(0)).isClosed());
    }
}
