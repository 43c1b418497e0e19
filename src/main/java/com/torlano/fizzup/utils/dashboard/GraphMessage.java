/*
 * Holds one chat message: its text, an optional image URL and whether it comes from the coach, all
 * fixed by the constructor, plus a loading flag that setLoading can change afterwards.
 */
package com.torlano.fizzup.utils.dashboard;

public class GraphMessage {
    boolean loading;
    boolean fromCoach;
    String message;
    String imageUrl;

    public boolean isLoading() {
        return loading;
    }

    public boolean isFromCoach() {return fromCoach;}

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLoading(boolean b) { loading = b; }

    public GraphMessage(boolean isLoading, boolean fromCoach, String message, String imageUrl) {
        this.loading = isLoading;
        this.fromCoach = fromCoach;
        this.message = message;
        this.imageUrl = imageUrl;
    }
}
