/*
 * Shows an alert with a title, body text, an optional remote image and two buttons. The texts, the
 * image URL and the click handlers come through the constructor and are kept in fields, not in
 * fragment arguments. onCreateDialog inflates the layout, loads the image with AQuery and passes
 * the buttons and the view to the base class helpers.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.androidquery.AQuery;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import com.makeramen.roundedimageview.RoundedImageView;

public class GiftImageAlertDialogFragment extends AlertBoxDialog {

    protected String imageUrl;

    /**
     * This constructor is used when the framework re-creates the fragment. imageUrl then stays
     * null, so the image view is hidden.
     */
    public GiftImageAlertDialogFragment() {
        // Do Nothing
    }

    public GiftImageAlertDialogFragment(final String title, final String content, final String yesText, final String noText, final String imageUrl, final View.OnClickListener okBtnHandler, final View.OnClickListener cancelBtnHandler) {
        super(title, content, yesText, noText, okBtnHandler, cancelBtnHandler);
        this.imageUrl = imageUrl;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        View view = null;
        view = getActivity().getLayoutInflater().inflate(R.layout.strauss_alert_box_gift_image_dialog, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        Button okButton = (Button) view.findViewById(R.id.okButton);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        RoundedImageView loginImage =  (RoundedImageView) view.findViewById(R.id.giftImage);
        // AQuery loads the URL with both memory and file caching on. A null URL sets the view to
        // GONE, so it takes no space in the layout.
        if(imageUrl != null) {
            final AQuery imageLoader = new AQuery(getActivity());
            imageLoader.id(loginImage).image(imageUrl, true, true);
        } else {
            loginImage.setVisibility(View.GONE);
        }

        setupButtons(okButton, cancelButton);

        title.setText(this.title);
        content.setText(this.content);

        final FontsExtractor fontsExtractor = new FontsExtractor(context);
        // Only the title gets the custom typeface, so the content keeps the font set in the
        // layout.
        title.setTypeface(fontsExtractor.getTextTypeface());

        setupWindow(view);

        return dialog;

    }
}
