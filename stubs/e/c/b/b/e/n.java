// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.b.b.e;

import java.util.Map;

public class n {
    public Object a;
    public Object b;
    public Map<String, String> c;
    public Object d;
}
