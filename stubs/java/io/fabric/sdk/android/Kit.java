// Stand-in for Fabric's Kit: a feature that Fabric.with starts up once.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /** Called by Fabric.with to start the kit. */
    protected abstract void onInitialize(Context context);
}
