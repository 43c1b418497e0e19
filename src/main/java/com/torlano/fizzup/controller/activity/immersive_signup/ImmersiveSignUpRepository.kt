/*
 * Runs a step-by-step sign-up questionnaire: the constructor picks a female or male list of
 * screens, and the caller moves through it with goToNext and goToPrevious. Each move publishes the
 * screen through transaction and moves the index that progression reads. Answers from click,
 * toggleBodyPart, the picker and text methods and setValue go into the shared payload JSONObject
 * under each screen's jsonKey. Whenever a screen is shown, updateSelection reads the payload back
 * into the selection LiveData, so a screen shows what was chosen on an earlier visit. Because
 * MutableLiveData.setValue must run on the main thread, construction and every navigation or
 * answer call must run there too.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.torlano.fizzup.R
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.utils.FizzupTypes
import com.torlano.utils.MetricUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * this repository will contain all the logic of the registration
 */
class ImmersiveSignUpRepository(val sex: FizzupTypes.Sex) {

    /**
     * String constants for other code; SLUG_ABS through SLUG_CHEST equal the slugs of the female
     * objective photo buttons, and SLUG_NONE equals the "NONE" slug that saveButtonState treats as
     * exclusive.
     */
    companion object {
        /**
         * Used as the jsonKey of the male flow's nutrition checkbox screen.
         */
        const val NUTRITION_TAG_KEY = "nutrition_tag"

        const val SLUG_ABS = "ABS"
        const val SLUG_GLUTES = "GLUTES"
        const val SLUG_THIGH = "THIGH"
        const val SLUG_CHEST = "CHEST"

        const val SLUG_NONE = "NONE"
        const val SLUG_PECS = "PECS"
        const val SLUG_SHOULDER = "SHOULDER"
        const val SLUG_ARM = "ARM"
        const val SLUG_BACK = "BACK"
        const val SLUG_CALF = "CALF"

    }

    /**
     * Zero-based index into contents of the screen shown; only goToNext and goToPrevious write it,
     * and it can reach contents.size or -1 when they run off either end.
     */
    private val indexLiveData: MutableLiveData<Int> =
        MutableLiveData(0)

    /**
     * Declared before objectivesButtons, which reads it during initialisation to choose the male
     * or female label for each objective.
     */
    private val isMale = sex == FizzupTypes.Sex.FizzupSexMale


    /**
     * Equipment choices for the male checkbox screen; selecting the "NONE" slug clears the others,
     * and selecting any other clears "NONE", through saveButtonState.
     */
    private val equipmentButtons = listOf(
        ButtonItem(
            R.string.register_equipment_none,
            R.drawable.ic_register_equipment_none,
            "NONE"
        ),
        ButtonItem(
            R.string.register_equipment_dumbbells,
            R.drawable.ic_register_equipment_halteres,
            "DUMBBELLS"
        ),
        ButtonItem(
            R.string.register_equipment_pullupbar,
            R.drawable.ic_register_equipment_barre_de_traction,
            "PULLUP_BAR"
        ),
        ButtonItem(
            R.string.register_equipment_barbell,
            R.drawable.ic_register_equipment_barre,
            "BARBELL"
        ),
        ButtonItem(
            R.string.register_equipment_kettlebell,
            R.drawable.ic_register_equipment_kettlebell,
            "KETTLEBELL"
        )
    )

    /**
     * Dietary choices for the optional nutrition screen; the slugs are written into the payload as
     * given, and "NONE" is exclusive like on the equipment screen.
     */
    private val nutritionButtons = listOf(
        ButtonItem(R.string.register_nutrition_none, 0, "NONE"),
        ButtonItem(R.string.register_nutrition_vegetarian, slug = "Végétarien"),
        ButtonItem(R.string.register_nutrition_gluten_free, slug = "Sans gluten"),
        ButtonItem(R.string.register_nutrition_lactose_free, slug = "Sans lactose"),
        ButtonItem(R.string.register_nutrition_vegan, slug = "vegan")
    )

