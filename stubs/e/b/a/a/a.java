// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.b.a.a;

public class a implements Runnable {
    @Override
    public void run() {
    }
}
