/*
 * Writes Android log lines under the tag OctopusSdk, each prefixed with "-> ". The info, warn and
 * error methods log only while enabled is set. When verbose is set, the current thread name and
 * the first stack frame outside java.lang, dalvik.system and this class are added in front of the
 * message.
 */
package app.thread.log;

import android.util.Log;

import app.common.Strings;

/**
 * 日志打印工具类，可以输出更详细的日志信息
 * 支持输出当前脚本运行的线程信息
 * 输出当前脚本所在源码行
 */
public class OctopusLog {

    /** 日志打印开关 */
    public static boolean enabled;

    /** 全量日志开关 */
    public static boolean verbose;

    /**
     * 打印调试日志信息
     *
     * @param string 日志
     */
    public static void info(String string) {
        if (enabled)
            print(Log.DEBUG, string);
    }

    /**
     * 打印错误日志信息
     *
     * @param string 日志
     */
    public static void error(String string) {
        if (enabled)
            print(Log.ERROR, string);
    }

    /**
     * 打印警告日志信息
     *
     * @param string 日志
     */
    public static void warn(String string) {
        if (enabled)
            print(Log.WARN, string);
    }

    /** 打印 */
    public static void print(int priority, String string) {
        StringBuilder builder = Strings.builderOf("-> ");
        if (verbose) {
            StringBuilder sb = Strings.builderOf("[T]:").append(Thread.currentThread().getName());
            final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            final String className = OctopusLog.class.getName();
            for (StackTraceElement element : elements) {
                final String name = element.getClassName();
                // The check is a prefix match, so any class whose name starts with OctopusLog's
                // name is skipped too.
                if (name.startsWith("java.lang") || name.startsWith("dalvik.system") || name.startsWith(className))
                    continue;
                sb.append(" (")
                        .append(element.getFileName())
                        .append(":")
                        .append(element.getLineNumber())
                        .append(")");
                // Only the first frame that is not skipped is recorded, which is the code that
                // called the logger.
                break;
            }
            // The thread and source tag go before the message, and the "-> " prefix is still added
            // in front of both.
            string = Strings.concat(sb, " ", string);
        }
        Log.println(priority, "OctopusSdk", builder.append(string).toString());
    }
}