    /**
     * Objective choices shared by both flows: the label text depends on isMale, while the slugs
     * are the same for both sexes.
     */
    private val objectivesButtons = listOf(
        ButtonItem(
            if (isMale) R.string.register_objective_fit_male
            else R.string.register_objective_fit_female,
            slug = "FIT"
        ),
        ButtonItem(
            if (isMale) R.string.register_objective_weight_male
            else R.string.register_objective_weight_female,
            slug = "WEIGHT"
        ),
        ButtonItem(
            if (isMale) R.string.register_objective_muscle_male
            else R.string.register_objective_muscle_female,
            slug = "MUSCLE"
        ),
        ButtonItem(
            if (isMale) R.string.register_objective_athlete_male
            else R.string.register_objective_athlete_female,
            slug = "ATHLETE"
        )
    )

    /**
     * Single-choice body-type photos for the male flow, stored under "morpho".
     */
    private val morphoButtonsForMale = listOf(
        ButtonItem(R.string.register_morpho_thin, R.drawable.profil_morpho_mince, "THIN"),
        ButtonItem(R.string.register_morpho_normal, R.drawable.profil_morpho_normal, "NORMAL"),
        ButtonItem(R.string.register_morpho_fat, R.drawable.profil_morpho_rond, "OVERWEIGHT")
    )

    /**
     * Single-choice target-physique photos for the male flow, stored under "physics".
     */
    private val physicsButtonsForMale = listOf(
        ButtonItem(
            R.string.register_physics_athletic_male,
            R.drawable.physique_athletique,
            "ATHLETIC"
        ),
        ButtonItem(R.string.register_physics_massive_male, R.drawable.physique_massif, "MASSIVE"),
        ButtonItem(R.string.register_physics_dry_male, R.drawable.physique_sec, "LEAN")
    )

    /**
     * Objective photos for the female flow, shown on a screen that allows multiple selection, so
     * the chosen slugs are stored as an array.
     */
    private val objectiveButtonsForFemale = listOf(
        ButtonItem(R.string.register_objective_abs, R.drawable.objectif_ventre_plat, "ABS"),
        ButtonItem(R.string.register_objective_glutes, R.drawable.objectif_fesses_galbees, "GLUTES"),
        ButtonItem(R.string.register_objective_thigh, R.drawable.objectif_jambes_fines, "THIGH"),
        ButtonItem(R.string.register_objective_chest, R.drawable.objectif_poitrine_ferme, "CHEST")
    )

    /**
     * Single-choice body-type photos for the female flow; the slugs match the male list, so
     * "morpho" takes the same values for both sexes.
     */
    private val morphoButtonsForFemale = listOf(
        ButtonItem(R.string.register_morpho_thin_female, R.drawable.type_corporel_fine, "THIN"),
        ButtonItem(
            R.string.register_morpho_normal_female,
            R.drawable.type_corporel_normal,
            "NORMAL"
        ),
        ButtonItem(R.string.register_morpho_round_female, R.drawable.type_corporel_ronde, "OVERWEIGHT")
    )

    /**
     * Single-choice target-physique photos for the female flow.
     */
    private val physicsButtonsForFemale = listOf(
        ButtonItem(R.string.register_physics_slim_female, R.drawable.physique_souhaite_svelte, "SLIM"),
        ButtonItem(
            R.string.register_physics_athletic_female,
            R.drawable.physique_souhaite_athletique,
            "ATHLETIC"
        ),
        ButtonItem(R.string.register_physics_shape_female, R.drawable.physique_souhaite_formes, "SHAPE")
    )

    /**
     * First screen of both flows, built once and placed at index 0 of either list; its single
     * choice is stored under "training_objective_slug".
     */
    private val objectiveScreen = Content.Button.Standard(
        R.string.register_objective_screen_title,
        1,
        ContentType.Objective,
        "training_objective_slug",
        objectivesButtons
    )

    /**
     * getContent runs during construction, so every button list and objectiveScreen it reads must
     * be declared above this line; if they were below, they would still be null here. The size and
     * order of this list then fix navigation, progression and maxStep.
     */
    internal val contents: ArrayList<Content> = this.getContent()

