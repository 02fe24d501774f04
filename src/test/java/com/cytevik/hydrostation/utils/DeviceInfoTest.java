/*
 * Checks how DeviceInfo decodes the motor status word, how the load setters treat -1, and how
 * motor current maps to percentage steps.
 */
package com.cytevik.hydrostation.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The status word's bits, the guards of the load setters and the current's percentages. */
public class DeviceInfoTest {
    private final DeviceInfo info = new DeviceInfo("HYD-01");

    @Test
    public void statusWordBitsGiveRunDisabledAndError() {
        // 0x6000 sets bits 13 and 14. Bit 13 gives run 1, and bit 14 gives enable 0 because that
        // bit marks the motor as disabled. 0x8000 sets only bit 15, so enable is 1, run is 0 and
        // error is 1.
        info.setStatusWord(0x6000);
        assertEquals(0, info.getMotorEnable());
        assertEquals(1, info.getMotorRun());
        assertEquals(0, info.getMotorError());

        info.setStatusWord(0x8000);
        assertEquals(1, info.getMotorEnable());
        assertEquals(0, info.getMotorRun());
        assertEquals(1, info.getMotorError());
    }

    @Test
    public void loadSettersKeepTheValueOnAParseError() {
        info.loadActPress((short) 32);
        info.loadActPress((short) -1);
        info.loadTargetPress((short) 35);
        info.loadTargetPress((short) -1);
        info.loadDeltaPress((short) 15);
        info.loadDeltaPress((short) -1);
        info.loadCurrMotor((short) 18);
        info.loadCurrMotor((short) -1);
        assertEquals(32, info.getActPress());
        assertEquals(35, info.getTargetPress());
        assertEquals(15, info.getDeltaPress());
        assertEquals(18, info.getCurrMotor());
    }

    @Test
    public void currentMapsToPercentSteps() {
        short[] currents = {0, 1, 14, 15, 19, 20, 23, 24, 29, 30};
        // Neighbouring entries straddle each step boundary: 0 gives 0, 1 and 14 give 20, 15 and 19
        // give 40, 20 and 23 give 60, 24 and 29 give 80, and 30 gives 100.
        short[] percents = {0, 20, 20, 40, 40, 60, 60, 80, 80, 100};
        for (int i = 0; i < currents.length; i++) {
            info.setCurrMotor(currents[i]);
            assertEquals("current " + currents[i], percents[i], info.getPercentAcquaMotor());
        }
    }
}
