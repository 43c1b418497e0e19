/*
 * Shows a checkout screen as a RecyclerView list of CheckoutElement items, where each element
 * picks its own row layout. getItemViewType reads the layout choice from the element, and
 * onCreateViewHolder inflates the layout that matches that constant. One holder class serves every
 * layout: it looks up each child view the layouts might have, and the views a layout lacks stay
 * null. onBindViewHolder then fills only the views that exist, using the element at that position.
 */
package com.torlano.fizzup.controller.fragment;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.nativecheckout.CheckoutElement;

import java.util.ArrayList;

public class NativeCheckoutAdapter extends RecyclerView.Adapter<NativeCheckoutAdapter.CheckoutViewHolder> {

    // Depending on the type we don't use the same views and they don't have the same content either
    static final public int VIEW_TYPE_HEADER = 1;
    static final public int VIEW_TYPE_WHAT_IS_FIZZUP = 2;
    static final public int VIEW_TYPE_CARD = 3;
    static final public int VIEW_TYPE_TESTIMONIAL = 4;
    static final public int VIEW_TYPE_PRESS = 5;
    static final public int VIEW_TYPE_JOIN_FIZZUP = 6;
    /**
     * These values are only compared for equality with each element's getViewType(), so each must
     * stay distinct. Their order or gaps carry no meaning here.
     */
    static final public int VIEW_TYPE_OBJECTIVE = 51;
    static final public int VIEW_TYPE_BUTTON = 61;
    static final public int VIEW_TYPE_MONTHLY_BUTTON = 62;
    static final public int VIEW_TYPE_YEARLY_BUTTON = 63;
    static final public int VIEW_TYPE_YEARLY_BUTTON_FLAG_BLACK = 64;
    static final public int VIEW_TYPE_INCENTIVIZED_BUTTON = 65;
    static final public int VIEW_TYPE_INCENTIVIZED_BUTTON_FLAG_BLACK = 66;
    static final public int VIEW_TYPE_TEXT_AND_BUTTON = 67;
    static final public int VIEW_TYPE_TEXT_AND_BUTTON_BLACK = 68;
    static final public int VIEW_TYPE_TITLE = 69;
    static final public int VIEW_TYPE_CHECK_MARK = 70;
    static final public int VIEW_TYPE_FULL_SCREEN_IMAGE = 11;


    private boolean mBTEST = false;

    /**
     * Returns the adapter's own list, not a copy. The RecyclerView only sees changes made through
     * it after a notify call, such as the one in setContent.
     */
    public ArrayList<CheckoutElement> getContent() {
        return mContent;
    }

    /**
     * ViewHolder for all type of data
     * */
    public class CheckoutViewHolder extends RecyclerView.ViewHolder {
        /**
         * findViewById returns null when the inflated layout has no view with that id, so any of
         * these fields may be null for a given row type. onBindViewHolder checks each one before
         * using it.
         */
        TextView mTitle;
        TextView mDescription;
        TextView mTotalPriceTextView;
        TextView mPriceTextView;
        TextView mDurationTextView;
        ImageView mImageView;
        Button mButton;
        ImageView FlagDiscount;
        TextView  TextButtonDiscount;


        public CheckoutViewHolder(View v) {
            super(v);

            mTitle = (TextView) v.findViewById(R.id.title);
            mDescription = (TextView) v.findViewById(R.id.description);
            mImageView = (ImageView) v.findViewById(R.id.image);
            mButton = (Button) v.findViewById(R.id.button);
            mDurationTextView = (TextView) v.findViewById(R.id.button_period);
            mTotalPriceTextView = (TextView) v.findViewById(R.id.button_total_price);
            mPriceTextView = (TextView) v.findViewById(R.id.button_price);
            FlagDiscount = (ImageView) v.findViewById(R.id.FlagDiscount);
            TextButtonDiscount = (TextView) v.findViewById(R.id.TextButtonDiscount);

        }
    }

    private ArrayList<CheckoutElement> mContent;
    private Context mContext;

    /**
     * content may be null, because getItemCount reports zero in that case. The context is kept for
     * Glide image loads in onBindViewHolder.
     */
    public NativeCheckoutAdapter(Context context, ArrayList<CheckoutElement> content, boolean BTEST) {
        mContext = context;
        mContent = content;
        mBTEST = BTEST;
    }


    @Override
    public int getItemViewType(final int position) {
        // The element decides its own layout, so its type must be one of the constants above for
        // onCreateViewHolder to inflate something.
        return mContent.get(position).getViewType();
    }

