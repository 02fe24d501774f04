/*
 * Holds two strings set once at construction, a command and its type, and only reads them back;
 * getCommand returns commandmode.
 */
package com.cytevik.hydrostation.bluetooth;

public class CommandSend {
    private String commandmode;
    private String typeCommand;

    public CommandSend(String commandmode, String typeCommand) {
        this.commandmode = commandmode;
        this.typeCommand = typeCommand;
    }

    public String getCommand() {
        return commandmode;
    }

    public String getTypeCommand() {
        return typeCommand;
    }
}
