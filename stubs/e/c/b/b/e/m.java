// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.b.e;

public class m extends Thread {
    public volatile boolean e_3;

    public m(Object d, Object f, Object e, Object g) {
    }
}