    /**
     * Percent of screens reached, using integer division: with 12 screens, index 0 gives 1*100/12
     * = 8 and index 11 gives 1200/12 = 100. It is recomputed only when indexLiveData changes while
     * it has an observer.
     */
    val progression: LiveData<Int> = indexLiveData.map { index ->
        val currentStep = index + 1
        val total = contents.size
        (currentStep * 100) / total
    }

    /**
     * The screen to display plus its slide direction; it starts on the first screen moving right.
     * A null content tells the observer that navigation has left the list at one end.
     */
    val transaction: MutableLiveData<Transaction> =
        MutableLiveData(
            Transaction(
                direction = Direction.Right,
                content = contents.firstOrNull()
            )
        )

    /**
     * Highest step number over all screens: 4 for the female flow, and for the male flow when the
     * nutrition screen is present, otherwise 3.
     */
    val maxStep: Int = contents.maxByOrNull { it.step }?.step ?: 0

    /**
     * Collected answers keyed by each screen's jsonKey; init seeds "sex" with 1 for male and 2 for
     * female.
     */
    var payload = JSONObject()

    /**
     * Builds the ordered screen list; screens sharing a step number form one stage. Female: 8
     * fixed screens, a height picker only in metric, then weight, target weight and age, for 11 or
     * 12 screens. Male: 9 fixed screens, the metric-only height picker, the same three pickers,
     * then a nutrition screen only when NutritionUtils.isNutritionAvailable() is true, for 12 to
     * 14 screens.
     */
    fun getContent(): ArrayList<Content> =
        when (sex) {
            FizzupTypes.Sex.FizzupSexFemale -> arrayListOf(
                objectiveScreen,
                Content.Button.Photo(
                    titleId = R.string.register_objective_screen_title_female,
                    step = 1,
                    type = ContentType.Objective,
                    jsonKey = "objective_goal",
                    buttons = objectiveButtonsForFemale,
                    allowMultipleSelection = true
                ),
                Content.Button.Photo(
                    titleId = R.string.register_morpho_screen_title_female,
                    step = 2,
                    type = ContentType.Morpho,
                    jsonKey = "morpho",
                    buttons = morphoButtonsForFemale
                ),

                Content.Button.Photo(
                    titleId = R.string.register_physics_screen_title_female,
                    step = 2,
                    type = ContentType.Physics,
                    jsonKey = "physics",
                    buttons = physicsButtonsForFemale
                ),

                Content.BodyMap(
                    titleId = R.string.register_body_map_title_female,
                    step = 2,
                    jsonKey = "body_parts",
                    isMale = false
                ),

                Content.Button.Standard(
                    titleId = R.string.register_sport_screen_title,
                    step = 3,
                    type = ContentType.Sport,
                    jsonKey = "training_activity_level_id",
                    buttons = listOf(
                        ButtonItem(R.string.register_sport_first_btn, slug = 1),
                        ButtonItem(R.string.register_sport_second_btn, slug = 2),
                        ButtonItem(R.string.register_sport_third_btn, slug = 3)
                    )
                ),

                Content.Button.Standard(
                    titleId = R.string.register_squat_title,
                    step = 3,
                    type = ContentType.Squat,
                    jsonKey = "training_squat_level_slug",
                    buttons = listOf(
                        ButtonItem(R.string.register_squat_first_btn, slug = 1),
                        ButtonItem(R.string.register_squat_second_btn, slug = 2),
                        ButtonItem(R.string.register_squat_third_btn, slug = 3),
                        ButtonItem(R.string.register_squat_fourth_btn, slug = 4)
                    )
                ),

                Content.TextInput(
                    titleId = R.string.register_input,
                    step = 4,
                    jsonKey = "first_name"
                )
            ).apply {
                // The height screen (centimetres, 50 to 280, default 170) exists only when
                // MetricUtils.usesImperial() is false, so under imperial no picker writes "size".
                addAll(if (MetricUtils.usesImperial()) emptyList<Content>() else listOf(Content.Picker(
                    titleId = R.string.register_height_screen_title_female,
                    step = 4,
                    jsonKey = "size",
                    type = ContentType.SimplePicker,
                    minValue = 50,
                    maxValue = 280,
                    defaultValue = 170.0,
                    unitStringId = R.string.common_unit_cm_short
                )
                ))

                // The 15, 300 and 70 weight bounds pass through
                // MetricUtils.getValueWeightInLocalUnit, and the label comes from
                // getStringWeightUnit, so the range and its label follow the same unit setting.
                addAll(
                    listOf(
                        Content.Picker(
                            titleId = R.string.register_weight_screen_title,
                            step = 4,
                            jsonKey = "weight",
                            type = ContentType.DoublePicker,
                            minValue = MetricUtils.getValueWeightInLocalUnit(15),
                            maxValue = MetricUtils.getValueWeightInLocalUnit(300),
                            defaultValue = MetricUtils.getValueWeightInLocalUnit(70).toDouble(),
                            unitStringId = MetricUtils.getStringWeightUnit()
                        ),

                        Content.Picker(
                            titleId = R.string.register_target_weight_screen_title,
                            step = 4,
                            jsonKey = "target_weight",
                            type = ContentType.DoublePicker,
                            minValue = MetricUtils.getValueWeightInLocalUnit(15),
                            maxValue = MetricUtils.getValueWeightInLocalUnit(300),
                            defaultValue = MetricUtils.getValueWeightInLocalUnit(70).toDouble(),
                            unitStringId = MetricUtils.getStringWeightUnit()
                        ),

                        Content.Picker(
                            titleId = R.string.register_age_screen_title,
                            step = 4,
                            jsonKey = "age",
                            type = ContentType.SimplePicker,
                            minValue = 18,
                            maxValue = 130,
                            defaultValue = 30.0,
                        )
                    )
                )

            }
            else -> arrayListOf(
                objectiveScreen,

                Content.Button.Photo(
                    titleId = R.string.register_morpho_screen_title_male,
                    step = 1,
                    type = ContentType.Morpho,
                    jsonKey = "morpho",
                    buttons = morphoButtonsForMale
                ),

                Content.Button.Photo(
                    titleId = R.string.register_physics_screen_title_male,
                    step = 1,
                    type = ContentType.Physics,
                    jsonKey = "physics",
                    buttons = physicsButtonsForMale
                ),

                Content.BodyMap(
                    titleId = R.string.register_body_map_title,
                    step = 1,
                    jsonKey = "body_parts",
                    isMale = true
                ),
                Content.Button.Standard(
                    titleId = R.string.register_sport_screen_title,
                    step = 2,
                    type = ContentType.Sport,
                    jsonKey = "training_activity_level_id",
                    buttons = listOf(
                        ButtonItem(R.string.register_sport_first_btn, slug = 1),
                        ButtonItem(R.string.register_sport_second_btn, slug = 2),
                        ButtonItem(R.string.register_sport_third_btn, slug = 3),
                    )
                ),

                Content.Button.Standard(
                    titleId = R.string.register_pushup_title,
                    step = 2,
                    type = ContentType.PushUp,
                    jsonKey = "pushup",
                    buttons = listOf(
                        ButtonItem(R.string.register_pushup_first_btn, slug = 1),
                        ButtonItem(R.string.register_pushup_second_btn, slug = 2),
                        ButtonItem(R.string.register_pushup_third_btn, slug = 3),
                        ButtonItem(R.string.register_pushup_fourth_btn, slug = 4)
                    )
                ),

                Content.Button.Checkbox(
                    titleId = R.string.register_equipment_title,
                    step = 2,
                    type = ContentType.Equipment,
                    jsonKey = "training_hardwares",
                    buttons = equipmentButtons
                ),

                Content.Button.Standard(
                    titleId = R.string.register_workout_time_title,
                    step = 2,
                    type = ContentType.WorkoutTime,
                    jsonKey = "workout_time_target",
                    buttons = listOf(
                        ButtonItem(R.string.register_workout_time_first_btn, slug = 1),
                        ButtonItem(R.string.register_workout_time_second_btn, slug = 2),
                        ButtonItem(R.string.register_workout_time_third_btn, slug = 3),
                        ButtonItem(R.string.register_workout_time_fourth_btn, slug = 4)
                    )
                ),
                Content.TextInput(
                    titleId = R.string.register_input,
                    step = 3,
                    jsonKey = "first_name"
                )
            ).apply {
                // Same metric-only height screen as in the female flow, placed in step 3.
                addAll(if (MetricUtils.usesImperial()) emptyList<Content>() else listOf(Content.Picker(
                    titleId = R.string.register_height_screen_title,
                    step = 3,
                    jsonKey = "size",
                    type = ContentType.SimplePicker,
                    minValue = 50,
                    maxValue = 280,
                    defaultValue = 170.0,
                    unitStringId = R.string.common_unit_cm_short
                )
                ))

                addAll(

                    listOf(
                        Content.Picker(
                            titleId = R.string.register_weight_screen_title,
                            step = 3,
                            jsonKey = "weight",
                            type = ContentType.DoublePicker,
                            minValue = MetricUtils.getValueWeightInLocalUnit(15),
                            maxValue = MetricUtils.getValueWeightInLocalUnit(300),
                            defaultValue = MetricUtils.getValueWeightInLocalUnit(70).toDouble(),
                            unitStringId = MetricUtils.getStringWeightUnit()
                        ),

                        Content.Picker(
                            titleId = R.string.register_target_weight_screen_title,
                            step = 3,
                            jsonKey = "target_weight",
                            type = ContentType.DoublePicker,
                            minValue = MetricUtils.getValueWeightInLocalUnit(15),
                            maxValue = MetricUtils.getValueWeightInLocalUnit(300),
                            defaultValue = MetricUtils.getValueWeightInLocalUnit(70).toDouble(),
                            unitStringId = MetricUtils.getStringWeightUnit()
                        ),

                        Content.Picker(
                            titleId = R.string.register_age_screen_title,
                            step = 3,
                            jsonKey = "age",
                            type = ContentType.SimplePicker,
                            minValue = 18,
                            maxValue = 130,
                            defaultValue = 30.0,
                        )
                    )
                )

                // Added last, so this is the screen whose exit through goToNext makes
                // saveNutritionTags start the tag sync.
                if (NutritionUtils.isNutritionAvailable()) {
                    add(
                        Content.Button.Checkbox(
                            titleId = R.string.register_nutrition_title,
                            step = 4,
                            type = ContentType.Nutrition,
                            jsonKey = NUTRITION_TAG_KEY,
                            buttons = nutritionButtons
                        )
                    )
                }
            }
        }


