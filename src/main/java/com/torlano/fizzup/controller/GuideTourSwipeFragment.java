/*
 * Builds one guide tour page from a GuideTourContent stored as a Serializable in the fragment
 * arguments under CONTENT. onCreateView inflates the page layout. In every configuration other
 * than PROD, it also attaches a long-click dialog for entering a new API URL. It then passes the
 * view to displayContent, which loads the background and decides which text views carry the title
 * and subtitle, based on whether the screen type is START. The animation listener callbacks are
 * empty.
 */
package com.torlano.fizzup.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.SystemUtils;

/**
 * A fragment showing a single page of the guide tour, built from a {@link GuideTourContent}.
 */
public class GuideTourSwipeFragment extends Fragment implements Animation.AnimationListener {

    public static final String POSITION = "args";
    /**
     * Argument key for the page's GuideTourContent; onCreateView reads it with getSerializable.
     */
    public static final String CONTENT = "content";

    private static final String TAG = GuideTourSwipeFragment.class.getSimpleName();


    /**
     * The Fragment framework needs an empty public constructor to recreate the fragment, so page
     * data travels only through the arguments bundle.
     */
    public GuideTourSwipeFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments bundle must have been set before the view is created, and its CONTENT
        // entry must be a GuideTourContent or null.
        final GuideTourContent content = (GuideTourContent) getArguments().getSerializable(CONTENT);

        View rootView = null;

        // A layout is inflated only when content is present; otherwise rootView stays null, and
        // displayContent hands it back unchanged.
        if (content != null) {
            rootView = inflater.inflate(R.layout.fragment_tutotour, container, false);
        }

        if (FizzupConstants.AppConfiguration != FizzupConstants.Config.PROD) {
            // Outside production, a long click lets the API URL be changed
            rootView.setLongClickable(true);
            rootView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    final Context context = getContext();
                    LayoutInflater factory = LayoutInflater.from(context);
                    // The dialog reuses the forget_password_alert layout: its TextView1 label is
                    // blanked and the URL is read from EditText1.
                    final View alertDialogView = factory.inflate(R.layout.forget_password_alert, null);

                    final TextView testUrl = (TextView) alertDialogView.findViewById(R.id.TextView1);
                    testUrl.setText("");

                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(alertDialogView);
                    builder.setTitle("API URL : (with http:// or https://)");

                    builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Use the value
                            String apiUrl = ((EditText) alertDialogView.findViewById(R.id.EditText1)).getText().toString();
                            // Saves the URL exactly as typed, then clears the generic
                            // authentication token.
                            AppSettings.configUrlApi(apiUrl);
                            AuthentificationToken.cleanGenericToken();
                        }
                    });

                    builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    builder.show();

                    // Returning false leaves the long click unconsumed, so other handlers may
                    // still react to it.
                    return false;
                }
            });
        }

        rootView = displayContent(rootView, content);

        return rootView;
    }


    /**
     * Fills the inflated page from content and returns the same view; a null view or null content
     * leaves everything untouched. The title and subtitle each have two candidate views. For START
     * screens the upper-cased text goes into the heading-style view. For all other types the text
     * goes unchanged into the body-style view with Bebas Neue.
     */
    private View displayContent(View rootView, GuideTourContent content) {
        if (rootView != null && content != null) {

            // Set image background
            if (content.getBackground() != 0) {
                final ImageView imageView = (ImageView) rootView.findViewById(R.id.background);
                try {
                    ImageUtils.safeLoadWithGlide(getActivity(), imageView, content.getBackground());
                } catch (IllegalArgumentException e) {
                    //Ignore
                }
            }

            if (content.getTitle() != null) {
                final TextView title = (TextView) rootView.findViewById(R.id.guidetourtitle);
                final TextView text = (TextView) rootView.findViewById(R.id.guidetourtext);

                // Set all invisible
                title.setVisibility(View.GONE);
                text.setVisibility(View.GONE);

                // For example, a START screen titled "Welcome" shows "WELCOME" in guidetourtitle
                // in bold Bebas Neue, while any other type shows "Welcome" in guidetourtext.
                if (content.getType() == GuideTourContent.Screen.START) {
                    // Make welcome title visible
                    if (title != null) {
                        title.setText(content.getTitle().toUpperCase());
                        title.setVisibility(View.VISIBLE);
                        title.setTypeface(SystemUtils.getBebasNeueBoldFont());
                    }
                } else {
                    // Make title visible
                    if (text != null) {
                        text.setText(content.getTitle());
                        text.setVisibility(View.VISIBLE);
                        text.setTypeface(SystemUtils.getBebasNeueFont());
                    }
                }
            }

            if (content.getSubTitle() != null) {
                final TextView title = (TextView) rootView.findViewById(R.id.guidetoursubtitle);
                final TextView text = (TextView) rootView.findViewById(R.id.guidetourdescription);

                // Set all invisible
                title.setVisibility(View.GONE);
                text.setVisibility(View.GONE);

                if (content.getType() == GuideTourContent.Screen.START) {
                    // Make welcome subtitle visible
                    if (title != null) {
                        title.setText(content.getSubTitle().toUpperCase());
                        title.setVisibility(View.VISIBLE);
                        title.setTypeface(SystemUtils.getRobotoRegularFont());
                    }
                } else {
                    // Make description visible
                    if (text != null) {
                        text.setText(content.getSubTitle());
                        text.setVisibility(View.VISIBLE);
                        text.setTypeface(SystemUtils.getBebasNeueFont());
                    }
                }
            }
        }
        return rootView;
    }



    /**
     * All three AnimationListener callbacks are empty, so attaching this fragment as a listener
     * has no effect.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

}
