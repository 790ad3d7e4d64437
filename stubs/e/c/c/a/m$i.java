// Stand-in (compile-only) for an obfuscated SDK class that AppUtils names; not the SDK's code.
package e.c.c.a;

import java.io.PrintWriter;

public class m$i {
    public PrintWriter a;

    public m$i(PrintWriter a) {
        this.a = a;
    }
}
