/*
 * Binds a list of subscription products to checkout buttons in a RecyclerView. The product with
 * the largest month count gets special treatment: it starts selected, only it shows a discount
 * label, and it takes the pixels left over when the parent width is split among the items.
 * onCreateViewHolder records the parent's measured width, and onBindViewHolder uses it to size
 * each row, fill in the text and apply the selected or unselected colours. Clicks report the row's
 * position through the constructor callback, but the adapter itself never changes selectedIndex.
 */
package com.torlano.fizzup.controller.checkouts

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails
import com.torlano.fizzup.utils.billing.FizzupCheckoutUtils
import java.text.NumberFormat
import kotlin.math.ceil

class TinderCheckoutProductsAdapter(val skuDetails: List<AugmentedSkuDetails>, private val clickListener: (Int) -> Unit) : RecyclerView.Adapter<TinderCheckoutProductsAdapter.CheckoutProductsViewHolder>() {

    /**
     * Index of the highlighted product. It is read only in onBindViewHolder, so after changing it
     * the caller must rebind the rows, for example with notifyDataSetChanged, before the colours
     * update.
     */
    var selectedIndex = getLongestSubscriptionIndex()


    class CheckoutProductsViewHolder(val view: View): RecyclerView.ViewHolder(view) {

        // Plans with a positive month count show their months; the others show a week count taken
        // from durationInDays divided by 7, so 14 days shows 2 weeks.
        fun bind(sku: AugmentedSkuDetails, clickListener: ((position: Int) -> Unit)) {
            if (sku.durationInMonth > 0) {
                view.findViewById<TextView>(R.id.period).text = sku.durationInMonth.toString()
                view.findViewById<TextView>(R.id.periodicity).text = view.context.getString(R.string.date_month)
            } else {
                view.findViewById<TextView>(R.id.period).text = ceil((sku.durationInDays / 7).toDouble()).toInt().toString()
                view.findViewById<TextView>(R.id.periodicity).text = view.context.getString(R.string.date_week)
            }
            val localePrice = FizzupCheckoutUtils.getPriceInLocaleCurrency(sku)
            view.findViewById<TextView>(R.id.weeklyPrice).text = FizzupApplication.getInstance().resources.getString(
                R.string.android_checkout_weekly_button,
                localePrice
            )

            // A zero discount is hidden with INVISIBLE, which keeps the space the label takes up.
            // Any other value is formatted as a percentage, so 0.3 shows as 30% in an English
            // locale. onBindViewHolder later overrides this visibility.
            if (sku.discount == 0.0f) {
                view.findViewById<TextView>(R.id.discount).visibility = View.INVISIBLE
            } else {
                view.findViewById<TextView>(R.id.discount).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.discount).text = FizzupApplication.getInstance().resources.getString(
                    R.string.checkout_discount,
                    NumberFormat.getPercentInstance().format(sku.discount)
                )
            }
            // adapterPosition is read when the click happens, not stored at bind time, so the
            // callback gets the row's current position even if items have moved since binding.
            view.setOnClickListener {
                clickListener(adapterPosition)
            }
        }
    }
    /**
     * Set in onCreateViewHolder; it stays -1 until the first holder is created.
     */
    private var parentWidth = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckoutProductsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.tinder_checkout_button_view,
                parent,
                false
            )
        parentWidth = parent.measuredWidth
        return CheckoutProductsViewHolder(view)
    }

    /**
     * Swaps in a copy of the layout params that carries the computed width. Only a view whose
     * width is still WRAP_CONTENT is resized, so a recycled view that already has a fixed width
     * keeps it.
     */
    private fun setItemWidth(itemView: View, position: Int) {

        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        if (layoutParams.width == WRAP_CONTENT) {
            val lpNew = RecyclerView.LayoutParams(layoutParams)
            lpNew.width = getItemWidth(parentWidth,position)
            itemView.layoutParams = lpNew
        }

    }

    override fun getItemCount(): Int = skuDetails.size

    override fun onBindViewHolder(holder: CheckoutProductsViewHolder, position: Int) {
        val product = skuDetails[position]
        setItemWidth(holder.view,position)
        holder.bind(product, clickListener)
        val isSelected = selectedIndex == position

        // This replaces the visibility set by bind: only the longest subscription shows its label,
        // whatever its discount value.
        if (position == getLongestSubscriptionIndex()) holder.view.findViewById<TextView>(R.id.discount).visibility =
            View.VISIBLE else holder.view.findViewById<TextView>(R.id.discount).visibility =
            View.INVISIBLE

        // Both branches set the same background, card drawable, text colours and discount
        // background, because a recycled holder would otherwise keep the styling of the row it
        // showed before.
        if (isSelected) {
            holder.view.setBackgroundColor(
                ContextCompat.getColor(
                    FizzupApplication.getInstance(),
                    R.color.fizzup_blue_color
                )
            )
            //set card background
            holder.view.findViewById<CardView>(R.id.card)
                .setBackgroundResource(R.drawable.button_product_selected)
            holder.view.findViewById<TextView>(R.id.period).setTextColor(
                ContextCompat.getColor(
                    FizzupApplication.getInstance(),
                    R.color.fizzup_blue_color
                )
            )
            holder.view.findViewById<TextView>(R.id.periodicity).setTextColor(
                ContextCompat.getColor(
                    FizzupApplication.getInstance(),
                    R.color.fizzup_blue_color
                )
            )
            holder.view.findViewById<TextView>(R.id.weeklyPrice).setTextColor(
                ContextCompat.getColor(
                    FizzupApplication.getInstance(),
                    R.color.fizzup_blue_color
                )
            )
            holder.view.findViewById<TextView>(R.id.discount)
                .setTextColor(ContextCompat.getColor(FizzupApplication.getInstance(), R.color.white))
            // The blue discount background appears only while the label is visible. After the
            // override above, that means the selected row is also the longest subscription.
            if (holder.view.findViewById<TextView>(R.id.discount).visibility == VISIBLE) {
                holder.view.findViewById<View>(R.id.discountBackground).setBackgroundColor(
                    ContextCompat.getColor(
                        FizzupApplication.getInstance(),
                        R.color.fizzup_blue_color
                    )
                )
                holder.view.findViewById<View>(R.id.discountBackground).visibility = VISIBLE

            } else {
                holder.view.findViewById<View>(R.id.discountBackground).visibility = INVISIBLE

            }
        } else {
            holder.view.setBackgroundColor(Color.TRANSPARENT)
            holder.view.findViewById<CardView>(R.id.card)
                .setBackgroundResource(R.drawable.button_product_state)
            holder.view.findViewById<TextView>(R.id.period).setTextColor(
                ContextCompat.getColor(
                    FizzupApplication.getInstance(),
                    R.color.charcoal
                )
            )
            holder.view.findViewById<TextView>(R.id.periodicity).setTextColor(
                ContextCompat.getColor(
                    FizzupApplication.getInstance(),
                    R.color.charcoal
                )
            )
            holder.view.findViewById<TextView>(R.id.weeklyPrice).setTextColor(
                ContextCompat.getColor(
                    FizzupApplication.getInstance(),
                    R.color.charcoal
                )
            )
            holder.view.findViewById<TextView>(R.id.discount)
                .setTextColor(ContextCompat.getColor(FizzupApplication.getInstance(), R.color.charcoal))
            holder.view.findViewById<View>(R.id.discountBackground).visibility = INVISIBLE

        }
    }

    /**
     * Finds the largest durationInMonth. indexOf returns the first match, so when several products
     * tie, the earliest one wins.
     */
    fun getLongestSubscriptionIndex() : Int {
        return skuDetails.map { it.durationInMonth }.let {
            it.indexOf(
                it.max()
            )
        }
    }

    /**
     * Splits the parent width with integer division and gives the rounding remainder to the
     * longest subscription, so the widths add up exactly to parentWidth. For example, parentWidth
     * 1000 and 3 items give 333 each, and the longest gets 1000 - 2*333 = 334.
     */
    fun getItemWidth(parentWidth: Int, position: Int): Int {
        val width  = parentWidth / itemCount
        return if (position == getLongestSubscriptionIndex()) {
            parentWidth - (itemCount - 1) * width
        } else width
    }



}
