// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.a;

public class a1 implements e1 {
}
