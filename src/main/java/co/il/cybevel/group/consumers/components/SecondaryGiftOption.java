/*
 * A RelativeLayout row for a secondary option, made of a title, an optional subtitle, a checkbox
 * and an edit icon. setOptions fills the texts and registers the caller's listeners.
 * setCheckBoxSelected then sets the checkbox and decides whether the edit icon is usable and which
 * colour the subtitle takes. setCheckBoxSelected tests the subtitle text that setOptions wrote, so
 * setOptions should run first.
 */
package co.il.cybevel.group.consumers.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;

public class SecondaryGiftOption extends RelativeLayout {
    @BindView(R.id.editImage)
    ImageView editImage;
    private LayoutInflater inflater;
    @BindView(R.id.setDefaultchkboxSec)
    CheckBox setDefaultchkboxSec;
    @BindView(R.id.subTitleTextSec)
    TextView subTitleTextSec;
    @BindView(R.id.titleTextSec)
    TextView titleTextSec;

    public SecondaryGiftOption(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(null);
        }
    }

    public void initViews(AttributeSet attrs) {
        ButterKnife.bind(this, (RelativeLayout)this.inflater.inflate(R.layout.strauss_gift_send_secondary_option, this, true));
    }

    public boolean isDefaultChecked() {
        return this.setDefaultchkboxSec.isChecked();
    }

    public void setOptions(String title, String subTitle, View.OnClickListener editClickListeners, CompoundButton.OnCheckedChangeListener onCheckBoxClicked) {
        this.titleTextSec.setText(title);
        this.subTitleTextSec.setText(subTitle);
        // With no subtitle, both the subtitle and the edit icon are GONE and take no space. With a
        // subtitle they appear, but the icon starts disabled at half opacity until the row is
        // selected.
        if (TextUtils.isEmpty(subTitle)) {
            this.editImage.setVisibility(8);
            this.subTitleTextSec.setVisibility(8);
        } else {
            this.subTitleTextSec.setVisibility(0);
            this.editImage.setVisibility(0);
            this.editImage.setEnabled(false);
            this.editImage.setAlpha(0.5f);
        }
        // Each call replaces the earlier listeners on the checkbox and the icon.
        this.setDefaultchkboxSec.setOnCheckedChangeListener(onCheckBoxClicked);
        this.editImage.setOnClickListener(editClickListeners);
    }

    public void setCheckBoxSelected(boolean isSelected) {
        // If this changes the checked state, the listener passed to setOptions is called.
        this.setDefaultchkboxSec.setChecked(isSelected);
        // The icon is enabled and the subtitle blue only when the row is selected and has a
        // subtitle. For example, a selected row with an empty subtitle still gets grey text and a
        // disabled icon at half opacity.
        if (!isSelected || TextUtils.isEmpty(this.subTitleTextSec.getText().toString())) {
            this.subTitleTextSec.setTextColor(ContextCompat.getColor(getContext(), R.color.redesign_text_secondary));
            this.editImage.setEnabled(false);
            this.editImage.setAlpha(0.5f);
            return;
        }
        this.subTitleTextSec.setTextColor(ContextCompat.getColor(getContext(), R.color.redesign_blue));
        this.editImage.setEnabled(true);
        this.editImage.setAlpha(1.0f);
    }

    public SecondaryGiftOption(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }

    public SecondaryGiftOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }
}
