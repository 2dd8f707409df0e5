package com.ui.o;

/**
 * Stand-in for an outside SDK's flag (its names are obfuscated) that the wallpaper screen sets
 * while the system wallpaper chooser is in front; the stand-in only keeps the flag.
 */
public class IFMI {
    private static boolean flag;

    public static void sCIF(boolean value) {
        flag = value;
    }
}
