/*
 * Binds a feed promotion into a boxed row whose look and buttons depend on the promotion's object
 * type. Title, description and image are set for every type. After that, GENERIC shows a plain
 * padded box and PRODUCT shows a button that adds its single product. LOTTERY shows a blue circle
 * icon, add and show-products buttons when the lottery has items, and an image click. bindDeepLink
 * runs last and decides the image click for non-lottery promotions, and clicks go to the
 * PromotionListener given through setListener, which is read at click time.
 */
package co.il.cybevel.group.consumers.listitems;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.feed.Promotion;
import co.il.cybevel.group.consumers.entities.feed.PromotionType;
import co.il.cybevel.group.consumers.entities.lottery.Lottery;
import co.il.cybevel.group.consumers.entities.shoppinglist.ProductItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import com.caverock.androidsvg.SVGImageView;

import java.util.ArrayList;

public class PromotionRenderer implements AdapterItem {

    /**
     * The promotion shown; its object type picks the branch, and its object data is cast to
     * ProductItem or Lottery to match.
     */
    private Promotion promotion;
    /**
     * AQuery instance used to load the promotion image into the row.
     */
    private AQuery imageLoader;
    /**
     * May stay null; every click handler checks it and does nothing when it is missing.
     */
    private PromotionListener listener;