    /**
     * Selection state for the current button screen, one entry per button in the same order;
     * updateSelection rewrites it on each navigation and click. These fields must stay declared
     * above init, which writes to them.
     */
    val _buttonsState =
        MutableLiveData<List<ButtonItemState>>()

    /**
     * Slugs selected on the current body-map screen.
     */
    val _bodyPartsSelection = MutableLiveData<List<String>>()

    /**
     * Value shown by the current picker: the stored answer, or the screen's default when none is
     * stored.
     */
    val _pickerSelection = MutableLiveData<Double>()

    /**
     * Starts as a single space; only saveTextInputValue changes it, and navigation does not.
     */
    val _textInput = MutableLiveData(" ")

    /**
     * The payload is still empty here, so the first screen's buttons all start unselected; "sex"
     * is written after that refresh.
     */
    init {
        updateSelection(contents.first())
        payload.put("sex", if (isMale) 1 else 2)
    }


    /**
     * Moves forward one screen. The order matters: saveNutritionTags runs first so it sees the
     * screen being left, then the new screen and its stored selection are published, and the index
     * changes last. Past the last screen it publishes a null content, and the index still moves to
     * contents.size; a null index restarts at 0.
     */
    fun goToNext() {
        val currentIndex = indexLiveData.value
        val nextIndex = if (currentIndex != null) currentIndex + 1 else 0

        saveNutritionTags()

        if (nextIndex < contents.size) {
            transaction.value =
                Transaction(
                    direction = Direction.Right,
                    content = contents[nextIndex]
                )
            updateSelection(contents[nextIndex])
        } else {
            transaction.value =
                Transaction(
                    direction = Direction.Right,
                    content = null
                )
        }

        indexLiveData.value = nextIndex
    }

