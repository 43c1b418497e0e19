package com.torlano.fizzup.social

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.utils.CoachingProgramUtils
import io.realm.Realm

/** A completed program: its name, end date and the cycle whose progress report it opens. */
data class ProgramHistoryItem(val name: String, val endDate: String?, val cycleId: Long?)

/** The member's programs kept in Realm: the finished ones, last finished first. */
object CoachingProgramDao {
    fun finished(): List<ProgramHistoryItem> = Realm.getDefaultInstance().use { realm ->
        realm.where(MemberCoachingProgram::class.java).findAll().filter { it.endDate != null }.sortedByDescending { it.endDate }
            .map { p -> ProgramHistoryItem(p.program?.name ?: "", p.endDate, p.cycles?.lastOrNull { it.progression != null }?.identifier) }
    }
}

class CoachingProgramRepository(private val dao: CoachingProgramDao) {
    fun completedPrograms() = dao.finished()
}

class ProgramHistoryViewModel(private val repository: CoachingProgramRepository, application: Application) : AndroidViewModel(application) {
    fun observeList(block: (List<ProgramHistoryItem>) -> Unit) = block(repository.completedPrograms())

    class Factory(private val repository: CoachingProgramRepository, private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ProgramHistoryViewModel(repository, application) as T
    }
}

/** One row a program; a tap opens its progress report. */
class ProgramHistoryAdapter(private val activity: Activity, private var items: List<ProgramHistoryItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun setItems(items: List<ProgramHistoryItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = "${item.name}\n${item.endDate.orEmpty()}"
        holder.itemView.setOnClickListener {
            item.cycleId?.let { id -> CoachingProgramUtils.getProgressReport(activity, id).done { CoachingProgramUtils.openProgressReport(activity, it, true) } }
        }
    }
}
