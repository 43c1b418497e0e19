package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu
import com.torlano.utils.DateUtils
import io.realm.Realm
import repository.RecipeRepository
import java.util.Date

/** The recipe tab's data: the catalogue loads, and the member's progress (menus planned from today). */
class MainViewModel(private val repository: RecipeRepository) : ViewModel() {

    class Factory(private val repository: RecipeRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(repository) as T
    }

    private val progress = MutableLiveData<Int>()
    val userProgress: LiveData<Int> = progress

    /** Loads the catalogue when forced or when none is stored yet, then counts the planned menus. */
    fun loadRecipes(force: Boolean) {
        if (force || repository.isEmpty()) repository.load { countMenus() } else countMenus()
    }

    private fun countMenus() {
        progress.value = Realm.getDefaultInstance().use {
            it.where(MemberNutritionMenu::class.java).greaterThanOrEqualTo("date", DateUtils.roundToDay(Date())).count().toInt()
        }
    }
}
