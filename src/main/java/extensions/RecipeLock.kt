package extensions

import com.torlano.fizzup.model.core.user.Member
import model.Item

/** A recipe is locked when the member has no access to it (nutrition access, or a free recipe). */
fun isLocked(item: Item): Boolean = !Member.hasAccessRecipe(item.recipe)
