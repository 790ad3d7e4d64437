// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.c.a.e;

import org.json.JSONObject;

public class c_2 {
    public String a;
    public JSONObject b;
    public boolean c;
}
