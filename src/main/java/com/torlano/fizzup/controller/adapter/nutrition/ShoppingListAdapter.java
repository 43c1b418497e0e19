/*
 * Shows a shopping list of section titles and checkable items in a RecyclerView. getItemViewType
 * returns each element's type ordinal, onCreateViewHolder picks the title or item layout from it,
 * and onBindViewHolder fills the holder from the element at that position. An item's checked state
 * lives on its ShoppingListElement: binding tags the checkbox with the position and sets it from
 * the element, and the checkbox listener writes changes back and strikes the name through. Tapping
 * anywhere on the row toggles the checkbox.
 */
package com.torlano.fizzup.controller.adapter.nutrition;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.utils.ResourcesResolver;

import java.util.List;

public class ShoppingListAdapter extends RecyclerView.Adapter {

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title_section_grey_txt);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView quantity;
        public AppCompatCheckBox checkbox;

        public ItemViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.shopping_list_item_txt_name);
            this.quantity = view.findViewById(R.id.shopping_list_item_txt_quantity);
            this.checkbox = view.findViewById(R.id.shopping_list_item_checkbox);

            // Colouring is applied once per holder, not on every bind.
            ResourcesResolver.sharedInstance().colorizeCheckbox(this.checkbox);

            this.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener also fires when onBindViewHolder calls setChecked, in which
                    // case it writes back the value the element already holds.
                    strikeThroughItem(isChecked, name);
                    // Before the first bind the checkbox has no tag, and a change then only
                    // updates the strike-through.
                    if (buttonView.getTag() != null) {
                        int position = (int) buttonView.getTag();
                        // Out-of-range values are excluded.
                        if (position >= 0 && position < mContent.size()) {
                            mContent.get(position).setChecked(isChecked);
                        }
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the checkbox runs its change listener, so a row tap updates the
                    // element and the strike-through the same way a direct checkbox tap does.
                    checkbox.setChecked(!checkbox.isChecked());
                }
            });
        }
    }

    private Context mContext;
    private List<ShoppingListElement> mContent;

    public ShoppingListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null only if inflation returned null; onBindViewHolder returns early for a null
        // holder.
        RecyclerView.ViewHolder viewHolder = null;

        // Any view type other than TITLE gets the item layout.
        if (viewType == ShoppingListElement.Type.TITLE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_section_grey, parent, false);
            if (view != null) {
                viewHolder = new TitleViewHolder(view);
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_list_item, parent, false);
            if (view != null) {
                viewHolder = new ItemViewHolder(view);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }

        final ShoppingListElement elt = this.mContent.get(position);

        if (elt.getType() == ShoppingListElement.Type.TITLE) {

            final TitleViewHolder titleHolder = (TitleViewHolder) viewHolder;
            if (titleHolder.title != null) {
                // getDimension returns pixels and dividing by density gives the dp value, which
                // setTextSize takes as sp; for example 24 px at density 2.0 gives 12.
                titleHolder.title.setTextSize(mContext.getResources().getDimension(R.dimen.shopping_list_section_title_size) / mContext.getResources().getDisplayMetrics().density);
                titleHolder.title.setText(elt.getTitle());
            }
        } else if (elt.getType() == ShoppingListElement.Type.ITEM) {

            final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
            if (itemHolder.checkbox != null) {
                // The tag is set before setChecked so the listener it triggers writes to the
                // element at this position, not the one the recycled holder showed before.
                itemHolder.checkbox.setTag(position);
                itemHolder.checkbox.setChecked(elt.isChecked());
            }
            if (itemHolder.name != null) {
                itemHolder.name.setText(elt.getName());
                strikeThroughItem(elt.isChecked(), itemHolder.name);
            }
            // A null quantity clears the recycled row's earlier text.
            if (itemHolder.quantity != null) {
                if (elt.getQuantity() != null) {
                    itemHolder.quantity.setText(elt.getQuantity());
                } else {
                    itemHolder.quantity.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.mContent == null) {
            return 0;
        }
        return this.mContent.size();
    }

    public void setContent(List<ShoppingListElement> content) {
        this.mContent = content;
    }

    public List<ShoppingListElement> getContent() {
        return mContent;
    }

    @Override
    public int getItemViewType(int position) {
        // Needs setContent to have been called; the ordinal returned here is what
        // onCreateViewHolder compares against TITLE.
        return mContent.get(position).getType().ordinal();
    }

    /**
     * Sets grey text with strike-through when checked and black without it otherwise; the flag is
     * XORed only when its current state differs, so XOR acts as set or clear, e.g. checked with
     * the flag absent sets it, and checked with it present leaves it unchanged.
     */
    private void strikeThroughItem(boolean shouldCheck, TextView textView) {

        if (shouldCheck) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.blogGray));
            if ((textView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != Paint.STRIKE_THRU_TEXT_FLAG) {
                textView.setPaintFlags(textView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            if ((textView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG) {
                textView.setPaintFlags(textView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
}
