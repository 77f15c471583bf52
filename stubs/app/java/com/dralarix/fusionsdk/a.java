// Plain stand-in for the ad SDK: the hook FusionPluginLoader calls after a plugin call; it does nothing.
package com.dralarix.fusionsdk;

public class a {

    public static void b() {
    }
}