    public PromotionRenderer(Promotion promotion, AQuery imageLoader) {
        this.promotion = promotion;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getViewType() {
        return ItemTypes.FeedItemType.PROMO.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {

        // Views are looked up and typefaces applied only when a new row is inflated; everything
        // item-specific is set below on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_box_promotion, parent, false);

            PromotionViewHolder holder = new PromotionViewHolder();
            holder.actionIcon = (SVGImageView) convertView.findViewById(R.id.imgAction);
            holder.actionContainer = convertView.findViewById(R.id.imgActionContainer);
            holder.boxContent = (RelativeLayout) convertView.findViewById(R.id.boxContent);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.subContent = (TextView) convertView.findViewById(R.id.subContent);
            holder.imgArea = (ImageView) convertView.findViewById(R.id.imgArea);
            holder.addIngredientsButton = (Button) convertView.findViewById(R.id.addIngredientsButton);
            holder.showProductsButton = (Button) convertView.findViewById(R.id.showProductsButton);
            holder.buttonsContainer = (LinearLayout) convertView.findViewById(R.id.buttonsContainer);
            holder.upperDivider = convertView.findViewById(R.id.upperdivider);
            holder.paddingView = convertView.findViewById(R.id.paddingView);
            holder.receiptBorder = convertView.findViewById(R.id.receiptBorder);

            holder.content.setTypeface(fontsExtractor.getDefaultTypeface());
            holder.subContent.setTypeface(fontsExtractor.getDefaultTypeface());
            holder.addIngredientsButton.setTypeface(fontsExtractor.getDefaultTypeface());
            holder.showProductsButton.setTypeface(fontsExtractor.getDefaultTypeface());


            convertView.setTag(holder);
        }

        PromotionViewHolder holder = (PromotionViewHolder) convertView.getTag();

        holder.content.setText(promotion.getTitle());
        holder.subContent.setText(promotion.getDescription());

        // AQuery loads the image URL into imgArea with memory and file caching both turned on, and
        // the title also serves as the image's accessibility description.
        imageLoader.id(holder.imgArea).image(promotion.getImageUrl(), true, true);
        holder.imgArea.setContentDescription(promotion.getTitle());

        // GENERIC: no buttons row or upper divider, the padding view instead, a white bottom
        // border and the product icon on a transparent background.
        if (promotion.getObjectType().equals(PromotionType.GENERIC)) {
            holder.buttonsContainer.setVisibility(View.GONE);
            holder.showProductsButton.setVisibility(View.GONE);
            holder.upperDivider.setVisibility(View.GONE);
            holder.paddingView.setVisibility(View.VISIBLE);
            holder.receiptBorder.setBackgroundResource(R.drawable.strauss_box_bottom_white);
            holder.actionIcon.setImageResource(R.raw.strauss_main_product_icon);
            holder.actionContainer.setBackgroundResource(android.R.color.transparent);
        } else if (promotion.getObjectType().equals(PromotionType.PRODUCT)) {
            // PRODUCT: the buttons row shows with only the add button, since show-products stays
            // GONE, plus the upper divider and a grey bottom border.
            holder.buttonsContainer.setVisibility(View.VISIBLE);
            holder.showProductsButton.setVisibility(View.GONE);
            holder.upperDivider.setVisibility(View.VISIBLE);
            holder.paddingView.setVisibility(View.GONE);
            holder.receiptBorder.setBackgroundResource(R.drawable.strauss_box_bottom_grey);
            holder.actionIcon.setImageResource(R.raw.strauss_main_product_icon);
            holder.actionContainer.setBackgroundResource(android.R.color.transparent);

            holder.addIngredientsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        ArrayList<ProductItem> products = new ArrayList<>();
                        // A product promotion carries one ProductItem, so the listener receives a
                        // list of exactly one item.
                        products.add((ProductItem) promotion.getObjectData());
                        listener.onAddToList(products);
                    }
                }
            });
        } else if (promotion.getObjectType().equals(PromotionType.LOTTERY)) {
            // LOTTERY: the show-products button and the divider appear, the grey border is used,
            // and the icon becomes the sale icon inside a filled blue circle.
            holder.showProductsButton.setVisibility(View.VISIBLE);
            holder.upperDivider.setVisibility(View.VISIBLE);
            holder.paddingView.setVisibility(View.GONE);
            holder.receiptBorder.setBackgroundResource(R.drawable.strauss_box_bottom_grey);
            holder.actionIcon.setImageResource(R.raw.strauss_main_sale_icon);
            holder.actionContainer.setBackgroundResource(R.drawable.strauss_circle_blue_fill);

            Resources resources = inflater.getContext().getResources();

            // The circle container gets the same pixel size for height and width so the blue fill
            // stays round; requestLayout makes the changed layout params take effect.
            int circleSize = resources.getDimensionPixelSize(R.dimen.strauss_menu_circle_box_dimen);
            holder.actionContainer.getLayoutParams().height = circleSize;
            holder.actionContainer.getLayoutParams().width = circleSize;
            holder.actionContainer.requestLayout();

            final Lottery lottery = (Lottery)promotion.getObjectData();
            // A null or empty item list hides the buttons with INVISIBLE, keeping their height,
            // and binds no button handlers.
            if (null == lottery.getItems() || 0 == lottery.getItems().size()){
                holder.buttonsContainer.setVisibility(View.INVISIBLE);
            }
            else 
            {
                holder.buttonsContainer.setVisibility(View.VISIBLE);

                holder.addIngredientsButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            Lottery lottery = (Lottery) promotion.getObjectData();
                            // The object data is read again at click time and its items copied
                            // into a new ArrayList, so the listener gets its own list; a lottery
                            // with three items yields a list of three.
                            ArrayList<ProductItem> products = new ArrayList<>(lottery.getItems());
                            listener.onAddToList(products);
                        }
                    }
                });

                holder.showProductsButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            Lottery lottery = (Lottery) promotion.getObjectData();
                            listener.onShowProducts(lottery);
                        }
                    }
                });
            }

            // Tapping a lottery image reports the lottery through onLotteryClick; bindDeepLink
            // skips lotteries, so this handler stays in place.
            holder.imgArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        Lottery lottery = (Lottery) promotion.getObjectData();
                        listener.onLotteryClick(lottery);
                    }
                }
            });

        }

        // Must run after the type branches, because for non-lottery promotions it then sets or
        // clears the image click; a PRODUCT with deep link "" ends with no image listener.
        bindDeepLink(holder);

        return convertView;
    }

    /**
     * The click handler fetches the deep link again when tapped rather than capturing it here.
     */
    private void bindDeepLink(PromotionViewHolder holder) {
        // Lotteries keep their own image click; a null or empty link clears the image listener.
        if (promotion.getDeepLink() != null && !promotion.getDeepLink().isEmpty() && !promotion.getObjectType().equals(PromotionType.LOTTERY)) {
            holder.imgArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onDeepLink(promotion.getDeepLink());
                }
            });
        } else if (!promotion.getObjectType().equals(PromotionType.LOTTERY)) {
            holder.imgArea.setOnClickListener(null);
        }
    }

    /**
     * Stores the listener that every click handler consults when tapped.
     */
    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }


    static class PromotionViewHolder {
        ImageView actionIcon;
        View actionContainer;

        View upperDivider;
        View paddingView;
        View receiptBorder;

        TextView content;
        TextView subContent;

        ImageView imgArea;
        RelativeLayout boxContent;
        LinearLayout buttonsContainer;

        Button addIngredientsButton;
        Button showProductsButton;
    }

    /**
     * Callbacks for promotion clicks: adding products to a list, showing a lottery's products or
     * opening the lottery, and following a deep link URL.
     */
    public interface PromotionListener {
        public void onAddToList(ArrayList<ProductItem> list);

        public void onShowProducts(Lottery lottery);

        public void onLotteryClick(Lottery lottery);

        public void onDeepLink(String url);
    }
}
