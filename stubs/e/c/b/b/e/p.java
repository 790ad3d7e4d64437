// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.b.e;

public class p {
    public Object c;
    public Object d;
    public Object e_3;
    public Object f;
    public Object g;
    public m[] h;
    public h i;

    public p(j cache, d_2 network) {
    }
}
