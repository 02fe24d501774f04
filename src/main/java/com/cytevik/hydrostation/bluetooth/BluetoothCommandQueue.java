package com.cytevik.hydrostation.bluetooth;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Commands waiting to be sent to the device, oldest first.
 */
public class BluetoothCommandQueue {
    private final Queue<CommandSend> commands = new LinkedList<>();

    // commandmode: nome del CommnandHyd_send, typeCommand: stringa inviata al device
    public void addCommand(String commandmode, String typeCommand) {
        commands.add(new CommandSend(commandmode, typeCommand));
    }

    public CommandSend getCommand() {
        return commands.poll();
    }

    public boolean isEmpty() {
        return commands.isEmpty();
    }

    public void clear() {
        commands.clear();
    }
}
