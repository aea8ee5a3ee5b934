package co.il.cybevel.group.consumers.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;

/**
 * Shown when the server answers 503: the service is down for maintenance.
 */
public class MaintenanceActivity extends BaseActivity {

    /**
     * NEW_TASK lets the response handler start this from any context. CLEAR_TOP brings an open
     * instance back instead of stacking another one for each failed request.
     */
    public static void startMaintenanceActivity(Context context) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
        // With CLEAR_TOP and no SINGLE_TOP, under the default launch mode the open instance is
        // finished and created anew, along with closing the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }
}