    /**
     * Checks the screen at the current index, before goToNext moves it. When that screen is the
     * nutrition button screen, it hands NutritionUtils.syncNutritionTags a
     * SaveNutritionTagsCallback built from that index and this repository. It returns without work
     * when the index is null or at or past the end.
     */
    private fun saveNutritionTags() {
        val currentIndex = indexLiveData.value ?: return
        if (currentIndex >= contents.size) return

        val content = contents.get(currentIndex)
        if (content is Content.Button && content.type == ContentType.Nutrition) {
            NutritionUtils.syncNutritionTags(
                SaveNutritionTagsCallback(currentIndex, this)
            )
        }
    }

    /**
     * Returns a new list copied from the JSON array under jsonKey, read with optString so
     * non-string entries become their string form; an absent key or a non-array value gives an
     * empty list. Callers change the copy and write it back as a new JSONArray; the payload stays
     * unchanged until they do.
     */
    internal fun getPayloadList(jsonKey: String): ArrayList<String> {
        val existingArray = payload.optJSONArray(jsonKey)

        val currentList = if (existingArray != null) {
            ArrayList((0 until existingArray.length()).map { i ->
                existingArray.optString(i)
            })
        } else {
            arrayListOf()
        }

        return currentList
    }

    /**
     * Mirrors goToNext in the left direction, without the nutrition sync. From index 0 it
     * publishes a null content with Direction.Left and sets the index to -1, which makes
     * progression (-1+1)*100/total = 0.
     */
    fun goToPrevious() {
        val currentIndex = indexLiveData.value
        val previousIndex = if (currentIndex != null) currentIndex - 1 else 0

        if (previousIndex >= 0) {
            transaction.value =
                Transaction(
                    direction = Direction.Left,
                    content = contents[previousIndex]
                )
            updateSelection(contents[previousIndex])
        } else {
            transaction.value =
                Transaction(
                    direction = Direction.Left,
                    content = null
                )
        }

        indexLiveData.value = previousIndex
    }

