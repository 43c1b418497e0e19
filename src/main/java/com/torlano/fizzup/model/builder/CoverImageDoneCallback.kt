package com.torlano.fizzup.model.builder

import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import java.io.File
import org.jdeferred.DoneCallback

class CoverImageDoneCallback(private val holder: RecyclerView.ViewHolder): DoneCallback<File> {
    private val boundPosition = holder.adapterPosition

    override fun onDone(file: File) {
        // The image view is looked up when the file arrives; the image is only set if this
        // holder still shows the row it was bound to.
        if (holder.adapterPosition != boundPosition) return
        val view = holder.itemView.findViewById<ImageView>(R.id.customWorkoutExerciseImage)
        view.setImageURI(Uri.fromFile(file))
    }
}
