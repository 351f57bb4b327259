// Stand-in for the IM library's module manager: there is no IM connection, so no message router is ever registered.
package io.rong.imlib;

public class ModuleManager {

    public interface MessageRouter {
    }

    public static void removeMessageRouter(MessageRouter router) {
    }
}
