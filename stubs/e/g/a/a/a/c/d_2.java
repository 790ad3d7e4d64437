// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.a.a.c;

public interface d_2 {
    boolean t();

    int y();
}
