// Stand-in for Fabric's entry point: Fabric.with starts each kit it is given, once per kit class.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private final Set<Class<?>> started = new HashSet<>();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (INSTANCE) {
            for (Kit kit : kits) {
                if (INSTANCE.started.add(kit.getClass()))
                    kit.onInitialize(context);
            }
        }
        return INSTANCE;
    }
}
