package com.torlano.fizzup.model.builder

import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import java.io.File
import org.jdeferred.DoneCallback

class BuilderEditionAdapterOnBindViewHolderInlinedLetLambda1(private val holder: RecyclerView.ViewHolder): DoneCallback<File> {
    override fun onDone(file: File) {
        // The image view is looked up when the file arrives, so it lands in whatever row this
        // holder shows at that moment.
        val view = holder.itemView.findViewById<ImageView>(R.id.customWorkoutExerciseImage)
        view.setImageURI(Uri.fromFile(file))
    }
}
