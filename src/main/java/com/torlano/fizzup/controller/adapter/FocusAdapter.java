/*
 * Builds one list row per training focus type, showing the focus label and subtitle, the member's
 * next level and session, and a cover picture. getView looks up the TrainingFocus for each type in
 * the legacy database, then finds the member's last MemberFocus for that type and its next
 * sequential session to fill the level button. The dataSync flag, set in the constructor,
 * setAdapter or setDataSync, only decides whether that button is visible. Cover art shows a
 * bundled resource first; when the device is online, Glide_Display_Focus swaps in a remote
 * thumbnail.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingInstances.MemberFocus;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocus;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusType;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.SystemUtils;

import java.util.List;

public class FocusAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Rows are read from this list by position, and getCount returns its size, so it must be
     * non-null before the list is drawn.
     */
    private List<TrainingFocusType> trainingFocusTypes;
    /**
     * When false, the level and session button is still laid out but hidden.
     */
    private boolean dataSync;

    public FocusAdapter(Context context, List<TrainingFocusType> trainingFocusTypes, boolean dataSync)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.trainingFocusTypes = trainingFocusTypes;
        this.dataSync = dataSync;
    }

    /**
     * Replaces both the list and the flag in one call; the list reference is stored as given.
     */
    public void setAdapter(List<TrainingFocusType> trainingFocusTypes, boolean dataSync)
    {
        this.trainingFocusTypes = trainingFocusTypes;
        this.dataSync = dataSync;
    }

    @Override
    public int getCount() {
        // One row per focus type held in the list.
        return trainingFocusTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setDataSync(boolean dataSync) {
        this.dataSync = dataSync;
    }

    public boolean getDataSync() {
        return this.dataSync;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.focus_type_cell, parent, false);

        TrainingFocusType type = trainingFocusTypes.get(position);
        // A type with no matching TrainingFocus returns the bare inflated layout with no text or
        // image set.
        TrainingFocus trainingFocus = TrainingFocus.getWithTrainingFocusTypeId(FizzupDatabase.getLegacyDatabase(), type.getIdentifier());

        if (trainingFocus != null)
        {
            TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);

            textViewTitle.setText(context.getString(R.string.focus_name, type.getTranslation().getLabel()));
            textViewTitle.setTypeface(SystemUtils.getBebasNeueFont(context));
            textViewTitle.setShadowLayer(5, 0, 0, Color.WHITE);
            textViewTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // These defaults stay when the member has no earlier focus for this type or no next
            // sequential entry exists, so a first-time member sees level 1, session 1.
            int level = 1;
            int session = 1;

            MemberFocus lastFocus = MemberFocus.getLast(FizzupDatabase.getLegacyDatabase(), ApplicationState.sharedInstance().getAppMember(), type);
            MemberSessionSequential sequential = null;

            // The next session is looked up in the current database by the last focus's
            // identifier, while the focus itself comes from the legacy database.
            if (lastFocus != null)
                sequential = MemberSessionSequential.getNext(FizzupDatabase.getInstance().getSQLiteDatabase(), MemberSessionSequential.SessionType.FOCUS, lastFocus.getIdentifier());

            if (sequential != null)
            {
                level = sequential.getLevel();
                session = sequential.getSessionNo();
            }

            TextView textViewSubtitle = (TextView) view.findViewById(R.id.textViewSubtitle);
            textViewSubtitle.setText(trainingFocus.getType().getTranslation().getSubtitle());
            textViewSubtitle.setTypeface(SystemUtils.getBebasNeueFont(context));
            textViewSubtitle.setShadowLayer(5, 0, 0, Color.WHITE);
            textViewSubtitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            Button buttonLevel = (Button) view.findViewById(R.id.buttonLevel);

            buttonLevel.setText(context.getString(R.string.CurrentLevelSessionUppercase, level, session));

            // INVISIBLE rather than GONE keeps the row the same size whether or not data is
            // synced.
            if (this.dataSync){
                buttonLevel.setVisibility(View.VISIBLE);
            } else {
                buttonLevel.setVisibility(View.INVISIBLE);
            }

            ImageView imageViewCoverPicture = (ImageView) view.findViewById(R.id.imageViewCoverPicture);

            // Local cover shown first, replaced by the remote thumbnail when online
            int id_Ressource = SystemUtils.getFocusCoverRessourceID(type);
            // A zero id means there is no bundled cover for this type, so only the remote
            // thumbnail is shown, and only when online.
            if (id_Ressource != 0) {
                Glide.with(context)
                        .load(id_Ressource)
                        .dontAnimate()
                        .into(imageViewCoverPicture);
            }

            if (SystemUtils.isOnline(context)) {
                String deviceType = SystemUtils.getDeviceType(context);
                String dimensionImage;
                String typeSup;

                // A "Mobile" device asks for a 640x280 image from the phone folder; any other
                // device type gets 1536x420 from the tablet folder.
                if (deviceType == "Mobile") {
                    dimensionImage = "640x280";
                    typeSup = "phone";
                } else {
                    dimensionImage = "1536x420";
                    typeSup = "tablet";
                }

                // For a phone this builds "/focus/file_thumbnail/phone/" followed by the thumbnail
                // name, and imageURL combines it with the chosen dimension.
                String imgFile = FizzupConstants.imageURL("/focus/file_thumbnail/" + typeSup + "/" + trainingFocus.getTranslation().getThumbnailURL(), dimensionImage);

                Glide_Display_Focus(imgFile, imageViewCoverPicture);
            }
        }
        return view;
    }

    /**
     * Loads the URL as a bitmap into a custom target, so the bundled cover stays in place until
     * the download finishes.
     */
    void Glide_Display_Focus(String imgFile, final ImageView image) {
        Glide.with(context)
                .asBitmap()
                .load(imgFile)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> anim) {
                              // A null bitmap leaves the image view showing whatever it already
                              // had.
                              if (bitmap != null)
                                  image.setImageBitmap(bitmap);
                          }
                      }
                );
    }
}
