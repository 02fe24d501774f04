/*
 * Holds the text codes of the hydrostation protocol, read codes prefixed gm- and write codes
 * prefixed sm-, plus an enum whose values mirror those codes and one field recording which command
 * was last marked as sent. The codes are instance fields, not static, so an instance is needed to
 * read them.
 */
package com.cytevik.hydrostation.utils;

public class CommandHydro {

    public final String GET_M_TARGETPRESS="gm-0001";
    public final String GET_M_STARTPRESS="gm-0002";
    public final String GET_M_ACTPRESS="gm-0003";
    public final String GET_M_CURRAMP="gm-0004";
    public final String GET_M_STATUSWORD="gm-0005";
    public final String GET_M_HOURWORK="gm-0006";
    public final String GET_M_FRQMOTORE="gm-0007";
    public final String GET_M_TEMPMOD="gm-0008";
    public final String GET_M_TENSVBUS="gm-0009";
    public final String GET_M_VPRESS="gm-0010";

    public final String GET_M_ERR_S="gm-0011";
    public final String GET_M_DELTA="gm-0012";

    public final String GET_M_FIRMWARE="gm-0051";
    public final String GET_M_HARDWARE="gm-0052";

    public final String GET_M_PARWORK="gm-0061";
    public final String GET_M_PARRANGE="gm-0062";
    public final String GET_M_PARRANGE_TD="gm-0063";

    /**
     * Write codes 0001, 0002, 0010 and 0012 stop at the colon with no value, while the two motor
     * codes share id 0005 and carry 1 to start or 0 to stop.
     */
    public final String SET_M_TARGETPRESS="sm-0001:";
    public final String SET_M_STARTPRESS="sm-0002:";
    public final String SET_M_STARTMOTOR="sm-0005:1";
    public final String SET_M_STOPMOTOR="sm-0005:0";
    public final String SET_M_VPRES="sm-0010:";
    public final String SET_M_DELTA_P="sm-0012:";

    /**
     * One constant per code above, named after its id; sm-0005 has a single constant covering both
     * start and stop. NO_command comes first and is the initial state.
     */
    public enum CommnandHyd_send {
        NO_command,
        id_gm_0001,
        id_gm_0002,
        id_gm_0003,
        id_gm_0004,
        id_gm_0005,
        id_gm_0006,
        id_gm_0007,
        id_gm_0008,
        id_gm_0009,
        id_gm_0010,
        id_gm_0011,
        id_gm_0012,
        id_gm_0051,
        id_gm_0052,
        id_gm_0061,
        id_gm_0062,
        id_gm_0063,
        id_sm_0001,
        id_sm_0002,
        id_sm_0005,
        id_sm_0010,
        id_sm_0012,
    }

    /**
     * Changed only through set_command_send, so get_command_send returns NO_command until a
     * command is recorded.
     */
    private CommandHydro.CommnandHyd_send cmdHydroSend = CommnandHyd_send.NO_command;

    public CommandHydro(){
    }
    public void set_command_send(CommandHydro.CommnandHyd_send value){
        cmdHydroSend = value;
    }

    public CommandHydro.CommnandHyd_send get_command_send(){
        return cmdHydroSend;
    }
}
