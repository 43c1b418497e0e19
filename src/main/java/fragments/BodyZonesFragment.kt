/*
 * Shows the registration body map with one toggle button per zone for the member's sex and lets
 * the member pick the zones to train. The fragment reads its InitParams from its arguments. It
 * fills a set of selected zone slugs with either every zone shown or the member's stored choice.
 * After each toggle, showSelection redraws the buttons, the map and Continue. Continue turns the
 * set into one flag per BodyMapRepository.BODY_ZONES entry, in that order, and hands it to the
 * listener.
 */
package fragments

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.BodyMapView
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.settings.AppSettings
import registration.BodyZonesPage
import repositories.BodyMapRepository

/**
 * The body map on which the member picks the zones to train (the registration's body map); Continue hands the
 * choice, one flag a zone of BodyMapRepository.BODY_ZONES, to the listener.
 */
class BodyZonesFragment : Fragment() {

    interface Listener {
        fun onBodyZonesSelected(bodyZones: List<Boolean>)
    }

    /**
     * Only newInstance sets this; while it is null, Continue does nothing.
     */
    private var listener: Listener? = null
    /**
     * Slugs of the chosen zones. It may also hold stored slugs that have no button here; these
     * stay selected, are drawn on the map and are sent on.
     */
    private val selected = mutableSetOf<String>()

    companion object {
        private const val PARAMS = "params"

        fun newInstance(params: BodyZonesPage.InitParams, listener: Listener) = BodyZonesFragment().apply {
            arguments = Bundle().apply { putSerializable(PARAMS, params) }
            this.listener = listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.immersive_body_map_canvas_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = requireArguments().getSerializable(PARAMS) as BodyZonesPage.InitParams
        val member = ApplicationState.sharedInstance().appMember
        // When there is no member, the male map and zones are shown.
        val isMale = member?.isMale ?: true
        view.findViewById<TextView>(R.id.title).setText(params.titleRes)
        view.findViewById<BodyMapView>(R.id.bodyMap).apply {
            this.isMale = isMale
            bodyBitmap = BitmapFactory.decodeResource(resources, if (isMale) R.drawable.body_man else R.drawable.body_woman)
        }

        // Each pair is a slug and its label, and a pair's index picks its button, so the list must
        // not be longer than the eight button ids. A woman gets five zones, and her ABS button is
        // labelled as the belly.
        val parts = if (isMale) {
            listOf("SHOULDER" to R.string.register_body_map_shoulder, "ARM" to R.string.register_body_map_arm, "THIGH" to R.string.register_body_map_thigh,
                "CALF" to R.string.register_body_map_calf, "BACK" to R.string.register_body_map_back, "PECS" to R.string.register_body_map_pecs,
                "ABS" to R.string.register_body_map_abs, "GLUTES" to R.string.register_body_map_glutes)
        } else {
            listOf("ARM" to R.string.register_body_map_arm, "CHEST" to R.string.register_body_map_chest, "THIGH" to R.string.register_body_map_thigh,
                "ABS" to R.string.register_body_map_belly, "GLUTES" to R.string.register_body_map_glutes)
        }
        val buttons = listOf(R.id.oneBtn, R.id.twoBtn, R.id.threeBtn, R.id.fourBtn, R.id.fiveBtn, R.id.sixBtn, R.id.sevenBtn, R.id.eightBtn)
        if (params.defaultBodyZones) {
            selected.addAll(parts.map { it.first })
        } else {
            // The stored choice is a comma-separated list of slugs. Splitting an empty one yields
            // a single empty entry, which the filter drops.
            selected.addAll(AppSettings.getMemberBodyZones(member).split(",").filter { it.isNotEmpty() })
        }
        parts.forEachIndexed { index, (slug, label) ->
            view.findViewById<Button>(buttons[index]).apply {
                visibility = View.VISIBLE
                setText(label)
                setOnClickListener {
                    // remove returns false when the slug was absent, so one tap adds the zone and
                    // the next tap removes it.
                    if (!selected.remove(slug)) selected.add(slug)
                    showSelection(view, parts, buttons)
                }
            }
        }
        showSelection(view, parts, buttons)
        view.findViewById<Button>(R.id.continueButton).setOnClickListener {
            // If a woman picked ARM and ABS, this gives true at indices 1 and 5 and false at the
            // other seven.
            listener?.onBodyZonesSelected(BodyMapRepository.BODY_ZONES.map { it in selected })
        }
    }

    private fun showSelection(view: View, parts: List<Pair<String, Int>>, buttons: List<Int>) {
        parts.forEachIndexed { index, (slug, _) ->
            view.findViewById<Button>(buttons[index]).apply {
                setBackgroundResource(if (slug in selected) R.drawable.button_blue_states else R.drawable.button_white_border_gray)
                setTextColor(if (slug in selected) Color.WHITE else Color.BLACK)
            }
        }
        view.findViewById<BodyMapView>(R.id.bodyMap).selectedBodyParts = selected.toList()
        // Continue stays disabled until at least one zone is selected.
        view.findViewById<Button>(R.id.continueButton).isEnabled = selected.isNotEmpty()
    }
}
