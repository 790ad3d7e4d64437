/*
 * Ad failure kinds, each pairing a numeric code with a Chinese message and grouped as network,
 * fill, material and an unknown fallback. toString renders both fields in the form
 * DefaultAdListener logs.
 */
package spaa.core.error;

public enum AdError {

    //网络错误
    NET_DISABLED_ERROR(3002, "网络不可用"),
    TIME_OUT_ERROR(3003, "网络超时"),

    //填充错误
    NO_FILL_ERROR(4001, "无广告填充"),
    NO_FILL_ERROR_01(4002, "填充失败 101"),
    NO_FILL_ERROR_02(4003, "填充失败 102"),

    //素材错误
    NO_SUPPORT(4004, "不支持的广告类型"), MAT_ERR(4005, "素材展示失败"),

    //未知错误
    ERR_COMMON(-1, "-"),

    /**
     * The lone semicolon ends the constant list after the trailing comma.
     */
    ;
    public int code;
    public String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
