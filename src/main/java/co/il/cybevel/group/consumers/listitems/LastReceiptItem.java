/*
 * Renders the feed box for the last scanned receipt, or an empty prompt box when there is none.
 * The first bind inflates the layout, caches both the filled and the empty views in a holder and
 * sets their typefaces. Each later bind switches visibility between the two sets according to
 * whether receipt is null. In the filled state the box shows the network name, formatted date and
 * item count. It also hooks the two buttons to the LastReceiptListener, passing the receipt along.
 */
package co.il.cybevel.group.consumers.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import app.bundle.DateFormatUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.feed.LastScannedReceipt;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class LastReceiptItem implements AdapterItem {

    /**
     * Null selects the empty state; the constructor accepts it as given.
     */
    private LastScannedReceipt receipt;
    /**
     * Checked at click time, so setting it after binding still takes effect.
     */
    private LastReceiptListener listener;

    public interface LastReceiptListener {
        void onShowProducts(LastScannedReceipt lastScannedReceipt);
        void onAddProducts(LastScannedReceipt lastScannedReceipt);
    }

    public void setListener(LastReceiptListener listener) {
        this.listener = listener;
    }

    public LastReceiptItem(LastScannedReceipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public int getViewType() {
        return ItemTypes.FeedItemType.LAST_RECIPT.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {

        // getString below needs a context for resources, so it is taken from the inflater.
        final Context context = inflater.getContext();
        LastReceiptViewHolder recipeViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_last_scanned_recipt_box, parent, false);
            recipeViewHolder = new LastReceiptViewHolder();

            recipeViewHolder.circleContent = convertView.findViewById(R.id.circleContent);
            recipeViewHolder.content = (TextView) convertView.findViewById(R.id.content);
            recipeViewHolder.totalProducts = (TextView) convertView.findViewById(R.id.totalProducts);
            recipeViewHolder.productsTitle = (TextView) convertView.findViewById(R.id.productsTitle);
            recipeViewHolder.bottomText = (TextView) convertView.findViewById(R.id.bottomText);

            recipeViewHolder.showProductsButton = (Button) convertView.findViewById(R.id.showProductsButton);
            recipeViewHolder.addProductsButton = (Button) convertView.findViewById(R.id.addProductsToList);
            recipeViewHolder.buttonsContainer = convertView.findViewById(R.id.buttonsContainer);
            recipeViewHolder.upperDivider = convertView.findViewById(R.id.upperdivider);

            // Both the filled and the empty views are looked up once, because a recycled row may
            // later be bound in either state.
            recipeViewHolder.circleContentEmpty = convertView.findViewById(R.id.circleContentEmpty);

            // empty views
            recipeViewHolder.scanAndGetPointsText = (TextView) convertView.findViewById(R.id.scanAndGetPointsText);
            recipeViewHolder.bottomScanAndGetText = (TextView) convertView.findViewById(R.id.bottomScanAndGetText);

            recipeViewHolder.content.setTypeface(fontsExtractor.getPrimaryTypeface());
            recipeViewHolder.totalProducts.setTypeface(fontsExtractor.getSecondaryTypeface());
            recipeViewHolder.productsTitle.setTypeface(fontsExtractor.getPrimaryTypeface());
            recipeViewHolder.bottomText.setTypeface(fontsExtractor.getPrimaryTypeface());

            recipeViewHolder.showProductsButton.setTypeface(fontsExtractor.getPrimaryTypeface());
            recipeViewHolder.addProductsButton.setTypeface(fontsExtractor.getPrimaryTypeface());

            recipeViewHolder.scanAndGetPointsText.setTypeface(fontsExtractor.getSecondaryTypeface());
            recipeViewHolder.bottomScanAndGetText.setTypeface(fontsExtractor.getPrimaryTypeface());

            convertView.setTag(recipeViewHolder);
        }
        else {
            recipeViewHolder = (LastReceiptViewHolder) convertView.getTag();
        }

        // The empty branch hides the filled circle, the buttons and the divider and shows
        // circleContentEmpty. The filled branch does the exact opposite for the same four views.
        // Either state on a recycled row therefore leaves only one set visible.
        if (null == receipt) {
            recipeViewHolder.circleContent.setVisibility(View.GONE);
            recipeViewHolder.circleContentEmpty.setVisibility(View.VISIBLE);
            recipeViewHolder.buttonsContainer.setVisibility(View.GONE);
            recipeViewHolder.upperDivider.setVisibility(View.GONE);
            // The empty title is a string resource formatted with no arguments.
            recipeViewHolder.content.setText(context.getString(R.string.strauss_box_last_scanned_empty_title));
        }
        else {
            recipeViewHolder.circleContent.setVisibility(View.VISIBLE);
            recipeViewHolder.circleContentEmpty.setVisibility(View.GONE);
            recipeViewHolder.buttonsContainer.setVisibility(View.VISIBLE);
            recipeViewHolder.upperDivider.setVisibility(View.VISIBLE);

            // The same formatted date feeds both the title and the bottom text, so the two always
            // match.
            String formattedDate = DateFormatUtils.format(receipt.getDate(), "dd.MM.yyyy");

            // The string resource takes two arguments in order: the network name, then the date.
            recipeViewHolder.content.setText(context.getString(R.string.strauss_box_last_scanned_title, receipt.getNetworkName(), formattedDate));
            // Integer.toString is needed because setText(int) would treat the count as a string
            // resource id.
            recipeViewHolder.totalProducts.setText(Integer.toString(receipt.getTotalItems()));
            // Puts the receipt label, a space and the network name on the first line, and the date
            // on a second line.
            recipeViewHolder.bottomText.setText(context.getString(R.string.recipt) + " " + receipt.getNetworkName() + "\n" + formattedDate);

            // Listeners are set only in the filled branch; in the empty state the buttons are
            // hidden, so the receipt passed on a click is never null.
            recipeViewHolder.showProductsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onShowProducts(receipt);
                    }
                }
            });

            recipeViewHolder.addProductsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onAddProducts(receipt);
                    }
                }
            });
        }

        return convertView;
    }

    static class LastReceiptViewHolder {
        View circleContent;
        TextView content;
        TextView totalProducts;
        TextView productsTitle;
        TextView bottomText;
        Button showProductsButton;
        Button addProductsButton;
        View buttonsContainer;
        View upperDivider;

        // empty views
        View circleContentEmpty;
        TextView scanAndGetPointsText;
        TextView bottomScanAndGetText;
    }
}
