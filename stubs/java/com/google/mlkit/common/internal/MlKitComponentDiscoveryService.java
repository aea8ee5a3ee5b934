/*
 * Stand-in for ML Kit's MlKitComponentDiscoveryService: the service class whose manifest metadata lists
 * ML Kit's component registrars. ComponentDiscovery.forContext(ctx, this class) reads that metadata; no
 * registrar is declared here, so discovery finds none.
 */
package com.google.mlkit.common.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MlKitComponentDiscoveryService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
