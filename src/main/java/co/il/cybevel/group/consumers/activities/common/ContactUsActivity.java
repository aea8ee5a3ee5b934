package co.il.cybevel.group.consumers.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.other.ContactUsFragment;

/**
 * Hosts the contact form. Started from the menu and the FAQ without a receipt, or from a receipt's
 * details with that receipt's id, which the form then validates straight away.
 */
public class ContactUsActivity extends BaseActivity {

    private static final String EXTRA_RECEIPT_ID = "extra_receipt_id";

    public static void startContactUs(Context context) {
        // -1 is the form's "no receipt" value.
        startContactUsForReceipt(context, -1);
    }

    public static void startContactUsForReceipt(Context context, int receiptId) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        intent.putExtra(EXTRA_RECEIPT_ID, receiptId);
        // SINGLE_TOP reuses an instance already on top without running onCreate, so a receipt id
        // in that new intent is not read here.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strauss_content_frame);

        // A restored activity keeps its fragment, so the form is added only on first creation.
        if (savedInstanceState == null) {
            // A missing extra gives -1, the same "no receipt" value startContactUs sends.
            ContactUsFragment fragment = ContactUsFragment.newInstance(0,
                    getIntent().getIntExtra(EXTRA_RECEIPT_ID, -1), null);
            // commitNow attaches the form before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow();
        }
    }
}
