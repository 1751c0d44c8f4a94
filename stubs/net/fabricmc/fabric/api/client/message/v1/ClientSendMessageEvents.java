// Stand-in for Fabric API's ClientSendMessageEvents.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    public static final Event<AllowCommand> ALLOW_COMMAND = new Event<>();

    @FunctionalInterface
    public interface AllowCommand {
        /** Returns false to keep the command from being sent to the server. */
        boolean allowSendCommandMessage(String command);
    }
}