    /**
     * Applies a tap on the button at buttonIndex of the screen held in transaction; the tap is
     * ignored when no screen is shown or the screen has no buttons. buttonIndex must be within
     * that screen's buttons, because saveButtonState indexes the list directly.
     */
    fun click(buttonIndex: Int) {
        val currentContent = transaction.value?.content
        if (currentContent is Content.Button) {
            saveButtonState(currentContent, buttonIndex)
        }
    }

    /**
     * Reloads one screen's selection LiveData from payload. Checkbox screens, and Photo screens
     * with allowMultipleSelection, read a slug array; other button screens compare the single
     * stored value as text. Content kinds not matched below leave every LiveData unchanged.
     */
    private fun updateSelection(content: Content) {
        when (content) {
            is Content.Button -> {
                if (content is Content.Button.Checkbox || (content is Content.Button.Photo && content.allowMultipleSelection)) {
                    val selectedSlugs = getPayloadList(content.jsonKey)

                    _buttonsState.value = content.buttons.map { buttonItem ->
                        ButtonItemState(
                            buttonItem = buttonItem,
                            isSelected = selectedSlugs.contains(buttonItem.slug)
                        )
                    }
                } else {
                    // optString gives "" for an absent key, which matches no button. An Int slug
                    // such as 2, stored by payload.put, reads back as "2" and matches
                    // slug.toString().
                    val jsonValue = payload.optString(content.jsonKey)

                    _buttonsState.value = content.buttons.map { buttonItem ->
                        ButtonItemState(
                            buttonItem = buttonItem,
                            isSelected = jsonValue == buttonItem.slug.toString()
                        )
                    }

                }
            }

            is Content.BodyMap -> {
                // Publishes the stored body-part slugs, or an empty list before any toggle.
                val selectedParts = getPayloadList(content.jsonKey)
                _bodyPartsSelection.value = selectedParts
            }

            is Content.Picker -> {
                // isNull is true for an absent key or a JSON null, so the screen's defaultValue
                // shows until an answer exists. A stored value must parse as a Double;
                // savePickerValue ensures this by writing value.toString(), for example 72.5 as
                // "72.5".
                _pickerSelection.value = if (payload.isNull(content.jsonKey)) {
                    content.defaultValue
                } else {
                    val optString: String = payload.optString(content.jsonKey)
                    optString.toDouble()
                }

            }

            else -> {/* do nothing*/
            }
        }

    }

