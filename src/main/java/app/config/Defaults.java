/*
 * Holds a single mutable default, the highest channel number, set to 255.
 */
package app.config;

public class Defaults {

    public static int maxChannel = 255;
}
