/*
 * Lists the products that take part in a lottery, grouped under category headers and shown with
 * images, barcodes and optional notes, together with an optional description and a close button.
 * newInstance packs the title, description and product list into the arguments. onCreateDialog
 * reads them, inflates one row per product into a LinearLayout, loads each image asynchronously,
 * and then replaces the inherited button handlers with its own. Those handlers report to the
 * target fragment through onActivityResult, always with RESULT_OK, and use an action extra to tell
 * OK from cancel.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.AbstractAQuery;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.lottery.LotteryParticipateProduct;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import java.util.ArrayList;

public class LotteryProductsDialog extends AlertBoxDialog {
    public static String actionKey = "action";
    public static String okActionKey = "okAction";
    public static String cancelActionKey = "cancelAction";

    /**
     * Puts okAction into the activity's intent, passes it to the target fragment when one is set,
     * then closes.
     */
    private void onOkClick(View view){
        Intent data = getActivity().getIntent();
        data.putExtra(actionKey, okActionKey);

        if(getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        dismiss();
    }
    /**
     * Same as onOkClick but with cancelAction; the result code stays RESULT_OK.
     */
    private void onCancelClick(View view){
        Intent data = getActivity().getIntent();
        data.putExtra(actionKey, cancelActionKey);

        if(getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        dismiss();
    }

    public static LotteryProductsDialog newInstance(String title, String description, ArrayList<LotteryParticipateProduct> items){
        LotteryProductsDialog f = new LotteryProductsDialog();

        Bundle args = new Bundle();
        args.putParcelableArrayList("items", items);
        args.putString("title", title);
        args.putString("description", description);

        f.setArguments(args);

        return f;
    }

    @Override
    @androidx.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<LotteryParticipateProduct> items = getArguments().getParcelableArrayList("items");
        title = getArguments().getString("title");
        String description = getArguments().getString("description");

        // The cancel button's label always comes from the close text resource.
        noText = getString(R.string.close_text);

        dialog = new Dialog(getActivity());

        //Get the inflator
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();

        //Setup the alert box layout
        View inflated = inflater.inflate(R.layout.strauss_lottery_products_dialog, null);

        //Elements on the alert box layout
        TextView contentTxt = inflated.findViewById(R.id.description);
        Button okButton = inflated.findViewById(R.id.okButton);
        Button cancelButton = inflated.findViewById(R.id.cancelButton);
        LinearLayout listContainer = inflated.findViewById(R.id.listContent);

        // newInstance never sets yesText, so for instances built there the OK button is hidden.
        if(yesText == null) {
            okButton.setVisibility(View.GONE);
        }

        // Hides the description view when the description is null or empty.
        if(TextUtils.isEmpty(description))
            contentTxt.setVisibility(View.GONE);

        FontsExtractor fontER = new FontsExtractor(context);
        AbstractAQuery<AQuery> imageLoader = new AQuery(getActivity());
        // Pixel size used below as the target width for product images.
        int size = getActivity().getResources().getDimensionPixelSize(R.dimen.strauss_recipt_items_image_size);

        if(items != null){
            // Holds the group of the last header added. A header is inserted only when a product's
            // non-empty group name differs from it, so only consecutive runs are grouped. Example:
            // groups A, A, B, A give headers A, B, A; a product with an empty group adds no header
            // and leaves the current group as it is.
            String currentGroup = "";
            for(int index = 0; index < items.size(); index++){
                LotteryParticipateProduct product = items.get(index);
                if(!TextUtils.isEmpty(product.getGroupName()) && !currentGroup.equals(product.getGroupName())){
                    View groupView = inflater.inflate(R.layout.strauss_lottery_category_list_item, null);
                    TextView nameTxt = groupView.findViewById(R.id.category_name);
                    nameTxt.setText(product.getGroupName());
                    currentGroup = product.getGroupName();

                    listContainer.addView(groupView);
                }

                View item = inflater.inflate(R.layout.strauss_lottery_product_list_item, null);
                //Filling information
                ((TextView)item.findViewById(R.id.productName)).setText(product.getName());
                ((TextView)item.findViewById(R.id.productBarcode)).setText(product.getBarcode());

                TextView notes = item.findViewById(R.id.notes);
                notes.setTypeface(fontER.getHeaderTypeface());
                notes.setText(product.getNotes());
                // Products without notes get no notes line.
                if(TextUtils.isEmpty( product.getNotes()))
                    notes.setVisibility(View.GONE);

                //Fetch image
                ImageView productImageView = item.findViewById(R.id.itemImage);
                // Loads the image asynchronously into the row's view, with both cache flags set
                // and size as the target width.
                imageLoader.id(productImageView).image(product.getImageURL(),
                        true, true, size, 0);

                listContainer.addView(item);
            }
        }

        //Setting up button section
        setupButtons(okButton, cancelButton);

        // setupButtons has already set texts and fonts. These listeners replace its
        // dismiss-and-call wrappers, so onOkClick and onCancelClick do their own dismissing.
        okButton.setOnClickListener(this::onOkClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        //Setting up content
        contentTxt.setText(description);

        //Setting up default font.
        contentTxt.setTypeface(fontER.getBodyTypeface());

        //Adding content view and setting up the box
        setupWindow(inflated);

        return dialog;
    }
}
