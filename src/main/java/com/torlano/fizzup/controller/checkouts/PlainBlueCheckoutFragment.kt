/*
 * Shows a checkout screen: once the view exists it fills the title and redirect text, sets the
 * background and wires the continue button to the host's web checkout redirect. The host activity
 * must implement OnCheckoutInteractionListener, which onAttach enforces. Later the host passes
 * product details through setupButtons. That call hides the progress bar and shows either the
 * fallback button with its explanation or a list of products built by CheckoutProductsAdapter. The
 * adapter shares the same listener, so purchases from the list reach the host too.
 */
package com.torlano.fizzup.controller.checkouts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails
import com.torlano.fizzup.utils.billing.CheckoutUtils

class PlainBlueCheckoutFragment : Fragment() , CheckoutFragmentInterface{

    /**
     * Set in onAttach to the host activity and handed to the adapter, so both the fallback button
     * and the product rows report to the same host.
     */
    private var listener: OnCheckoutInteractionListener? = null
    /**
     * Replaced with a new adapter on each setupButtons call that receives a non-null list.
     */
    private var adapter: CheckoutProductsAdapter? = null


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_plain_blue_checkout, container, false)
    }

    fun createCanvas() {
        val bitmap = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.LTGRAY)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.strokeWidth = 3F
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.TRANSPARENT
        paint.textSize = 50F
        val pces =  PorterDuffXfermode(PorterDuff.Mode.SRC);
        paint.xfermode = pces

        canvas.drawText("Your TExt", 10f, 10f, paint)
    }

    /**
     * Runs after onCreateView, so requireView() returns the inflated layout and each lookup below
     * finds its view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        val error = requireView().findViewById<TextView>(R.id.error)
        error.text = CheckoutUtils.getWebCheckoutRedirectText()

        val title = requireView().findViewById<TextView>(R.id.title)
        title.text = ViewUtils.getFizzupAbtest30SpannableText(context)
        requireView().findViewById<ImageView>(R.id.backgroundImage).let{
            it.setBackgroundResource(R.drawable.blue_gradient)
        }

        // The listener is read when the click happens, not when it is registered.
        requireView().findViewById<Button>(R.id.continueButton)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.redirectToWebCheckout()
            }

        })

        // Hides the whole nutrition group at once when NutritionUtils reports nutrition as
        // unavailable.
        if(!NutritionUtils.isNutritionAvailable()){
            requireView().findViewById<Group>(R.id.groupNutrition).visibility = View.GONE
        }
    }

    override fun setupButtons(skus: List<AugmentedSkuDetails>?) {
        // requireView() throws IllegalStateException when there is no view, so the host may call
        // this only while the fragment's view exists.
        requireView().findViewById<ProgressBar>(R.id.progressCheckout)?.visibility = View.GONE

        // Without products, fall back to the web checkout button and its explanation
        requireView().findViewById<Button>(R.id.continueButton)?.visibility = if(skus.isNullOrEmpty()) View.VISIBLE else View.GONE

        // The button and the error text share one condition. With a null or empty list both are
        // shown; with one product both are hidden and the list shows that product.
        requireView().findViewById<TextView>(R.id.error)?.visibility = if(skus.isNullOrEmpty()) View.VISIBLE else View.GONE

        val style = CheckoutProductsAdapter.Style.GREEN

        // An empty but non-null list still builds an adapter, which leaves the product list empty.
        skus?.let { safeSkus ->
            adapter = CheckoutProductsAdapter(safeSkus, listener, style)

            requireView().findViewById<RecyclerView>(R.id.buttons)?.layoutManager =
                    LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.buttons)?.adapter = adapter
        }
    }

    /**
     * The factory takes no arguments, so the fragment needs no Bundle.
     */
    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment PlainBlueCheckoutFragment.
         */
        @JvmStatic
        fun newInstance() =
                PlainBlueCheckoutFragment()
    }

    /**
     * Attaching to a host that does not implement the listener interface fails at once with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCheckoutInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnCheckoutInteractionListener")
        }
    }
}
