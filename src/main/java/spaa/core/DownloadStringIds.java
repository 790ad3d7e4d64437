/*
 * Fixed integer resource ids for the download start, success and failure strings and the install
 * success string.
 */
package spaa.core;

public final class DownloadStringIds {
    public static final int hili_spaa_download_failed = 2131492940;
    public static final int hili_spaa_download_start = 2131492941;
    public static final int hili_spaa_download_success = 2131492942;
    public static final int hili_spaa_install_success = 2131492943;
}
