/*
 * Shows an alert with a title, an optional remote image and two buttons. The values arrive through
 * the constructor and are kept in fields, not in fragment arguments. onCreateDialog inflates the
 * layout, loads the image with AQuery, and hands the buttons and the view to the base class
 * helpers.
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

public class ImageAlertDialogFragment extends AlertBoxDialog {

    protected String imageUrl;

    /**
     * This constructor is used when the framework re-creates the fragment. imageUrl then stays
     * null, so the image is hidden.
     */
    public ImageAlertDialogFragment() {
        // Do Nothing
    }

    public ImageAlertDialogFragment(final String title, final String content, final String yesText, final String noText, final String imageUrl, final View.OnClickListener okBtnHandler, final View.OnClickListener cancelBtnHandler) {
        super(title, content, yesText, noText, okBtnHandler, cancelBtnHandler);
        this.imageUrl = imageUrl;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        View view = null;
        view = getActivity().getLayoutInflater().inflate(R.layout.strauss_alert_box_image_dialog, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        Button okButton = (Button) view.findViewById(R.id.okButton);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        RoundedImageView loginImage =  (RoundedImageView) view.findViewById(R.id.familyImage);
        // Memory and file caching are both on for the load. With a null URL the view is set to
        // GONE, so it takes no space.
        if(imageUrl != null) {
            final AQuery imageLoader = new AQuery(getActivity());
            imageLoader.id(loginImage).image(imageUrl, true, true);
        } else {
            loginImage.setVisibility(View.GONE);
        }

        setupButtons(okButton, cancelButton);

        // The content passed to the constructor is never displayed. The layout is only queried for
        // the title, the image and the two buttons.
        title.setText(this.title);

        final FontsExtractor fontsExtractor = new FontsExtractor(context);
        title.setTypeface(fontsExtractor.getTextTypeface());

        setupWindow(view);

        return dialog;

    }
}
