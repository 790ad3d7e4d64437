// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.c;

public class g$m {
}
