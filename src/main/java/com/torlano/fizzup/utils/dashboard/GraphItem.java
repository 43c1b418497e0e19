/*
 * GraphItem holds the display state for one dashboard entry: a Node.Type chosen at construction,
 * plus optional workout, nutrition, recommendation and public chat card fields that callers fill
 * through setters. The constructors store their string arguments in different fields depending on
 * the type, so the same call can set the title, the url or nothing. The item is Serializable, but
 * its click listener and its three nutrition object fields are transient and come back null after
 * deserialization, so they must be set again on a restored item. equals compares most of the
 * displayed fields one by one and ignores the rest.
 */
package com.torlano.fizzup.utils.dashboard;

import android.view.View;

import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.NutritionMenuRecipeList;
import com.torlano.fizzup.view.WorkoutCard;

import java.io.Serializable;

public class GraphItem implements Serializable {

    // Public

    public Node.Type getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Replaces the payload returned by getObject. The payload is not compared by equals, so
     * changing only this does not make two items unequal.
     */
    public void setObject(Object session) {
        this.object = session;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackgroundUrl(String url) { this.backgroundUrl = url;}

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setOnclickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Span starts at 0 and is stored as given. It is compared in equals, while totalPreviousSpan
     * is not.
     */
    public void setSpan(int span) {
        this.span = span;
    }

    public int getSpan() {
        return span;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getNext() {
        return this.next;
    }

    public String getBlockID() {
        return blockID;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }

    // Section Nutrition

    public int getMemberNutritionMenuId() {
        return memberNutritionMenuId;
    }

    public void setMemberNutritionMenuId(int memberNutritionMenuId) {
        this.memberNutritionMenuId = memberNutritionMenuId;
    }

    public NutritionMenuRecipeList.Order getNutritionTypeOrder() { return NutritionTypeOrder; }

    public void setNutritionTypeOrder(NutritionMenuRecipeList.Order NutritionTypeOrder) { this.NutritionTypeOrder = NutritionTypeOrder; }

    public NutritionMenu.Type getNutritionMenuType() { return NutritionMenuType; }

    public void setNutritionMenuType(NutritionMenu.Type NutritionMenuType) { this.NutritionMenuType = NutritionMenuType; }

    public MemberNutritionMenu getMemberNutritionMenu() { return memberNutritionMenu; }

    public void setMemberNutritionMenu(MemberNutritionMenu memberNutritionMenu) { this.memberNutritionMenu = memberNutritionMenu; }

    // Public chat card

    public String getSurtitle() {
        return surtitle;
    }

    public void setSurtitle(String surtitle) {
        this.surtitle = surtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrimaryButtonText() {
        return primary_button_text;
    }

    public void setPrimaryButtonText(String primary_button_text) {
        this.primary_button_text = primary_button_text;
    }

    public String getSecondaryButtonText() {
        return secondary_button_text;
    }

    public void setSecondaryButtonText(String secondary_button_text) {
        this.secondary_button_text = secondary_button_text;
    }

    public String getlink() {
        return link;
    }

    public void setlink(String link) {
        this.link = link;
    }

    /**
     * Stored in workoutMode, which equals compares.
     */
    public void setMode(WorkoutCard.Mode mode) {
        this.workoutMode = mode;
    }

    public WorkoutCard.Mode getMode() { return workoutMode; }

    public String getBackgroundUrl() { return this.backgroundUrl; }

    public boolean getSelected() { return this.isSelected; }
    public boolean getLocked() { return this.isLocked; }
    public boolean isFinished() { return this.isFinished;}
    public String getUrl() {
        return this.url;
    }
    public String getProgression() {
        return this.progression;
    }
    /**
     * Set only through setTotalPreviousSpan and left out of equals.
     */
    public int getTotalPreviousSpan() {
        return this.totalPreviousSpan;
    }

    public String getTypeOfRecommendation() {
        return typeOfRecommendation;
    }

    public void setTypeOfRecommendation(String typeOfRecommendation) {
        this.typeOfRecommendation = typeOfRecommendation;
    }

    /**
     * Returns true only when typeOfRecommendation is exactly "tip", "link" or "faq"; the match is
     * case-sensitive, so "Tip" gives false. The field must be set before calling, because equals
     * is invoked on the value it holds.
     */
    public boolean isClickable() {
        return this.getTypeOfRecommendation().equals("tip") || this.getTypeOfRecommendation().equals("link") || this.getTypeOfRecommendation().equals("faq");
    }
    // Public Setters

    public void setFinished(boolean b) {this.isFinished = b;}
    public void setSelected(boolean b) {
        this.isSelected = b;
    }
    public void setLocked(boolean b) {
        this.isLocked = b;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setProgression(String s) {this.progression = s;}
    public void setTotalPreviousSpan(int span) {this.totalPreviousSpan = span;}
    public void setResolver(ResourcesResolver res) { this.resolver = res;}
    public ResourcesResolver getResolver() { return this.resolver;}
    public void setVariable(String var) { this.variable = var;}
    public String getVariable() { return this.variable;}

    // Private fields

    private Node.Type type;
    /**
     * Payload from the Object constructors or setObject; equals skips it.
     */
    private Object object;
    private String title;
    /**
     * Transient, so it is not written during serialization and a deserialized item has no listener
     * until setOnclickListener is called again.
     */
    private transient View.OnClickListener listener;
    private String duration;
    private int span = 0;
    private String backgroundUrl;
    /**
     * uuid and next are set only through their setters and are left out of equals.
     */
    private String uuid;
    private String next;
    private WorkoutCard.Mode workoutMode;
    private String blockID;
    private int memberNutritionMenuId;
    /**
     * These three nutrition fields are transient and are null after deserialization, even though
     * equals compares them; memberNutritionMenuId is not transient and survives.
     */
    private transient NutritionMenuRecipeList.Order NutritionTypeOrder;
    private transient NutritionMenu.Type NutritionMenuType;
    private transient MemberNutritionMenu memberNutritionMenu;
    /**
     * Not transient, so the resolver is written along with the item when it is serialized; equals
     * does not compare it.
     */
    private ResourcesResolver resolver;
    /**
     * Of the three flags, only isLocked is ignored by equals; isSelected and isFinished are
     * compared.
     */
    private boolean isLocked;
    private boolean isSelected;
    private boolean isFinished;
    private String url;
    /**
     * Stays null until the SECTION branch of the three-argument constructor or setProgression
     * stores a value.
     */
    private String progression = null;
    private int totalPreviousSpan;
    private String typeOfRecommendation;
    private String variable;

    // Private fields - Public Chat Card

    private String surtitle;
    private String content;
    private String primary_button_text;
    private String secondary_button_text;
    private String link;

    // Constructors

    public GraphItem(Node.Type type) {
        // Every other field keeps its default: null references, false flags, and 0 for span,
        // totalPreviousSpan and memberNutritionMenuId.
        this.type = type;
    }

    // The string is the title for choices and sections, the url for links
    public GraphItem(Node.Type type, String title) {
        // Any other type, such as TIP, keeps both title and url null, so the string argument is
        // dropped.
        if (type == Node.Type.CHOICE || type == Node.Type.SECTION) {
            this.title = title;
        } else if (type == Node.Type.LINK) {
            this.url = title;
        }

        this.type = type;
    }

    /**
     * Java picks this overload or the String one from the static type of the second argument, so a
     * String literal goes to the title constructor instead.
     */
    public GraphItem(Node.Type type, Object object) {
        this.object = object;
        this.type = type;
    }

    public GraphItem(Node.Type type, String title, String progression) {
        // Only SECTION keeps the title and progression; new GraphItem(Node.Type.CHOICE, "A", "B")
        // leaves title null, while the two-argument constructor would store "A" as a CHOICE title.
        if (type == Node.Type.SECTION) {
            this.title = title;
            this.progression = progression;
        }
        this.type = type;
    }

    /**
     * Stores object, surtitle and title for every type, unlike the two-argument constructor, which
     * filters the title by type.
     */
    public GraphItem(Node.Type type, Object object, String surtitle, String title) {
        this.object = object;
        this.type = type;
        this.surtitle = surtitle;
        this.title = title;
    }

    /**
     * Starting with the boolean flags, each field is checked in turn and the first difference
     * returns false; reference fields go through SystemUtils.compare. object, listener, uuid,
     * next, resolver, isLocked and totalPreviousSpan are never compared.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null)
            return false;

        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a plain GraphItem.
        if (getClass() != object.getClass())
            return false;

        final GraphItem that = (GraphItem)object;

        if (this.isSelected != that.isSelected)
            return false;

        if (this.isFinished != that.isFinished)
            return false;

        if (! SystemUtils.compare(workoutMode, that.workoutMode))
            return false;

        if (! SystemUtils.compare(backgroundUrl, that.backgroundUrl))
            return false;

        if (! SystemUtils.compare(type, that.type))
            return false;

        if (! SystemUtils.compare(title, that.title))
            return false;

        if (this.span != that.span)
            return false;

        if (! SystemUtils.compare(url, that.url))
            return false;

        if (! SystemUtils.compare(duration, that.duration))
            return false;

        if (! SystemUtils.compare(typeOfRecommendation, that.typeOfRecommendation))
            return false;

        if (! SystemUtils.compare(blockID, that.blockID))
            return false;

        if (this.memberNutritionMenuId != that.memberNutritionMenuId)
            return false;

        if (! SystemUtils.compare(NutritionTypeOrder, that.NutritionTypeOrder))
            return false;

        if (! SystemUtils.compare(NutritionMenuType, that.NutritionMenuType))
            return false;

        if (! SystemUtils.compare(memberNutritionMenu, that.memberNutritionMenu))
            return false;

        if (! SystemUtils.compare(surtitle, that.surtitle))
            return false;

        if (! SystemUtils.compare(content, that.content))
            return false;

        if (! SystemUtils.compare(primary_button_text, that.primary_button_text))
            return false;

        if (! SystemUtils.compare(secondary_button_text, that.secondary_button_text))
            return false;

        if (! SystemUtils.compare(link, that.link))
            return false;

        if (! SystemUtils.compare(progression, that.progression))
            return false;

        if (! SystemUtils.compare(variable, that.variable))
            return false;

        // Reached only when every compared field matches.
        return true;
    }
}
