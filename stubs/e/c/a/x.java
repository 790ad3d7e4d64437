// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.a;

public class x {
    public long a_4;

    public x(String name, boolean success, String data) {
    }
}
