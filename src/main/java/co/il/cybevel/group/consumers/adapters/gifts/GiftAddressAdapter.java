/*
 * Shows a list of addresses with a check box and an edit icon on each row, where a tap leaves
 * exactly one address selected. Tapping the row or its check box moves the selection to that row.
 * It does this by writing the selected flag into the shared Address objects and asking the
 * RecyclerView to redraw the rows that changed; bind then shows the flag on the check box. Tapping
 * the edit icon reports the row position to the listener set through setAddressClickListener.
 */
package co.il.cybevel.group.consumers.adapters.gifts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.entities.gifts.Address;

import java.util.List;

public class GiftAddressAdapter extends RecyclerView.Adapter<GiftAddressAdapter.GiftAddressViewHolder> {

    private static final int VIEW_TYPE_DEFAULT = 0;

    /**
     * An inflater for the layout hierarchy.
     */
    private final LayoutInflater inflater;
    private AddressClickListener addressClickListener;
    /**
     * The caller's list is used as given, so the selected flags written by the holders change
     * these Address objects directly.
     */
    private List<Address> addresses;
    private Context context;

    public GiftAddressAdapter(Context ctx, List<Address> addresses) {
        this.addresses = addresses;
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftAddressAdapter.GiftAddressViewHolder holder, final int position) {
        Address address = this.addresses.get(position);
        holder.bind(address);
    }

    @Override
    @NonNull
    public GiftAddressAdapter.GiftAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.app_gifts_redesign_address_item;

        View view = inflater.inflate(layout, parent, false);
        return new GiftAddressViewHolder(view);
    }

    /*
    To set the clicklistener
     */
    public void setAddressClickListener(AddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    public class GiftAddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.setDefaultchkbox)
        CheckBox setDefaultchkbox;
        @BindView(R.id.fullName)
        TextView fullName;
        @BindView(R.id.addressTitle)
        TextView addressTitle;
        @BindView(R.id.editImage)
        ImageView editImage;


        GiftAddressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            setupClickListeners();
        }

        private void OnItemClick(View view) {
            setOnlySelected();
        }

        private void onDefaultCheckClick(View view) {
            setOnlySelected();
        }

        private  void onEditClick(View view) {
            // Both the callback and the tracking event are skipped when no listener has been set.
            if (addressClickListener != null) {
                addressClickListener.onEditAddress(getAdapterPosition());
                new TrackingManager(context).trackAction("EVENT_GiftsEditAddress");
            }
        }

        // Making sure only one address is selected;
        private void setOnlySelected() {
            // Clears every selected address and redraws each cleared row, then selects the tapped
            // row. For example, with address 2 selected and row 0 tapped, row 2 is cleared and
            // redrawn, then row 0 is set and redrawn. Tapping the row that is already selected
            // clears and then resets that same row.
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (address.isSelected()) {
                    address.setSelected(false);
                    notifyItemChanged(i);
                }
            }
            int position = getAdapterPosition();
            addresses.get(position).setSelected(true);
            notifyItemChanged(position);
        }

        private void setupClickListeners() {
            itemView.setOnClickListener(this::OnItemClick);
            setDefaultchkbox.setOnClickListener(this::onDefaultCheckClick);
            editImage.setOnClickListener(this::onEditClick);
        }

        public void bind(Address address) {
            itemView.setTag(address);

            fullName.setText(address.getFullName());
            addressTitle.setText(address.getAddressDescription());
            // A CheckBox toggles itself when clicked, so this line, run again by the redraw from
            // setOnlySelected, sets the box back to the model's flag and leaves a tapped box
            // checked.
            setDefaultchkbox.setChecked(address.isSelected());
        }
    }

    public interface AddressClickListener{
        void onEditAddress(int address_position);
    }
}
