// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.c.a.o.b;

public enum b_2 {
    NONE,
    MOBILE,
    WIFI,
    MOBILE_3G,
    MOBILE_4G
}
