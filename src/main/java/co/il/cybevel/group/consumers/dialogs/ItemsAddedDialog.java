/*
 * Shows a confirmation after items were added to a shopping list and reports the user's answer
 * back to the target fragment. newInstance packs the list id, list name, item count and three
 * labels into the arguments bundle, and onCreateDialog reads them back when the view is built, so
 * the values survive the fragment being recreated. Both buttons send the same list id through
 * onActivityResult; only the result code differs, -1 for yes and 0 for no.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ItemsAddedDialog extends AlertBoxDialog {

    /**
     * The bundle keys written here must match the ones read in onCreateDialog; renaming one side
     * alone makes the read return null, or 0 for the ints.
     */
    public static ItemsAddedDialog newInstance(int shoppingListId, String shoppingListName, int totalItemsAdded,
                                               String yesText, String noText, String gotoText){
        ItemsAddedDialog dialog = new ItemsAddedDialog();

        Bundle args = new Bundle();
        args.putInt("shoppingListId", shoppingListId);
        args.putString("shoppingListName", shoppingListName);
        args.putInt("totalItemsAdded", totalItemsAdded);
        args.putString("yesText", yesText);
        args.putString("noText", noText);
        args.putString("gotoText", gotoText);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.strauss_alert_recipe_items_add_ok_dialog, null);

        int shoppingListId = getArguments().getInt("shoppingListId");
        String shoppingListName = getArguments().getString("shoppingListName");
        int totalItemsAdded = getArguments().getInt("totalItemsAdded");
        // Stored on the inherited fields before setupButtons is called below, so any inherited
        // helper that reads these fields sees the argument values.
        this.yesText = getArguments().getString("yesText");
        this.noText = getArguments().getString("noText");

        TextView itemsAddedText = dialogView.findViewById(R.id.itemsAddedText);
        TextView gotoText = dialogView.findViewById(R.id.gotoText);
        gotoText.setText(getArguments().getString("gotoText"));

        Button yesButton = dialogView.findViewById(R.id.okButton);
        Button noButton = dialogView.findViewById(R.id.cancelButton);
        setupButtons(yesButton, noButton);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra is put on the activity's own launching Intent rather than a new one,
                // so it stays there after the dialog closes.
                Intent answerIntent = getActivity().getIntent();
                answerIntent.putExtra("shoppingListId", shoppingListId);
                // Relies on the caller having set a target fragment; -1 is the value of
                // Activity.RESULT_OK.
                getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
                dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent answerIntent = getActivity().getIntent();
                answerIntent.putExtra("shoppingListId", shoppingListId);
                // 0 is Activity.RESULT_CANCELED; the list id is sent here as well, so the receiver
                // knows which list the declined prompt was about.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 0, answerIntent);
                dismiss();
            }
        });

        // A count of exactly 1 uses a text without a number, e.g. "<single text> Groceries,"; any
        // other count, 0 included, takes the else branch, e.g. 3 gives "3 <multiple text>
        // Groceries,".
        if (totalItemsAdded == 1){
            itemsAddedText.setText(getString(R.string.strauss_recipe_add_items_count_text) + " " + shoppingListName + ",");
        }else{
            itemsAddedText.setText(Integer.toString(totalItemsAdded) + " " + getString(R.string.strauss_recipe_add_items_count_multiple_text) + " " + shoppingListName + ",");
        }

        // Uses the inherited context field; the list-name line is bold and the goto line regular.
        FontsExtractor fontsExtractor = new FontsExtractor(context);
        itemsAddedText.setTypeface(fontsExtractor.getBoldTypeface());
        gotoText.setTypeface(fontsExtractor.getRegularTypeface());

        setupWindow(dialogView);
        return dialog;
    }
}
