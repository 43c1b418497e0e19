/*
 * Holds the data for one block of a program presentation screen. That data is a kind from
 * ProgramPresentationType plus optional texts, picture, avatar and movie addresses, rating
 * figures, exercise lists, title pictograms, planning and WorkoutTabListItem lists, and a click
 * listener. The outer class has only getters and setters. PictoType.getFromString turns a string
 * into a pictogram kind, falling back to RAW and logging unknown values. ProgramTitlePicto carries
 * one pictogram's text, picture, number and kind.
 */
package com.torlano.fizzup.model.core;

import android.view.View;

import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem;
import com.torlano.fizzup.utils.dashboard.ProgramPlanning;
import com.torlano.utils.errorManagement.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProgramPresentationContent {

    /**
     * Defaults to UNKNOW, so a block whose type was never set still has a non-null type.
     */
    private ProgramPresentationType type = ProgramPresentationType.UNKNOW;

    private String pictureUrl;
    private String title;
    private String subTitle;
    private String description;
    private String buttonAction;
    private String buttonActionPRO;
    private String avatarUrl;
    private boolean is_primary_color;
    private boolean is_secondary_color;
    private boolean sticky;
    private String pseudo;
    /**
     * stars and starNumber are separate fields; starNumber is read and written only through
     * getStarNumbers and setStarNumbers.
     */
    private int stars;
    private int starNumber;
    /**
     * exercisesUrl and exercisesName are separate lists, and nothing here keeps their lengths or
     * orders matched.
     */
    private List<String> exercisesUrl;
    private List<String> exercisesName;
    private List<ProgramTitlePicto> programTitlePictos;
    /**
     * Stored by reference and handed back as is; this class never invokes it.
     */
    private View.OnClickListener onClickListener;
    private int index;
    private List<WorkoutTabListItem> collection;
    private List<ProgramPlanning> planning;
    private int nbNotes;
    private float avgNote;
    private int recommended;
    private String movieUrl;

    public ProgramPresentationContent() {
    }

    public ProgramPresentationType getType() {
        return type;
    }

    public void setType(ProgramPresentationType type) {
        this.type = type;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String mUrl) {
        this.movieUrl = mUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getter is spelled getSubtitle while the setter is setSubTitle; both use the subTitle
     * field.
     */
    public String getSubtitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public List<String> getExercisesUrl() {
        return exercisesUrl;
    }

    public void setExercisesUrl(List<String> exercisesUrl) {
        this.exercisesUrl = exercisesUrl;
    }

    public List<String> getExercisesName() {
        return exercisesName;
    }

    public void setExercisesName(List<String> exercisesName) {
        this.exercisesName = exercisesName;
    }

    public String getPseudo() {
        return pseudo;
    }

    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStarNumbers() {
        return starNumber;
    }

    public void setStarNumbers(int starNumbers) {
        this.starNumber = starNumbers;
    }

    public String getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public String getButtonActionPRO() {
        return buttonActionPRO;
    }

    public void setButtonActionPRO(String buttonActionPRO) {
        this.buttonActionPRO = buttonActionPRO;
    }

    public boolean isPrimaryColor() {
        return is_primary_color;
    }

    public void setIsPrimaryColor(boolean is_primary_color) {
        this.is_primary_color = is_primary_color;
    }

    public boolean isSecondaryColor() {
        return is_secondary_color;
    }

    public void setIsSecondaryColor(boolean is_secondary_color) {
        this.is_secondary_color = is_secondary_color;
    }

    public List<ProgramTitlePicto> getProgramTitlePictos() {
        return programTitlePictos;
    }

    public void setProgramTitlePictos(List<ProgramTitlePicto> programTitlePictos) {
        this.programTitlePictos = programTitlePictos;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<WorkoutTabListItem> getCollection() {
        return collection;
    }

    public void setCollection(List<WorkoutTabListItem> collection) {
        this.collection = collection;
    }

    public List<ProgramPlanning> getPlanning() {
        return planning;
    }

    public void setPlanning(List<ProgramPlanning> planning) {
        this.planning = planning;
    }

    public int getNbNotes() {
        return nbNotes;
    }

    public void setNbNotes(int nbNotes) {
        this.nbNotes = nbNotes;
    }

    public float getAvgNote() {
        return avgNote;
    }

    public void setAvgNote(float avgNote) {
        this.avgNote = avgNote;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public  boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public enum PictoType {
        RAW,
        MINUTES;

        /**
         * Upper-cases the input with Locale.US so matching does not depend on the device language,
         * then looks up the constant by name: "minutes" gives MINUTES. A name with no constant,
         * such as "hours", makes valueOf throw IllegalArgumentException. That exception is logged
         * as an error with the raw value, and the result stays RAW. A null input throws
         * NullPointerException from toUpperCase, which is not caught.
         */
        public static PictoType getFromString(String pictoType) {
            PictoType result = RAW;
            try {
                result = PictoType.valueOf(pictoType.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                Map<String, String> params = new HashMap<>();
                params.put("PictoType", pictoType);
                Logger.Companion.getINSTANCE().addInfo(Logger.Category.Error, "Unsupported picto type", params);
            }

            return result;
        }
    }

    /**
     * UNKNOW is the kind that new ProgramPresentationContent objects start with.
     */
    public enum ProgramPresentationType {

        MEDIA_COVER,
        MEDIA_IMAGE,
        MEDIA_GRADIENT,
        PROGRAM_TITLE,
        SECTION,
        TEXT,
        COACH_ADVICE,
        EXERCISES,
        QUOTES,
        PLANNING,
        RATING,
        COLLECTION,
        CTA,
        RED_BUTTON,
        UNKNOW
    }

    /**
     * One pictogram shown with a program title; type stays null and value stays 0 until set.
     */
    public static class ProgramTitlePicto {
        private String text;
        private String pictureUrl;
        private int value;
        private PictoType type;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        /**
         * The setter name uses picture_url while the getter is getPictureUrl; both use the
         * pictureUrl field.
         */
        public void setPicture_url(String picture_url) {
            this.pictureUrl = picture_url;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public PictoType getType() {
            return type;
        }

        public void setType(PictoType type) {
            this.type = type;
        }
    }
}
