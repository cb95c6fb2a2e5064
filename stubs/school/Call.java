// Part of the stand-in for the school's WCF service (see SchoolServer): one SOAP call.
package school;

import com.google.gson.JsonObject;

public class Call {

    public final String method;
    private final SchoolServer server;
    private final String[] args;

    Call(SchoolServer server, String method, String[] args) {
        this.server = server;
        this.method = method;
        this.args = args;
    }

    /** The i-th parameter in wcf.txt order, null if absent or nil. */
    public String arg(int i) {
        return i < args.length ? args[i] : null;
    }

    /** The i-th parameter as an int, 0 when absent or empty. */
    public int intArg(int i) {
        String a = arg(i);
        return a == null || a.trim().isEmpty() ? 0 : Integer.parseInt(a.trim());
    }

    /** The user of the session key given as arg(0), or null. */
    public JsonObject user() {
        return server.user(arg(0));
    }
}
