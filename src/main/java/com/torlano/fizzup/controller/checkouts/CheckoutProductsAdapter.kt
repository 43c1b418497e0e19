/*
 * Renders a list of subscription products as checkout buttons in a RecyclerView. The adapter
 * inflates one button layout per product. Each bind fills in the period text, formatted price,
 * discount tag and best-offer styling, then sends clicks to the optional listener's purchase. The
 * best offer is recomputed on every bind as whichever product has the longest duration, and the
 * chosen Style only changes that button's background. Because holders are recycled, bind sets the
 * banner visibility and background in both branches, so nothing from a previous product carries
 * over.
 */
package com.torlano.fizzup.controller.checkouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails
import com.torlano.fizzup.utils.billing.FizzupCheckoutUtils
import java.text.NumberFormat

class CheckoutProductsAdapter(
    val skuDetails: List<AugmentedSkuDetails>,
    val listener: OnCheckoutInteractionListener?,
    val style: Style
) : RecyclerView.Adapter<CheckoutProductsAdapter.ProductsViewHolder>() {
    enum class Style {
        BLUE, GREEN
    }

    /**
     * Holders are built with displayFullPrice left at its default of false, so bind always hides
     * the fullPrice label on buttons created here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.checkout_button_view, parent, false)
        return ProductsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return skuDetails.size
    }

    override fun onBindViewHolder(holder: ProductsViewHolder, position: Int) {
        // Every product whose duration equals the longest one in the list is marked. With
        // durations of 1, 3 and 12 months, only the 12-month button is. The list is never empty at
        // this point, since bind is only called for positions below getItemCount.
        val isBestOffer = skuDetails.maxByOrNull { it.durationInMonth }
            ?.durationInMonth == skuDetails[position].durationInMonth
        holder.bind(skuDetails[position], listener, isBestOffer, style)
    }

    class ProductsViewHolder(
        val view: View,
        val displayFullPrice: Boolean = false
    ) :
        RecyclerView.ViewHolder(view) {
        /**
         * Under checkout test variant C the full-price label is hidden as soon as the holder is
         * created.
         */
        init {
            //In case of AB-Test, no price strike are close to the checkout button
            if (AppSettings.getABTestCheckout33Type() == AppSettings.ABTestValue.C.name) {
                val fullPrice: TextView = view.findViewById(R.id.fullPrice)
                fullPrice.visibility = View.GONE
            }
        }

        fun bind(
            sku: AugmentedSkuDetails,
            listener: OnCheckoutInteractionListener?,
            isBestOffer: Boolean,
            style: Style
        ) {
            val duration: String = sku.description
            val period: TextView? = view.findViewById(R.id.period)
            period?.text = duration
            val price = FizzupCheckoutUtils.getPriceInLocaleCurrency(sku)

            val weekPrice: TextView? = view.findViewById(R.id.weekPrice)
            weekPrice?.text = FizzupApplication.getInstance().resources
                .getString(R.string.android_checkout_weekly_button, price)
            if (displayFullPrice) {
                val fullPrice = view.findViewById<TextView?>(R.id.fullPrice)
                fullPrice?.text = "${sku.sku.price} - $duration"
                view.findViewById<TextView>(R.id.fullPrice)
                    .visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.fullPrice).visibility = View.GONE
            }


            // The listener is replaced on each bind so that a recycled view purchases its current
            // product. Nothing happens if no listener was given.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.purchase(sku)
                }
            })

            // INVISIBLE rather than GONE keeps the tag's space in the layout when there is no
            // discount.
            view.findViewById<Group?>(R.id.discountTag)
                ?.visibility = if (sku.discount == 0f) View.INVISIBLE else View.VISIBLE
            // The percent formatter multiplies by 100, so a discount of 0.3 shows as "- 30%", and
            // every 12-month product shows "- 50%" whatever its stored discount. When the discount
            // is zero, the old text stays but the tag is hidden.
            if (sku.discount != 0f) {
                // Yearly offers always show a 50% discount
                val realDiscount: Number =
                    if (sku.durationInMonth == 12) 0.5 else sku.discount
                view.findViewById<TextView?>(R.id.discount)?.text =
                    "- " + NumberFormat.getPercentInstance()
                        .format(realDiscount)
            }
            // The green style uses the green button background and the blue style uses the blue
            // states drawable. Any button that is not the best offer gets the outline background
            // and a hidden special-offer banner.
            if (isBestOffer) {
                if (style == Style.GREEN) {
                    view.findViewById<RelativeLayout?>(R.id.specialOffer)?.visibility =
                        View.VISIBLE
                    view.findViewById<ConstraintLayout>(R.id.buttonLayout)
                        .setBackgroundResource(R.drawable.blue_checkout_green_button)
                } else {
                    view.findViewById<RelativeLayout?>(R.id.specialOffer)?.visibility =
                        View.VISIBLE
                    view.findViewById<ConstraintLayout>(R.id.buttonLayout)
                        .setBackgroundResource(R.drawable.button_blue_states)
                }
            } else {
                view.findViewById<RelativeLayout?>(R.id.specialOffer)?.visibility =
                    View.GONE
                view.findViewById<ConstraintLayout?>(R.id.buttonLayout)
                    ?.setBackgroundResource(R.drawable.outline_button)
            }
        }
    }
}
