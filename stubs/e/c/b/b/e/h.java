// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.b.e;

public class h extends Thread {
    public volatile boolean e_3;

    public h(Object c, Object d, Object e, Object g) {
    }
}
