// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.a;

public class c0 implements e1 {
    public static Object a_4;
    public static Object b;
    public static Object c;
}
