// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.g.a.d.b.h;

import java.util.List;

public class c_2 {
    public String b_3;
    public String d;
    public String e_3;
    public List<f_2> i;
    public long U;

    public int b0() {
        return 0;
    }

    public String d0() {
        return null;
    }

    public String e0() {
        return null;
    }

    public String f0() {
        return null;
    }
}