    /**
     * On multi-select screens it toggles the tapped slug in the stored array, and "NONE" is
     * exclusive. For example, from ["DUMBBELLS", "BARBELL"], tapping NONE stores ["NONE"]; tapping
     * KETTLEBELL then stores ["KETTLEBELL"]; tapping a selected slug removes it, which can leave
     * []. On single-choice screens it stores the slug itself, replacing any earlier choice. In
     * both cases it then refreshes _buttonsState.
     */
    private fun saveButtonState(content: Content.Button, buttonIndex: Int) {
        val buttonSlug = content.buttons[buttonIndex].slug

        if (content is Content.Button.Checkbox || (content is Content.Button.Photo && content.allowMultipleSelection)) {
            val selectedItems = getPayloadList(content.jsonKey)
            if (selectedItems.contains(buttonSlug)) {
                selectedItems.remove(buttonSlug)
            } else {
                if (buttonSlug == "NONE") {
                    selectedItems.clear()
                } else {
                    selectedItems.remove("NONE")
                }
                // Every multi-select button list here uses String slugs; an Int slug would fail
                // this cast.
                selectedItems.add(buttonSlug as String)
            }

            payload.put(content.jsonKey, JSONArray(selectedItems))
        } else {
            payload.put(content.jsonKey, buttonSlug)
        }
        updateSelection(content)
    }

    /**
     * Toggles one slug in the array stored under the current screen's jsonKey, whatever kind of
     * screen that is. It publishes the new list directly instead of through updateSelection, and
     * has no exclusive "NONE" rule. It does nothing when no screen is shown.
     */
    fun toggleBodyPart(slug: String) {
        val currentContent = transaction.value?.content ?: return
        val jsonKey = currentContent.jsonKey

        val selectedSlugs = getPayloadList(jsonKey)
        if (selectedSlugs.contains(slug)) {
            selectedSlugs.remove(slug)
        } else {
            selectedSlugs.add(slug)
        }

        payload.put(jsonKey, JSONArray(selectedSlugs))
        _bodyPartsSelection.value = selectedSlugs
    }

    /**
     * Writes any value straight into payload, replacing an earlier value under key, without
     * updating any LiveData; a screen shows it only if that screen's updateSelection reads the
     * same key.
     */
    fun setValue(key: String, value: Any) {
        payload.put(key, value)
    }

    fun savePickerValue(jsonKey: String, value: Double) {
        _pickerSelection.value = value
        payload.put(jsonKey, value.toString())
    }

    /**
     * Updates both the shown text and the payload. Nothing reloads _textInput from payload on
     * navigation, so it keeps the last value entered.
     */
    fun saveTextInputValue(jsonKey: String, value: String) {
        _textInput.value = value
        payload.put(jsonKey, value)
    }

    /**
     * Kind tag carried by each screen; saveNutritionTags looks for Nutrition, the weight pickers
     * use DoublePicker, and the height and age pickers use SimplePicker.
     */
    enum class ContentType {
        Nutrition,
        Equipment,
        Objective,
        Morpho,
        Physics,
        Sport,
        PushUp,
        Squat,
        WorkoutTime,
        SimplePicker,
        DoublePicker
    }
}
