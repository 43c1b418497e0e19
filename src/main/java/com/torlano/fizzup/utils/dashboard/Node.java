/*
 * Node turns one JSON object of a graph into typed fields. The constructor reads id, type, next,
 * url, label, value or values, and object, and keeps the raw JSONObject as content. Types come
 * from typeFromString, which maps unmatched text to UNSUPPORTED. When next is present it is always
 * stored as a JSONArray, even if the JSON holds a single string. Suggestions, menus and moreLabel
 * are never read from JSON and are filled only through their setters.
 */
package com.torlano.fizzup.utils.dashboard;

import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Node {

    public enum Type {
        CHATCARD_LOADING, CHATCARD_INCOMING, CHATCARD_OUTGOING, TEXT, COACHTEXT, EMBEDDEDIMAGE, CHOICE, LINK, TIP, WELCOME, SMALL, PLACEHOLDER, FizzUpStartProgramRecommendation, ROOT, SECTION, CALLBACK, SET, UNSUPPORTED /* Error */
    }

    static String ID_FIELD = "id";
    static String TYPE_FIELD = "type";
    static String VALUE_FIELD = "value";
    static String VALUES_FIELD = "values";
    static String LABEL_FIELD = "label";
    static String NEXT_FIELD = "next";
    static String OBJECT_FIELD = "object";
    static String URL_FIELD = "url";


    /**
     * value, label and moreLabel start as empty strings, so their getters return "" until set;
     * uuid, type, next and url stay null when absent.
     */
    private String value = "";
    private String label = "";
    private String moreLabel = "";
    private String uuid;
    private Type type;
    private JSONArray next;
    private JSONObject object;
    private JSONObject content;
    private String url;
    private List<GraphSuggestion> suggestions;
    private List<MemberNutritionMenu> menus;

    public Node() {}

    public Node(JSONObject object) {

        // Assigned before the null check, so a Node built from null has null content and type,
        // with empty value and label.
        content = object;

        if (object == null) return;

        // isNull is true both for a missing key and for a JSON null, so either case leaves the
        // field at its default.
        if (!object.isNull(ID_FIELD))
            uuid = object.optString(ID_FIELD);

        if (!object.isNull(TYPE_FIELD))
            type = Node.typeFromString(object.optString(TYPE_FIELD));

        if (!object.isNull(NEXT_FIELD)) {

            // optJSONArray returns null when next is a plain string; "next": "n2" then becomes the
            // one-element array ["n2"].
            next = object.optJSONArray(NEXT_FIELD);

            // A single "next" value is wrapped into an array
            if (next == null) {

                next = new JSONArray();

                next.put(object.optString(NEXT_FIELD));

            }

        }

        if (!object.isNull(URL_FIELD))
            url = object.optString(URL_FIELD);

        if (!object.isNull(LABEL_FIELD))
            setLabel(object.optString(LABEL_FIELD));

        if (!object.isNull(VALUE_FIELD))
            setValue(object.optString(VALUE_FIELD));

        // values is read after value and overwrites it. Its JSON text loses brackets and quotes,
        // so ["a","b"] becomes a,b; brackets or quotes inside the items are removed as well.
        if (!object.isNull(VALUES_FIELD))
            setValue(object.optString(VALUES_FIELD).replace("[", "").replace("]", "").replace("\"", ""));

        if (!object.isNull(OBJECT_FIELD))
            setObject(object.optJSONObject(OBJECT_FIELD));
    }

    public JSONObject getContent() {
        return content;
    }

    public String getUUID() {
        return uuid;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) { this.type = type; }

    public JSONArray getNext() {
        return next;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        // Maps both null and the literal text "null" to an empty string, so callers never get
        // either.
        return (url == null || url.equals("null")) ? "" : url;
    }

    public List<GraphSuggestion> getSuggestionsList() {
        return this.suggestions;
    }

    public void setSuggestions(List<GraphSuggestion> l) {this.suggestions = l;}

    public List<MemberNutritionMenu> getMenus() {
        return this.menus;
    }

    public void setMenus(List<MemberNutritionMenu> l) {this.menus = l;}

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static Node.Type typeFromString(String typeString) {

        // Matching is case-insensitive against the enum constant names, so "choice" and "CHOICE"
        // both give CHOICE; null or unmatched text ends at UNSUPPORTED.
        if (typeString != null)
            for (Type type : Type.values())
                if (type.toString().equalsIgnoreCase(typeString))
                    return type;

        if ("CoachText".equals(typeString))
            return Type.TEXT;

        return Type.UNSUPPORTED;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMoreLabel() {
        return this.moreLabel;
    }

    public void setMoreLabel(String moreLabel) {this.moreLabel = moreLabel; }

    public JSONObject getObject() {
        return object;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }
}