    @Override
    public CheckoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;
        // Each branch inflates with attachToRoot false, so the row gets the parent's layout params
        // and the RecyclerView attaches it itself. For example, an element whose type is 62 gets
        // the monthly button layout. A value that matches no branch leaves v null.
        if (viewType == VIEW_TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_header_view, parent, false);
        } else if (viewType == VIEW_TYPE_FULL_SCREEN_IMAGE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_full_screen_image, parent, false);
        } else if (viewType == VIEW_TYPE_WHAT_IS_FIZZUP) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_whatisifzzup_view, parent, false);
        } else if (viewType == VIEW_TYPE_CARD) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_card_view, parent, false);
        } else if (viewType == VIEW_TYPE_TESTIMONIAL) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_testimonial_view, parent, false);
        } else if (viewType == VIEW_TYPE_PRESS) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_press_view, parent, false);
        } else if (viewType == VIEW_TYPE_JOIN_FIZZUP) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_join_view, parent, false);
        } else if (viewType == VIEW_TYPE_OBJECTIVE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_objective_view, parent, false);
        } else if (viewType == VIEW_TYPE_BUTTON) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_button, parent, false);
        } else if (viewType == VIEW_TYPE_YEARLY_BUTTON) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_yearly_button, parent, false);
        } else if (viewType == VIEW_TYPE_YEARLY_BUTTON_FLAG_BLACK) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_yearly_button_flag_black, parent, false);
        } else if (viewType == VIEW_TYPE_MONTHLY_BUTTON) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_montly_button, parent, false);
        } else if (viewType == VIEW_TYPE_INCENTIVIZED_BUTTON) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_incentivized_button, parent, false);
        } else if (viewType == VIEW_TYPE_INCENTIVIZED_BUTTON_FLAG_BLACK) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_incentivized_button_flag_black, parent, false);
        } else if (viewType == VIEW_TYPE_TEXT_AND_BUTTON_BLACK) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_text_and_button_black, parent, false);
        }else if (viewType == VIEW_TYPE_TITLE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_title, parent, false);
        }else if (viewType == VIEW_TYPE_CHECK_MARK) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_content, parent, false);
        }else if (viewType == VIEW_TYPE_TEXT_AND_BUTTON) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_native_checkout_text_and_button, parent, false);
        }
        // A null holder is returned only when the view type matched none of the branches above.
        CheckoutViewHolder vh = null;
        if (null != v) {
            vh = new CheckoutViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(CheckoutViewHolder holder, int position) {
        // The element's title fills the title view and also the button label further down, so a
        // layout with both shows the same text twice.
        if (null != holder.mTitle) {
            holder.mTitle.setText(mContent.get(position).getTitle());
        }
        if (null != holder.mButton) {
            holder.mButton.setText(mContent.get(position).getTitle());
            // The listener is set again on every bind. A recycled holder therefore never keeps the
            // click action of the element it showed before.
            holder.mButton.setOnClickListener(mContent.get(position).getOnClickListener());

        }
        if (null != holder.mDescription) {
            holder.mDescription.setText(mContent.get(position).getDescription());
        }
        if (null != holder.mDurationTextView) {
            holder.mDurationTextView.setText(mContent.get(position).getCheckoutPeriod());
        }
        if (null != holder.mPriceTextView) {
            holder.mPriceTextView.setText(mContent.get(position).getCheckoutPrice());
        }

        if (null != holder.mTotalPriceTextView) {
            holder.mTotalPriceTextView.setText(mContent.get(position).getCheckoutTotalPrice());
            // The strike-through flag is OR'd in and never cleared. This stays consistent because
            // RecyclerView reuses a holder only for rows of the same view type. So a type 65 or 66
            // row always shows its total price crossed out, while a type 63 yearly row never does.
            if (getItemViewType(position) == VIEW_TYPE_INCENTIVIZED_BUTTON || getItemViewType(position) == VIEW_TYPE_INCENTIVIZED_BUTTON_FLAG_BLACK) {
                holder.mTotalPriceTextView.setPaintFlags(holder.mTotalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        if (null != holder.mImageView) {

            // Glide loads the element's drawable resource id into the image view and finishes
            // after this method returns. Tying the request to mContext links it to that context's
            // lifecycle.
            Glide.with(mContext).load(mContent.get(position).getImageDrawableId()).into(holder.mImageView);
        }

    }


    /**
     * Replaces the list reference, then redraws every visible row through notifyDataSetChanged. No
     * item-level diff is computed, so there are no move or insert animations.
     */
    public void setContent(ArrayList<CheckoutElement> content) {
        mContent = content;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any content has been
        // supplied.
        return mContent == null ? 0 : mContent.size();
    }

}
