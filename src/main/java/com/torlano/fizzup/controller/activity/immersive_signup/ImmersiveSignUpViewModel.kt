/*
 * Passes sign-up UI actions straight to an ImmersiveSignUpRepository and re-exposes its LiveData
 * and payload through getters, so every read returns the repository's current objects. The one
 * derived value, isContinueButtonEnabled, follows transaction and, for each new content, watches
 * the repository stream that this kind of content edits.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel

import com.torlano.utils.singleArgViewModelFactory

import org.json.JSONException
import org.json.JSONObject

class ImmersiveSignUpViewModel(private val repository: ImmersiveSignUpRepository) : ViewModel() {

    val transaction: LiveData<Transaction>
        get() = repository.transaction
    val progression: LiveData<Int>
        get() = repository.progression

    val buttonsState : LiveData<List<ButtonItemState>>
        get() = repository._buttonsState

    val payload : JSONObject
        get() = repository.payload

    val bodyPartsSelection : LiveData<List<String>>
        get() = repository._bodyPartsSelection

    val pickerSelection : LiveData<Double>
        get() = repository._pickerSelection

    val textInput : LiveData<String>
        get() = repository._textInput

    fun goToNextContent() {
        repository.goToNext()
    }

    fun goToPreviousContent() {
        repository.goToPrevious()
    }

    val maxStep : Int
        get() = repository.maxStep

    fun click(buttonIndex: Int){
        repository.click(buttonIndex)
    }

    fun savePickerValue(jsonKey: String, value: Double) {
        repository.savePickerValue(jsonKey, value)
    }

    fun saveTextInputValue(jsonKey: String, value: String) {
        repository.saveTextInputValue(jsonKey, value)
    }
    fun toggleBodyPart(slug: String) {
        repository.toggleBodyPart(slug)
    }

    /**
     * Each new transaction switches the source: a Button step enables Continue once any button is
     * selected, a TextInput step once the text is non-blank, and a BodyMap step once at least one
     * slug is chosen; any other content yields null, so switchMap attaches no source and the last
     * value stays.
     */
    val isContinueButtonEnabled : LiveData<Boolean> = transaction.switchMap { transaction ->
        when (transaction.content) {
            is Content.Button -> {
                repository._buttonsState.map { list ->
                    list.any { it.isSelected }
                }
            }
            is Content.TextInput -> {
                repository._textInput.map {
                    !it.isNullOrBlank()
                }
            }
            is Content.BodyMap -> {
                repository._bodyPartsSelection.map {
                    !it.isEmpty()
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Declared so that Java callers know repository.setValue may raise JSONException for this key
     * and value.
     */
    @Throws(JSONException::class)
    fun saveSelection(key: String, value: Any) {
        repository.setValue(key, value)
    }

    companion object {
        /**
         * Factory built from the constructor reference, which takes the repository as its only
         * argument.
         */
        val FACTORY = singleArgViewModelFactory(::ImmersiveSignUpViewModel)
    }

}
