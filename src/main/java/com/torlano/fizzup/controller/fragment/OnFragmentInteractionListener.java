/*
 * Callback contract that passes a Uri from a fragment to its host.
 */
package com.torlano.fizzup.controller.fragment;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
